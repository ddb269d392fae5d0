/*
 * A LitePal entity holding one slit lamp exam: device number and name, a reason text, the creating
 * user, and right and left findings for eyelid, conjunctiva, cornea, anterior chamber and lens.
 * Each finding is a free string. Every field marked with a plain @Expose takes part in Gson
 * conversion when Gson is set to honour that annotation. cardId and id are excluded both ways, so
 * they stay local and JSON never fills them in.
 */
package com.elsania.eyehealth.common.database;

import com.google.gson.annotations.Expose;

import org.litepal.crud.LitePalSupport;

/**
 * The getters and setters only read and write fields; nothing here checks or converts the finding
 * strings. Database reads and writes come from LitePalSupport.
 */
public class ScreeningPlanInfoSlitLampModel extends LitePalSupport {

    /**
     * 创建者
     */
    @Expose
    private Long createUser;

    /**
     * 裂隙灯设备编号
     */
    @Expose
    private String slitLampDeviceNo;
    /**
     * 裂隙灯设备名称
     */
    @Expose
    private String slitLampDeviceName;
    /**
     * 裂隙灯没做的原因
     */
    @Expose
    private String slitLampReason;


    //    右眼睑部
    @Expose
    private String eyelidRight;

    //    左眼睑部
    @Expose
    private String eyelidLeft;
    //    右结膜
    @Expose
    private String conjunctivaRight;
    //    左结膜
    @Expose
    private String conjunctivaLeft;
    //    右角膜
    @Expose
    private String corneaRight;
    //    左角膜
    @Expose
    private String corneaLeft;
    //    右前房
    @Expose
    private String atriaRight;
    //    左前房
    @Expose
    private String atriaLeft;
    //    右晶状体
    @Expose
    private String lensRight;
    //    左晶状体
    @Expose
    private String lensLeft;


    /**
     * 学生Id
     */
    @Expose(serialize = false, deserialize = false)
    private int cardId;
    /**
     * Like cardId, this is stored by LitePal but left out of JSON in both directions.
     */
    @Expose(serialize = false, deserialize = false)
    private int id;


    /**
     * Each eye has its own getter and setter pair. Right and left values are independent, and
     * either may be null when not filled in.
     */
    public String getEyelidRight() {
        return eyelidRight;
    }

    public void setEyelidRight(String eyelidRight) {
        this.eyelidRight = eyelidRight;
    }

    public String getEyelidLeft() {
        return eyelidLeft;
    }

    public void setEyelidLeft(String eyelidLeft) {
        this.eyelidLeft = eyelidLeft;
    }

    public String getConjunctivaLeft() {
        return conjunctivaLeft;
    }

    public void setConjunctivaLeft(String conjunctivaLeft) {
        this.conjunctivaLeft = conjunctivaLeft;
    }

    public String getCorneaRight() {
        return corneaRight;
    }

    public void setCorneaRight(String corneaRight) {
        this.corneaRight = corneaRight;
    }

    public String getCorneaLeft() {
        return corneaLeft;
    }

    public void setCorneaLeft(String corneaLeft) {
        this.corneaLeft = corneaLeft;
    }

    public String getAtriaRight() {
        return atriaRight;
    }

    public void setAtriaRight(String atriaRight) {
        this.atriaRight = atriaRight;
    }

    public String getAtriaLeft() {
        return atriaLeft;
    }

    public void setAtriaLeft(String atriaLeft) {
        this.atriaLeft = atriaLeft;
    }

    public String getLensRight() {
        return lensRight;
    }

    public void setLensRight(String lensRight) {
        this.lensRight = lensRight;
    }

    public String getLensLeft() {
        return lensLeft;
    }

    public void setLensLeft(String lensLeft) {
        this.lensLeft = lensLeft;
    }

    public String getConjunctivaRight() {
        return conjunctivaRight;
    }

    public void setConjunctivaRight(String conjunctivaRight) {
        this.conjunctivaRight = conjunctivaRight;
    }

    public String getSlitLampDeviceNo() {
        return slitLampDeviceNo;
    }

    public void setSlitLampDeviceNo(String slitLampDeviceNo) {
        this.slitLampDeviceNo = slitLampDeviceNo;
    }

    public String getSlitLampDeviceName() {
        return slitLampDeviceName;
    }

    public void setSlitLampDeviceName(String slitLampDeviceName) {
        this.slitLampDeviceName = slitLampDeviceName;
    }

    public String getSlitLampReason() {
        return slitLampReason;
    }

    public void setSlitLampReason(String slitLampReason) {
        this.slitLampReason = slitLampReason;
    }


    /**
     * A Long rather than a long, so an unset creator stays null instead of 0.
     */
    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }


    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
