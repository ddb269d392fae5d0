/*
 * Holds one upload from the code 5 device, filled by Gson from its JSON, with personal details and
 * one group of measurements for each eye in od and os fields. Keratometry and astigmatism arrive
 * as text shaped value D slash degrees, and the derived getters split that text into its parts.
 * isOdEmpty and isOsEmpty report whether an eye carries only default values.
 */
package com.elsania.device.http.entity;

import android.text.TextUtils;

public class AskData {
    /**
     * Gson fills fields by these exact names, so renaming a field stops it being read from the
     * upload.
     */
    private String username;
    private String password;

    private String equipment;
    private String number;
    private String name;
    private String gender;
    private String birthdate;
    private String klass;
    private String phoneNumber;
    private String comment;

    /**
     * Read as an int, so a JSON value with a fraction makes Gson throw, and serve then returns the
     * default response.
     */
    private int duration;
    private String measurementTime;
    /**
     * In the od group, a double missing from the JSON stays 0, which isOdEmpty treats as no
     * reading.
     */
    private String odALSrc; //视轴长度（来源）
    private double odAL; //视轴长度
    private double odSD; //球镜
    /**
     * Expected as text such as 43.25D/175°, which getOdK1V and getOdK1D split.
     */
    private String odK1; // K1
    private String odK2; //K2
    private String odAST; //散光
    private double odWTW; //眼径
    private double odPD; //瞳距
    private double odALCR;//眼轴球镜率

    private String osALSrc; //视轴长度（来源）
    private double osAL; //视轴长度
    private double osSD; //球镜
    private String osK1; // K1
    private String osK2; //K2
    private String osAST; //散光
    private double osWTW; //眼径
    private double osPD; //瞳距
    private double osALCR; //眼轴球镜率

    /**
     * True only when every os field holds its default: the source is null or empty, each double is
     * 0, and K1, K2 and AST equal 0.00D/0° exactly. A null K1, K2 or AST makes it false, because
     * TextUtils.equals of null and that text is false, and so does 0.0D/0°.
     */
    public boolean isOsEmpty() {
        return TextUtils.isEmpty(osALSrc) && osAL == 0 && osSD == 0 && TextUtils.equals(osK1, "0.00D/0°")
                && TextUtils.equals(osK2, "0.00D/0°") && TextUtils.equals(osAST, "0.00D/0°") && osWTW == 0 &&
                osPD == 0 && osALCR == 0;
    }

    /**
     * Applies the same test as isOsEmpty to the od fields, with the same null and exact-text
     * rules.
     */
    public boolean isOdEmpty() {

        return TextUtils.isEmpty(odALSrc) && odAL == 0 && odSD == 0 && TextUtils.equals(odK1, "0.00D/0°")
                && TextUtils.equals(odK2, "0.00D/0°") && TextUtils.equals(odAST, "0.00D/0°") && odWTW == 0 &&
                odPD == 0 && odALCR == 0;
    }

    //获取新的字段
    public String getOsK1V(){
        // Takes the part before the first slash and removes every D, so 43.25D/175° gives 43.25;
        // null or empty gives an empty string.
        return !TextUtils.isEmpty(osK1) ? osK1.split("/")[0].replace("D", "") : "";
    }
    public String getOsK1D(){
        // Takes the part after the slash and removes the degree sign, so 43.25D/175° gives 175. A
        // non-empty value needs a slash, or index 1 is out of bounds.
        return !TextUtils.isEmpty(osK1) ? osK1.split("/")[1].replace("°", "") : "";
    }

    public String getOsK2V(){
        return !TextUtils.isEmpty(osK2) ? osK2.split("/")[0].replace("D", "") : "";
    }
    public String getOsK2D(){
        return !TextUtils.isEmpty(osK2) ? osK2.split("/")[1].replace("°", "") : "";
    }

    /**
     * Only the value part of astigmatism is extracted; the degree part stays in the raw text from
     * getOsAST.
     */
    public String getOsAstV(){
        return !TextUtils.isEmpty(osAST) ? osAST.split("/")[0].replace("D", "") : "";
    }


    //获取新的字段
    public String getOdK1V(){
        // These od getters mirror the os getters above, with the same split rules and the same
        // need for a slash in the degree getters.
        return !TextUtils.isEmpty(odK1) ? odK1.split("/")[0].replace("D", "") : "";
    }
    public String getOdK1D(){
        return !TextUtils.isEmpty(odK1) ? odK1.split("/")[1].replace("°", "") : "";
    }

    public String getOdK2V(){
        return !TextUtils.isEmpty(odK2) ? odK2.split("/")[0].replace("D", "") : "";
    }
    public String getOdK2D(){
        return !TextUtils.isEmpty(odK2) ? odK2.split("/")[1].replace("°", "") : "";
    }

