/*
 * Holds a card number, a long plan id and two int counters as a LitePal row. The setters are plain
 * void assignments with no checks, and toString renders every field.
 */
package com.elsania.device.db.models;

import org.litepal.crud.LitePalSupport;

public class VisionDiopterUploadModel extends LitePalSupport {

    /**
     * 身份证
     */
    private String cardNo;

    /**
     * planId
     */
    private long planId;

    /**
     * 屈光
     */
    private int diopterCount;

    /**
     * 视力
     */
    private int visionCount;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public long getPlanId() {
        return planId;
    }

    /**
     * planId is a long primitive, so it holds 0 until this setter is called.
     */
    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public int getDiopterCount() {
        return diopterCount;
    }

    /**
     * Stores any int, including negative values, with no bound check; the field starts at 0.
     */
    public void setDiopterCount(int diopterCount) {
        this.diopterCount = diopterCount;
    }

    public int getVisionCount() {
        return visionCount;
    }

    /**
     * visionCount is set independently of diopterCount; neither setter reads the other field.
     */
    public void setVisionCount(int visionCount) {
        this.visionCount = visionCount;
    }

    @Override
    public String toString() {
        // cardNo prints in quotes, while the numeric fields print bare.
        return "VisionDiopterUploadModel{" +
                "cardNo='" + cardNo + '\'' +
                ", planId=" + planId +
                ", diopterCount=" + diopterCount +
                ", visionCount=" + visionCount +
                '}';
    }
}
