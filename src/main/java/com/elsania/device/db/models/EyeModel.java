/*
 * Holds one set of per-eye refraction strings for a student as a LitePal row; `save` and `delete`
 * come from LitePalSupport. Every reading is a String stored exactly as passed, with no parsing or
 * range check here. Each setter returns the same instance, so a record can be filled in one
 * chained expression. StudentModel.addEyeModel stamps the student's idCard, and its screenMachine
 * when that is non-empty, and then saves the record.
 */
package com.elsania.device.db.models;

import org.litepal.crud.LitePalSupport;

/**
 *  屈光类
 */
public class EyeModel extends LitePalSupport {

    /**
     * Starts as false until setAverageValue is called.
     */
    private boolean isAverageValue;

    /**
     * 验光次数
     */
    private int screenCount;

    /**
     * 验光机器
     */
    private String screenMachine;

    /**
     * 验光时间
     */
    private String screenTime;

    /**
     * 身份证id
     */

    private String idCard;

    /**
     * 右眼 S-屈光
     */
    private String r_s;

    /**
     * 右眼 C-虹光
     */
    private String r_c;

    /**
     * 右眼 A-轴向
     */
    private String r_a;


    /**
     * 左眼 S-屈光
     */
    private String l_s;

    /**
     * 左眼 C-虹光
     */
    private String l_c;

    /**
     * 左眼 A-轴向
     */
    private String l_a;

    public boolean isAverageValue() {
        return isAverageValue;
    }

    /**
     * The setter drops the "is" prefix of the field, so the property pair is
     * isAverageValue/setAverageValue; it returns this for chaining.
     */
    public EyeModel setAverageValue(boolean averageValue) {
        isAverageValue = averageValue;
        return this;
    }

    public int getScreenCount() {
        return screenCount;
    }

    /**
     * screenCount is a plain int, so a record that is never given a count holds 0.
     */
    public EyeModel setScreenCount(int screenCount) {
        this.screenCount = screenCount;
        return this;
    }

    public String getScreenMachine() {
        return screenMachine;
    }

    /**
     * StudentModel.addEyeModel calls this only when the student's machine text is non-empty, so a
     * value set here beforehand survives when the student has none.
     */
    public EyeModel setScreenMachine(String screenMachine) {
        this.screenMachine = screenMachine;
        return this;
    }

    public String getScreenTime() {
        return screenTime;
    }

    public EyeModel setScreenTime(String screenTime) {
        this.screenTime = screenTime;
        return this;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * StudentModel.addEyeModel overwrites this with the owning student's idCard before saving, so
     * a value set earlier is replaced on that path, even by null.
     */
    public EyeModel setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getR_s() {
        return r_s;
    }

    public EyeModel setR_s(String r_s) {
        this.r_s = r_s;
        return this;
    }

    public String getR_c() {
        return r_c;
    }

    public EyeModel setR_c(String r_c) {
        this.r_c = r_c;
        return this;
    }

    public String getR_a() {
        return r_a;
    }

    public EyeModel setR_a(String r_a) {
        this.r_a = r_a;
        return this;
    }

    public String getL_s() {
        return l_s;
    }

    public EyeModel setL_s(String l_s) {
        this.l_s = l_s;
        return this;
    }

    public String getL_c() {
        return l_c;
    }

    public EyeModel setL_c(String l_c) {
        this.l_c = l_c;
        return this;
    }

    public String getL_a() {
        return l_a;
    }

    public EyeModel setL_a(String l_a) {
        this.l_a = l_a;
        return this;
    }

    @Override
    public String toString() {
        // String fields print in single quotes and null ones print as the bare word null;
        // screenCount prints unquoted.
        return "EyeModel{" +
                "screenCount=" + screenCount +
                ", screenMachine='" + screenMachine + '\'' +
                ", screenTime='" + screenTime + '\'' +
                ", idCard='" + idCard + '\'' +
                ", r_s='" + r_s + '\'' +
                ", r_c='" + r_c + '\'' +
                ", r_a='" + r_a + '\'' +
                ", l_s='" + l_s + '\'' +
                ", l_c='" + l_c + '\'' +
                ", l_a='" + l_a + '\'' +
                '}';
    }
}
