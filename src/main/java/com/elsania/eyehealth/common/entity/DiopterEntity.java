/*
 * Carries one screening record of refraction and vision data as a plain mutable bean: for each eye
 * it holds an averaged Ds/Dc/Axis triple, three numbered readings (one, two, three) of the same
 * triple, spherical-equivalent values, and corrected and naked acuity, plus pupil distance and
 * device, exam, plan, student and school identifiers. It has no logic of its own. Callers fill it
 * through the setters in any order, read it back through the getters, and toString dumps every
 * field. Numeric fields are primitives, so a field never set reads as 0.0, 0 or false, which
 * cannot be told apart from a real zero reading.
 */
package com.elsania.eyehealth.common.entity;

public class DiopterEntity {

    /**
     * The averaged triples for both eyes sit here, and nothing in this class computes them from
     * the one/two/three readings below, so whoever fills the object must set them to keep the two
     * in step.
     */
    private double avgLeftAxis;    //左眼柱镜轴
    private double avgLeftDc;       //左眼柱镜CYL
    private double avgLeftDs;       //左眼球镜SPH
    private double avgRightAxis;    //右眼柱镜轴
    private double avgRightDc;    //右眼柱镜CYL
    private double avgRightDs;    //右眼球镜SPH
    /**
     * leftSe and rightSe are separate from avgLeftSe and avgRightSe further down; the class never
     * derives one from the other, nor from the Ds and Dc values.
     */
    private double leftSe;    //左眼等效球镜
    /**
     * Each numbered reading repeats the Axis, Dc, Ds layout per eye; for example oneLeftDs,
     * twoLeftDs and threeLeftDs are three independent doubles with no link enforced between them.
     */
    private double oneLeftAxis;    //左眼柱镜轴
    private double oneLeftDc;    //左眼柱镜
    private double oneLeftDs;    //左眼球镜
    private double oneRightAxis;    //右眼柱镜轴
    private double oneRightDc;    //右眼柱镜CYL
    private double oneRightDs;    //右眼球镜SPH
    private double rightSe;    //右眼等效球镜
    private double threeLeftAxis;    //左眼柱镜轴
    private double threeLeftDc;    //左眼柱镜CYL
    private double threeLeftDs;    //左眼球镜SPH
    private double threeRightAxis;    //右眼柱镜轴
    /**
     * Right-eye counterparts of threeLeftDc and threeLeftDs; like every reading they default to
     * 0.0 until set.
     */
    private double threeRightDc;
    private double threeRightDs;
    private double twoLeftAxis;    //左眼柱镜轴
    private double twoLeftDc;    //左眼柱镜CYL
    private double twoLeftDs;    //左眼球镜SPH
    private double twoRightAxis;    //右眼柱镜轴
    private double twoRightDc;
    private double twoRightDs;

    /**
     * A single value shared by both eyes, not split into left and right like the other
     * measurements.
     */
    private double pd;       //瞳距

    /**
     * Acuity fields are float while refraction fields are double, so they print with float
     * precision in toString and widen exactly when assigned to a double.
     */
    private float cvaLeft;  //左眼矫正视力
    private float cvaRight;  //右眼矫正视力
    private float nakedVisionLeft;  //左眼裸眼视力
    private float nakedVisionRight;  //右眼裸眼视力

    /**
     * Free-form String that only passes through its getter, setter and toString; it stays null
     * until set.
     */
    private String reserve1;  //备用字段

    private double avgLeftSe;       //取样分左眼等效球镜
    private double avgRightSe;       //取样分右眼等效球镜

    /**
     * Defaults to false, so a record never given a result reads the same as one explicitly given
     * false.
     */
    private boolean proofreadResult; //校验结果

    /**
     * Named isProofreadResult rather than getProofreadResult, the JavaBeans form for a boolean, so
     * bean-based tools see a property called proofreadResult.
     */
    public boolean isProofreadResult() {
        return proofreadResult;
    }

    public void setProofreadResult(boolean proofreadResult) {
        this.proofreadResult = proofreadResult;
    }

    public double getAvgLeftSe() {
        return avgLeftSe;
    }

    public void setAvgLeftSe(double avgLeftSe) {
        this.avgLeftSe = avgLeftSe;
    }

    public double getAvgRightSe() {
        return avgRightSe;
    }

    public void setAvgRightSe(double avgRightSe) {
        this.avgRightSe = avgRightSe;
    }
    /**
     * Plain String with no fixed set of values enforced here; it is null until set, and toString
     * then prints refractStatus='null'.
     */
    private String refractStatus; //判断矫正与正常数据

