/*
 * Holds one set of paired left and right values plus four leading fields, all as Strings, with
 * plain accessors and no logic linking fields. No serialization annotations are present, so any
 * mapper that binds by field name uses these names exactly, including underscores and letter case.
 * Nothing converts or checks the values: a number, a blank or malformed text is stored as given,
 * and a field that is never set stays null. The only derived output is toString, which builds a
 * single-line dump in declaration order.
 */
package com.elsania.device.http.entity;

public class MouData {
    private String measureApplyId;
    /**
     * measureType and machineType are free text; this class enforces no set of allowed values.
     */
    private String measureType;
    /**
     * The date is a String with no parsing, so its format is whatever the caller supplies, and
     * ordering records by it compares text rather than time.
     */
    private String measureDate;
    private String machineType;
    /**
     * Fields after the first four come in pairs, eyeL_ then eyeR_ with the same suffix. The two
     * sides are independent, so setting one never touches the other, and a record may hold values
     * for only one eye.
     */
    private String eyeL_AL1;
    private String eyeR_AL1;
    private String eyeL_AL2;
    private String eyeR_AL2;
    private String eyeL_AL3;
    private String eyeR_AL3;
    /**
     * The AVG fields are stored, not computed; nothing here derives them from the 1, 2 and 3
     * fields, so they hold whatever a caller sets and can disagree with those values.
     */
    private String eyeL_ALAVG;
    private String eyeR_ALAVG;
    private String eyeL_K1;
    private String eyeR_K1;
    private String eyeL_K2;
    private String eyeR_K2;
    private String eyeL_AX;
    private String eyeR_AX;
    private String eyeL_AST;
    private String eyeR_AST;
    private String eyeL_WTW;
    private String eyeR_WTW;
    private String eyeL_PD;
    private String eyeR_PD;
    private String eyeL_ALCR;
    private String eyeR_ALCR;
    private String eyeL_CCT;
    private String eyeR_CCT;
    private String eyeL_AD;
    private String eyeR_AD;
    private String eyeL_LT;
    private String eyeR_LT;

    public String getMeasureApplyId() {
        return measureApplyId;
    }

