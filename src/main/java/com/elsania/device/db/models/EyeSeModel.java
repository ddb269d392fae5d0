/*
 * Stores one pair of per-eye strings plus a pd string for a student as a LitePal row, keeping each
 * value exactly as given. Unlike EyeModel, its setters return void, so calls cannot be chained.
 * StudentModel.addEyeSeModel stamps idCard, and screenMachine when non-empty, before calling
 * `save`.
 */
package com.elsania.device.db.models;

import org.litepal.crud.LitePalSupport;

/**
 *  近视遥测类
 */
public class EyeSeModel extends LitePalSupport {

    /**
     * 检测时间
     */
    private String screenTime;

    /**
     * 检测机构
     */
    private String screenMachine;

    /**
     * Set by StudentModel.addEyeSeModel to the owning student's idCard, replacing any earlier
     * value.
     */
    private String idCard;

    /**
     * 右眼
     */
    private String r_se;

    /**
     * 左眼
     */
    private String l_se;

    /**
     * 瞳距
     */
    private String pd;

    public String getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(String screenTime) {
        this.screenTime = screenTime;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getR_se() {
        return r_se;
    }

    public void setR_se(String r_se) {
        this.r_se = r_se;
    }

    public String getL_se() {
        return l_se;
    }

    public void setL_se(String l_se) {
        this.l_se = l_se;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getScreenMachine() {
        return screenMachine;
    }

    /**
     * Left untouched by StudentModel.addEyeSeModel when the student's machine text is empty.
     */
    public void setScreenMachine(String screenMachine) {
        this.screenMachine = screenMachine;
    }

    @Override
    public String toString() {
        // Null fields print as null inside the quotes, for example screenTime='null'.
        return "EyeSeModel{" +
                "screenTime='" + screenTime + '\'' +
                ", screenMachine='" + screenMachine + '\'' +
                ", idCard='" + idCard + '\'' +
                ", r_se='" + r_se + '\'' +
                ", l_se='" + l_se + '\'' +
                ", pd='" + pd + '\'' +
                '}';
    }
}