    public String getRefractStatus() {
        return refractStatus;
    }

    public void setRefractStatus(String refractStatus) {
        this.refractStatus = refractStatus;
    }

    public double getAvgLeftAxis() {
        return avgLeftAxis;
    }

    /**
     * Like every setter in this class it stores the argument unchanged with no range or NaN check,
     * so any validation has to happen before the call.
     */
    public void setAvgLeftAxis(double avgLeftAxis) {
        this.avgLeftAxis = avgLeftAxis;
    }

    public double getAvgLeftDc() {
        return avgLeftDc;
    }

    public void setAvgLeftDc(double avgLeftDc) {
        this.avgLeftDc = avgLeftDc;
    }

    public double getAvgLeftDs() {
        return avgLeftDs;
    }

    public void setAvgLeftDs(double avgLeftDs) {
        this.avgLeftDs = avgLeftDs;
    }

    public double getAvgRightAxis() {
        return avgRightAxis;
    }

    public void setAvgRightAxis(double avgRightAxis) {
        this.avgRightAxis = avgRightAxis;
    }

    public double getAvgRightDc() {
        return avgRightDc;
    }

    public void setAvgRightDc(double avgRightDc) {
        this.avgRightDc = avgRightDc;
    }

    public double getAvgRightDs() {
        return avgRightDs;
    }

    public void setAvgRightDs(double avgRightDs) {
        this.avgRightDs = avgRightDs;
    }

    public double getLeftSe() {
        return leftSe;
    }

    public void setLeftSe(double leftSe) {
        this.leftSe = leftSe;
    }

    public double getOneLeftAxis() {
        return oneLeftAxis;
    }

    public void setOneLeftAxis(double oneLeftAxis) {
        this.oneLeftAxis = oneLeftAxis;
    }

    public double getOneLeftDc() {
        return oneLeftDc;
    }

    public void setOneLeftDc(double oneLeftDc) {
        this.oneLeftDc = oneLeftDc;
    }

    public double getOneLeftDs() {
        return oneLeftDs;
    }

    public void setOneLeftDs(double oneLeftDs) {
        this.oneLeftDs = oneLeftDs;
    }

    public double getOneRightAxis() {
        return oneRightAxis;
    }

    public void setOneRightAxis(double oneRightAxis) {
        this.oneRightAxis = oneRightAxis;
    }

    public double getOneRightDc() {
        return oneRightDc;
    }

    public void setOneRightDc(double oneRightDc) {
        this.oneRightDc = oneRightDc;
    }

    public double getOneRightDs() {
        return oneRightDs;
    }

    public void setOneRightDs(double oneRightDs) {
        this.oneRightDs = oneRightDs;
    }

    public double getRightSe() {
        return rightSe;
    }

    public void setRightSe(double rightSe) {
        this.rightSe = rightSe;
    }

    public double getThreeLeftAxis() {
        return threeLeftAxis;
    }

    public void setThreeLeftAxis(double threeLeftAxis) {
        this.threeLeftAxis = threeLeftAxis;
    }

    public double getThreeLeftDc() {
        return threeLeftDc;
    }

    public void setThreeLeftDc(double threeLeftDc) {
        this.threeLeftDc = threeLeftDc;
    }

    public double getThreeLeftDs() {
        return threeLeftDs;
    }

    public void setThreeLeftDs(double threeLeftDs) {
        this.threeLeftDs = threeLeftDs;
    }

    public double getThreeRightAxis() {
        return threeRightAxis;
    }

    public void setThreeRightAxis(double threeRightAxis) {
        this.threeRightAxis = threeRightAxis;
    }

    public double getThreeRightDc() {
        return threeRightDc;
    }

    public void setThreeRightDc(double threeRightDc) {
        this.threeRightDc = threeRightDc;
    }

    public double getThreeRightDs() {
        return threeRightDs;
    }

    public void setThreeRightDs(double threeRightDs) {
        this.threeRightDs = threeRightDs;
    }

    public double getTwoLeftAxis() {
        return twoLeftAxis;
    }

    public void setTwoLeftAxis(double twoLeftAxis) {
        this.twoLeftAxis = twoLeftAxis;
    }

    public double getTwoLeftDc() {
        return twoLeftDc;
    }

    public void setTwoLeftDc(double twoLeftDc) {
        this.twoLeftDc = twoLeftDc;
    }

    public double getTwoLeftDs() {
        return twoLeftDs;
    }

    public void setTwoLeftDs(double twoLeftDs) {
        this.twoLeftDs = twoLeftDs;
    }

    public double getTwoRightAxis() {
        return twoRightAxis;
    }