    public void setMeasureApplyId(String measureApplyId) {
        this.measureApplyId = measureApplyId;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getEyeL_AL1() {
        return eyeL_AL1;
    }

    public void setEyeL_AL1(String eyeL_AL1) {
        this.eyeL_AL1 = eyeL_AL1;
    }

    public String getEyeR_AL1() {
        return eyeR_AL1;
    }

    public void setEyeR_AL1(String eyeR_AL1) {
        this.eyeR_AL1 = eyeR_AL1;
    }

    public String getEyeL_AL2() {
        return eyeL_AL2;
    }

    public void setEyeL_AL2(String eyeL_AL2) {
        this.eyeL_AL2 = eyeL_AL2;
    }

    public String getEyeR_AL2() {
        return eyeR_AL2;
    }

    public void setEyeR_AL2(String eyeR_AL2) {
        this.eyeR_AL2 = eyeR_AL2;
    }

    public String getEyeL_AL3() {
        return eyeL_AL3;
    }

    public void setEyeL_AL3(String eyeL_AL3) {
        this.eyeL_AL3 = eyeL_AL3;
    }

    public String getEyeR_AL3() {
        return eyeR_AL3;
    }

    public void setEyeR_AL3(String eyeR_AL3) {
        this.eyeR_AL3 = eyeR_AL3;
    }

    public String getEyeL_ALAVG() {
        return eyeL_ALAVG;
    }

    public void setEyeL_ALAVG(String eyeL_ALAVG) {
        this.eyeL_ALAVG = eyeL_ALAVG;
    }

    public String getEyeR_ALAVG() {
        return eyeR_ALAVG;
    }

    public void setEyeR_ALAVG(String eyeR_ALAVG) {
        this.eyeR_ALAVG = eyeR_ALAVG;
    }

    public String getEyeL_K1() {
        return eyeL_K1;
    }

    public void setEyeL_K1(String eyeL_K1) {
        this.eyeL_K1 = eyeL_K1;
    }

    public String getEyeR_K1() {
        return eyeR_K1;
    }

    public void setEyeR_K1(String eyeR_K1) {
        this.eyeR_K1 = eyeR_K1;
    }

    public String getEyeL_K2() {
        return eyeL_K2;
    }

    public void setEyeL_K2(String eyeL_K2) {
        this.eyeL_K2 = eyeL_K2;
    }

    public String getEyeR_K2() {
        return eyeR_K2;
    }

    public void setEyeR_K2(String eyeR_K2) {
        this.eyeR_K2 = eyeR_K2;
    }

    public String getEyeL_AX() {
        return eyeL_AX;
    }

    public void setEyeL_AX(String eyeL_AX) {
        this.eyeL_AX = eyeL_AX;
    }

    public String getEyeR_AX() {
        return eyeR_AX;
    }

    public void setEyeR_AX(String eyeR_AX) {
        this.eyeR_AX = eyeR_AX;
    }

    public String getEyeL_AST() {
        return eyeL_AST;
    }

    public void setEyeL_AST(String eyeL_AST) {
        this.eyeL_AST = eyeL_AST;
    }

    public String getEyeR_AST() {
        return eyeR_AST;
    }

    public void setEyeR_AST(String eyeR_AST) {
        this.eyeR_AST = eyeR_AST;
    }

    public String getEyeL_WTW() {
        return eyeL_WTW;
    }

    public void setEyeL_WTW(String eyeL_WTW) {
        this.eyeL_WTW = eyeL_WTW;
    }

    public String getEyeR_WTW() {
        return eyeR_WTW;
    }

    public void setEyeR_WTW(String eyeR_WTW) {
        this.eyeR_WTW = eyeR_WTW;
    }

    public String getEyeL_PD() {
        return eyeL_PD;
    }

    public void setEyeL_PD(String eyeL_PD) {
        this.eyeL_PD = eyeL_PD;
    }

    public String getEyeR_PD() {
        return eyeR_PD;
    }

    public void setEyeR_PD(String eyeR_PD) {
        this.eyeR_PD = eyeR_PD;
    }

    public String getEyeL_ALCR() {
        return eyeL_ALCR;
    }

    public void setEyeL_ALCR(String eyeL_ALCR) {
        this.eyeL_ALCR = eyeL_ALCR;
    }

    public String getEyeR_ALCR() {
        return eyeR_ALCR;
    }

    public void setEyeR_ALCR(String eyeR_ALCR) {
        this.eyeR_ALCR = eyeR_ALCR;
    }

    public String getEyeL_CCT() {
        return eyeL_CCT;
    }

    public void setEyeL_CCT(String eyeL_CCT) {
        this.eyeL_CCT = eyeL_CCT;
    }

    public String getEyeR_CCT() {
        return eyeR_CCT;
    }

    public void setEyeR_CCT(String eyeR_CCT) {
        this.eyeR_CCT = eyeR_CCT;
    }

    public String getEyeL_AD() {
        return eyeL_AD;
    }

    public void setEyeL_AD(String eyeL_AD) {
        this.eyeL_AD = eyeL_AD;
    }

    public String getEyeR_AD() {
        return eyeR_AD;
    }

    public void setEyeR_AD(String eyeR_AD) {
        this.eyeR_AD = eyeR_AD;
    }

    public String getEyeL_LT() {
        return eyeL_LT;
    }

    public void setEyeL_LT(String eyeL_LT) {
        this.eyeL_LT = eyeL_LT;
    }

    public String getEyeR_LT() {
        return eyeR_LT;
    }

    /**
     * Like every setter here, this overwrites without validation; passing null clears the value,
     * which toString then shows as 'null'.
     */
    public void setEyeR_LT(String eyeR_LT) {
        this.eyeR_LT = eyeR_LT;
    }

    /**
     * Each value is wrapped in single quotes by concatenation, so a null field prints as 'null'
     * and cannot be told apart from the four-letter text null. For example, an unset measureType
     * gives measureType='null', exactly as setMeasureType("null") would. A field added to the
     * class appears in this output only if a matching line is added here, in the order chosen for
     * it.
     */
    @Override
    public String toString() {
        return "MouData{" +
                "measureApplyId='" + measureApplyId + '\'' +
                ", measureType='" + measureType + '\'' +
                ", measureDate='" + measureDate + '\'' +
                ", machineType='" + machineType + '\'' +
                ", eyeL_AL1='" + eyeL_AL1 + '\'' +
                ", eyeR_AL1='" + eyeR_AL1 + '\'' +
                ", eyeL_AL2='" + eyeL_AL2 + '\'' +
                ", eyeR_AL2='" + eyeR_AL2 + '\'' +
                ", eyeL_AL3='" + eyeL_AL3 + '\'' +
                ", eyeR_AL3='" + eyeR_AL3 + '\'' +
                ", eyeL_ALAVG='" + eyeL_ALAVG + '\'' +
                ", eyeR_ALAVG='" + eyeR_ALAVG + '\'' +
                ", eyeL_K1='" + eyeL_K1 + '\'' +
                ", eyeR_K1='" + eyeR_K1 + '\'' +
                ", eyeL_K2='" + eyeL_K2 + '\'' +
                ", eyeR_K2='" + eyeR_K2 + '\'' +
                ", eyeL_AX='" + eyeL_AX + '\'' +
                ", eyeR_AX='" + eyeR_AX + '\'' +
                ", eyeL_AST='" + eyeL_AST + '\'' +
                ", eyeR_AST='" + eyeR_AST + '\'' +
                ", eyeL_WTW='" + eyeL_WTW + '\'' +
                ", eyeR_WTW='" + eyeR_WTW + '\'' +
                ", eyeL_PD='" + eyeL_PD + '\'' +
                ", eyeR_PD='" + eyeR_PD + '\'' +
                ", eyeL_ALCR='" + eyeL_ALCR + '\'' +
                ", eyeR_ALCR='" + eyeR_ALCR + '\'' +
                ", eyeL_CCT='" + eyeL_CCT + '\'' +
                ", eyeR_CCT='" + eyeR_CCT + '\'' +
                ", eyeL_AD='" + eyeL_AD + '\'' +
                ", eyeR_AD='" + eyeR_AD + '\'' +
                ", eyeL_LT='" + eyeL_LT + '\'' +
                ", eyeR_LT='" + eyeR_LT + '\'' +
                '}';
    }
}
