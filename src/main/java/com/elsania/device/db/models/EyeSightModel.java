/*
 * Keeps four per-eye strings from one check, tied to a student by idCard and to a check by
 * screenTime, as a LitePal row. It declares only a six-argument constructor, so Java adds no
 * no-argument constructor. The setters return this, so they can be chained after construction.
 * StudentModel.addEyeSightModel later overwrites idCard and saves the record.
 */
package com.elsania.device.db.models;

import org.litepal.crud.LitePalSupport;

/**
 * 视力项目
 */
public class EyeSightModel extends LitePalSupport {

    /**
     * 右眼 裸眼
     */
    String right_luoyan;
    /**
     * 左眼 裸眼
     */
    String left_luoyan;
    /**
     * 右眼 矫正
     */
    String right_jiaozheng;
    /**
     * 左眼 矫正
     */
    String left_jiaozheng;
    /**
     * 身份证
     */
    private String idCard;

    /**
     * 验光时间
     */
    private String screenTime;

    /**
     * Arguments are assigned in the order right_luoyan, left_luoyan, right_jiaozheng,
     * left_jiaozheng, idCard, screenTime. All six are Strings, so swapping two of them still
     * compiles; callers must keep this order.
     */
    public EyeSightModel(String right_luoyan, String left_luoyan, String right_jiaozheng, String left_jiaozheng, String idCard, String screenTime) {
        this.right_luoyan = right_luoyan;
        this.left_luoyan = left_luoyan;
        this.right_jiaozheng = right_jiaozheng;
        this.left_jiaozheng = left_jiaozheng;
        this.idCard = idCard;
        this.screenTime = screenTime;
    }

    public String getRight_luoyan() {
        return right_luoyan;
    }

    public String getLeft_luoyan() {
        return left_luoyan;
    }

    public String getRight_jiaozheng() {
        return right_jiaozheng;
    }

    public String getLeft_jiaozheng() {
        return left_jiaozheng;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getScreenTime() {
        return screenTime;
    }

    public EyeSightModel setRight_luoyan(String right_luoyan) {
        this.right_luoyan = right_luoyan;
        return this;
    }

    public EyeSightModel setLeft_luoyan(String left_luoyan) {
        this.left_luoyan = left_luoyan;
        return this;
    }

    public EyeSightModel setRight_jiaozheng(String right_jiaozheng) {
        this.right_jiaozheng = right_jiaozheng;
        return this;
    }

    public EyeSightModel setLeft_jiaozheng(String left_jiaozheng) {
        this.left_jiaozheng = left_jiaozheng;
        return this;
    }

    /**
     * When the model goes through StudentModel.addEyeSightModel, the student's idCard replaces
     * whatever the constructor received.
     */
    public EyeSightModel setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    /**
     * This is the only way to change the check time after construction; nothing else here derives
     * it.
     */
    public EyeSightModel setScreenTime(String screenTime) {
        this.screenTime = screenTime;
        return this;
    }
}