    public void setTwoRightAxis(double twoRightAxis) {
        this.twoRightAxis = twoRightAxis;
    }

    public double getTwoRightDc() {
        return twoRightDc;
    }

    public void setTwoRightDc(double twoRightDc) {
        this.twoRightDc = twoRightDc;
    }

    public double getTwoRightDs() {
        return twoRightDs;
    }

    public void setTwoRightDs(double twoRightDs) {
        this.twoRightDs = twoRightDs;
    }

    /**
     * Exam and identity fields are kept as Strings; examDate in particular has no format enforced,
     * so its text is whatever the caller supplied.
     */
    private String deviceName;
    private String examDate;
    private String planCode;
    private String studentCard;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getStudentCard() {
        return studentCard;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }

    public double getPd() {
        return pd;
    }

    public void setPd(double pd) {
        this.pd = pd;
    }

    /**
     * Primitive long, so an unset school id reads as 0 rather than null.
     */
    private long schoolId;

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * deviceNo is held apart from deviceName and neither is checked against the other; both are
     * free text, null until set.
     */
    private String deviceNo;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * Null until set, and independent of refractStatus; nothing here requires one when the other
     * is present.
     */
    private String refractReason;

    public String getRefractReason() {
        return refractReason;
    }

    public void setRefractReason(String refractReason) {
        this.refractReason = refractReason;
    }

    public float getCvaLeft() {
        return cvaLeft;
    }

    public void setCvaLeft(float cvaLeft) {
        this.cvaLeft = cvaLeft;
    }

    public float getCvaRight() {
        return cvaRight;
    }

    public void setCvaRight(float cvaRight) {
        this.cvaRight = cvaRight;
    }

    public float getNakedVisionLeft() {
        return nakedVisionLeft;
    }

    public void setNakedVisionLeft(float nakedVisionLeft) {
        this.nakedVisionLeft = nakedVisionLeft;
    }

    public float getNakedVisionRight() {
        return nakedVisionRight;
    }

    public void setNakedVisionRight(float nakedVisionRight) {
        this.nakedVisionRight = nakedVisionRight;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * Builds one string by concatenation in field order, wrapping String fields in single quotes;
     * a null prints as the text null, so a fresh object shows reserve1='null' and avgLeftAxis=0.0.
     */
    @Override
    public String toString() {
        return "DiopterEntity{" +
                "avgLeftAxis=" + avgLeftAxis +
                ", avgLeftDc=" + avgLeftDc +
                ", avgLeftDs=" + avgLeftDs +
                ", avgRightAxis=" + avgRightAxis +
                ", avgRightDc=" + avgRightDc +
                ", avgRightDs=" + avgRightDs +
                ", leftSe=" + leftSe +
                ", oneLeftAxis=" + oneLeftAxis +
                ", oneLeftDc=" + oneLeftDc +
                ", oneLeftDs=" + oneLeftDs +
                ", oneRightAxis=" + oneRightAxis +
                ", oneRightDc=" + oneRightDc +
                ", oneRightDs=" + oneRightDs +
                ", rightSe=" + rightSe +
                ", threeLeftAxis=" + threeLeftAxis +
                ", threeLeftDc=" + threeLeftDc +
                ", threeLeftDs=" + threeLeftDs +
                ", threeRightAxis=" + threeRightAxis +
                ", threeRightDc=" + threeRightDc +
                ", threeRightDs=" + threeRightDs +
                ", twoLeftAxis=" + twoLeftAxis +
                ", twoLeftDc=" + twoLeftDc +
                ", twoLeftDs=" + twoLeftDs +
                ", twoRightAxis=" + twoRightAxis +
                ", twoRightDc=" + twoRightDc +
                ", twoRightDs=" + twoRightDs +
                ", pd=" + pd +
                ", cvaLeft=" + cvaLeft +
                ", cvaRight=" + cvaRight +
                ", nakedVisionLeft=" + nakedVisionLeft +
                ", nakedVisionRight=" + nakedVisionRight +
                ", reserve1='" + reserve1 + '\'' +
                ", avgLeftSe=" + avgLeftSe +
                ", avgRightSe=" + avgRightSe +
                ", proofreadResult=" + proofreadResult +
                ", deviceName='" + deviceName + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", refractReason='" + refractReason + '\'' +
                ", examDate='" + examDate + '\'' +
                ", planCode='" + planCode + '\'' +
                ", studentCard='" + studentCard + '\'' +
                ", refractStatus='" + refractStatus + '\'' +
                ", schoolId=" + schoolId +
                '}';
    }
}
