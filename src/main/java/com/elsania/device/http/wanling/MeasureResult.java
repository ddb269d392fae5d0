/*
 * MeasureResult holds one measurement record: device and record identifiers, a time string, a
 * single PD value, and two mirrored per-side sets, L-prefixed and R-prefixed. Text values are
 * Strings that default to null, while PD, the axis and gaze values and the ptosis flags are
 * primitives that default to 0 and false. Each getter and setter pair reads or writes one field
 * with no conversion or validation.
 */
package com.elsania.device.http.wanling;

public class MeasureResult {
    private String DevType;
    private String DevCode;
    private String RecordID;
    private String AgeRange;
    private String ClientNum;
    private String Barcode;
    private String Time;
    /**
     * PD and the other primitive fields carry no private modifier, so code in this package can
     * read and write them directly, bypassing the accessors; an unset PD reads as 0,
     * indistinguishable from a real 0.
     */
    int PD;
    /**
     * The L-prefixed fields from LPupil to LPtosis mirror the R-prefixed fields from RPupil to
     * RPtosis one for one; keep both sides aligned when adding a value.
     */
    private String LPupil;
    /**
     * SE, DS and DC values are kept as text, so any sign or decimal formatting is preserved
     * exactly as set.
     */
    private String LSE;
    private String LDS;
    private String LDC;
    int LAxis;
    int LGazeH;
    int LGazeV;
    /**
     * A primitive boolean, so an unset value reads as false and cannot be told apart from an
     * explicit false.
     */
    boolean LPtosis;
    private String RPupil;
    private String RSE;
    private String RDS;
    private String RDC;
    int RAxis;
    int RGazeH;
    int RGazeV;
    boolean RPtosis;

    public String getDevType(){
        return this.DevType;
    }
    public void setDevType(String value) {
        this.DevType = value;
    }
    public String getDevCode(){
        return this.DevCode;
    }
    public void setDevCode(String value) {
        this.DevCode = value;
    }
    public String getRecordID(){
        return this.RecordID;
    }
    public void setRecordID(String value) {
        this.RecordID = value;
    }
    public String getAgeRange(){
        return this.AgeRange;
    }
    public void setAgeRange(String value) {
        this.AgeRange = value;
    }
    public String getClientNum(){
        return this.ClientNum;
    }
    public void setClientNum(String value) {
        this.ClientNum = value;
    }
    public String getBarcode(){
        return this.Barcode;
    }
    public void setBarcode(String value) {
        this.Barcode = value;
    }
    public String getTime(){
        return this.Time;
    }
    public void setTime(String value) {
        this.Time = value;
    }
    public int getPD(){
        return this.PD;
    }
    public void setPD(int value) {
        this.PD = value;
    }
    public String getLPupil(){
        return this.LPupil;
    }
    public void setLPupil(String value) {
        this.LPupil = value;
    }
    public String getLSE(){
        return this.LSE;
    }
    public void setLSE(String value) {
        this.LSE = value;
    }
    public String getLDS(){
        return this.LDS;
    }
    public void setLDS(String value) {
        this.LDS = value;
    }
    public String getLDC(){
        return this.LDC;
    }
    public void setLDC(String value) {
        this.LDC = value;
    }
    public int getLAxis(){
        return this.LAxis;
    }
    public void setLAxis(int value) {
        this.LAxis = value;
    }
    public int getLGazeH(){
        return this.LGazeH;
    }
    public void setLGazeH(int value) {
        this.LGazeH = value;
    }
    public int getLGazeV(){
        return this.LGazeV;
    }
    public void setLGazeV(int value) {
        this.LGazeV = value;
    }
    /**
     * Boolean getters use the is prefix, the bean convention for primitive boolean properties.
     */
    public boolean isLPtosis(){
        return this.LPtosis;
    }
    public void setLPtosis(boolean value) {
        this.LPtosis = value;
    }
    public String getRPupil(){
        return this.RPupil;
    }
    public void setRPupil(String value) {
        this.RPupil = value;
    }
    public String getRSE(){
        return this.RSE;
    }
    public void setRSE(String value) {
        this.RSE = value;
    }
    public String getRDS(){
        return this.RDS;
    }
    public void setRDS(String value) {
        this.RDS = value;
    }
    public String getRDC(){
        return this.RDC;
    }
    public void setRDC(String value) {
        this.RDC = value;
    }
    public int getRAxis(){
        return this.RAxis;
    }
    public void setRAxis(int value) {
        this.RAxis = value;
    }
    public int getRGazeH(){
        return this.RGazeH;
    }
    public void setRGazeH(int value) {
        this.RGazeH = value;
    }
    public int getRGazeV(){
        return this.RGazeV;
    }
    public void setRGazeV(int value) {
        this.RGazeV = value;
    }
    public boolean isRPtosis(){
        return this.RPtosis;
    }
    public void setRPtosis(boolean value) {
        this.RPtosis = value;
    }
}