    public String getOdAstV(){
        return !TextUtils.isEmpty(odAST) ? odAST.split("/")[0].replace("D", "") : "";
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getKlass() {
        return klass;
    }

    public void setKlass(String klass) {
        this.klass = klass;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    /**
     * Kept as the received text; no date parsing happens here.
     */
    public void setMeasurementTime(String measurementTime) {
        this.measurementTime = measurementTime;
    }

    /**
     * A null or empty source is one of the conditions isOdEmpty needs.
     */
    public String getOdALSrc() {
        return odALSrc;
    }

    public void setOdALSrc(String odALSrc) {
        this.odALSrc = odALSrc;
    }

    public double getOdAL() {
        return odAL;
    }

    public void setOdAL(double odAL) {
        this.odAL = odAL;
    }

    public double getOdSD() {
        return odSD;
    }

    public void setOdSD(double odSD) {
        this.odSD = odSD;
    }

    /**
     * Raw text including unit and degrees; changing its format affects getOdK1V, getOdK1D and
     * isOdEmpty.
     */
    public String getOdK1() {
        return odK1;
    }

    public void setOdK1(String odK1) {
        this.odK1 = odK1;
    }

    public String getOdK2() {
        return odK2;
    }

    public void setOdK2(String odK2) {
        this.odK2 = odK2;
    }

    public String getOdAST() {
        return odAST;
    }

    public void setOdAST(String odAST) {
        this.odAST = odAST;
    }

    public double getOdWTW() {
        return odWTW;
    }

    public void setOdWTW(double odWTW) {
        this.odWTW = odWTW;
    }

    public double getOdPD() {
        return odPD;
    }

    public void setOdPD(double odPD) {
        this.odPD = odPD;
    }

    public double getOdALCR() {
        return odALCR;
    }

    public void setOdALCR(double odALCR) {
        this.odALCR = odALCR;
    }

    public String getOsALSrc() {
        return osALSrc;
    }

    public void setOsALSrc(String osALSrc) {
        this.osALSrc = osALSrc;
    }

    public double getOsAL() {
        return osAL;
    }

    public void setOsAL(double osAL) {
        this.osAL = osAL;
    }

    public double getOsSD() {
        return osSD;
    }

    public void setOsSD(double osSD) {
        this.osSD = osSD;
    }

    public String getOsK1() {
        return osK1;
    }

    /**
     * Stored as given; the derived getters parse it on each call, so a value without a slash makes
     * getOsK1D throw.
     */
    public void setOsK1(String osK1) {
        this.osK1 = osK1;
    }

    public String getOsK2() {
        return osK2;
    }

    public void setOsK2(String osK2) {
        this.osK2 = osK2;
    }

    public String getOsAST() {
        return osAST;
    }

    public void setOsAST(String osAST) {
        this.osAST = osAST;
    }

    public double getOsWTW() {
        return osWTW;
    }

    public void setOsWTW(double osWTW) {
        this.osWTW = osWTW;
    }

    public double getOsPD() {
        return osPD;
    }

    public void setOsPD(double osPD) {
        this.osPD = osPD;
    }

    /**
     * Part of the isOsEmpty test, so a nonzero rate alone marks the os eye as measured.
     */
    public double getOsALCR() {
        return osALCR;
    }

    public void setOsALCR(double osALCR) {
        this.osALCR = osALCR;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and print null when unset; doubles print in
        // Java's form, so 0 shows as 0.0.
        return "AskData{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", equipment='" + equipment + '\'' +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", birthdate='" + birthdate + '\'' +
                ", klass='" + klass + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", comment='" + comment + '\'' +
                ", duration=" + duration +
                ", measurementTime='" + measurementTime + '\'' +
                ", odALSrc='" + odALSrc + '\'' +
                ", odAL=" + odAL +
                ", odSD=" + odSD +
                ", odK1='" + odK1 + '\'' +
                ", odK2='" + odK2 + '\'' +
                ", odAST='" + odAST + '\'' +
                ", odWTW=" + odWTW +
                ", odPD=" + odPD +
                ", odALCR=" + odALCR +
                ", osALSrc='" + osALSrc + '\'' +
                ", osAL=" + osAL +
                ", osSD=" + osSD +
                ", osK1='" + osK1 + '\'' +
                ", osK2='" + osK2 + '\'' +
                ", osAST='" + osAST + '\'' +
                ", osWTW=" + osWTW +
                ", osPD=" + osPD +
                ", osALCR=" + osALCR +
                '}';
    }
}
