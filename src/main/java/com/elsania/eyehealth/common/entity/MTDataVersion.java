/*
 * Holds one card number with per-eye myopia degree, astigmatism degree and astigmatism axis
 * values, plus a device number and name, as a mutable bean with paired getters, setters and a
 * toString. The measurements use boxed Float and Integer, so each can be null for a value that was
 * never supplied, unlike the primitive fields of DiopterEntity.
 */
package com.elsania.eyehealth.common.entity;

public class MTDataVersion {
    /**
     * cardNo is the only field without the mt prefix; like the rest it is never checked and stays
     * null until set.
     */
    private String cardNo;
    /**
     * 左眼近视度.
     */
    private Float mtLeftMyopiaDeg;
    /**
     * 右眼近视度.
     */
    private Float mtRightMyopiaDeg;
    /**
     * 左眼散光度.
     */
    private Float mtLeftAstigmatismDeg;
    /**
     * 右眼散光度.
     */
    private Float mtRightAstigmatismDeg;
    /**
     * 左眼轴.
     */
    private Integer mtLeftAstigmatismAxial;
    /**
     * 右眼轴.
     */
    private Integer mtRightAstigmatismAxial;
    private String mtDeviceNo;
    private String mtDeviceName;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Returns the boxed value; assigning it to a primitive float unboxes it and throws
     * NullPointerException when the field is null, and the same holds for every numeric getter
     * here.
     */
    public Float getMtLeftMyopiaDeg() {
        return mtLeftMyopiaDeg;
    }

    public void setMtLeftMyopiaDeg(Float mtLeftMyopiaDeg) {
        this.mtLeftMyopiaDeg = mtLeftMyopiaDeg;
    }

    public Float getMtRightMyopiaDeg() {
        return mtRightMyopiaDeg;
    }

    public void setMtRightMyopiaDeg(Float mtRightMyopiaDeg) {
        this.mtRightMyopiaDeg = mtRightMyopiaDeg;
    }

    public Float getMtLeftAstigmatismDeg() {
        return mtLeftAstigmatismDeg;
    }

    public void setMtLeftAstigmatismDeg(Float mtLeftAstigmatismDeg) {
        this.mtLeftAstigmatismDeg = mtLeftAstigmatismDeg;
    }

    public Float getMtRightAstigmatismDeg() {
        return mtRightAstigmatismDeg;
    }

    public void setMtRightAstigmatismDeg(Float mtRightAstigmatismDeg) {
        this.mtRightAstigmatismDeg = mtRightAstigmatismDeg;
    }

    /**
     * Axis values are whole-number Integers while the degree fields are Float, so a fractional
     * axis cannot be stored.
     */
    public Integer getMtLeftAstigmatismAxial() {
        return mtLeftAstigmatismAxial;
    }

    public void setMtLeftAstigmatismAxial(Integer mtLeftAstigmatismAxial) {
        this.mtLeftAstigmatismAxial = mtLeftAstigmatismAxial;
    }

    public Integer getMtRightAstigmatismAxial() {
        return mtRightAstigmatismAxial;
    }

    public void setMtRightAstigmatismAxial(Integer mtRightAstigmatismAxial) {
        this.mtRightAstigmatismAxial = mtRightAstigmatismAxial;
    }

    public String getMtDeviceNo() {
        return mtDeviceNo;
    }

    public void setMtDeviceNo(String mtDeviceNo) {
        this.mtDeviceNo = mtDeviceNo;
    }

    public String getMtDeviceName() {
        return mtDeviceName;
    }

    public void setMtDeviceName(String mtDeviceName) {
        this.mtDeviceName = mtDeviceName;
    }

    /**
     * Nulls print as the text null; for example a fresh object gives cardNo='null' and
     * mtLeftMyopiaDeg=null.
     */
    @Override
    public String toString() {
        return "MTDataVersion{"
                + "cardNo='" + cardNo + '\''
                + ", mtLeftMyopiaDeg=" + mtLeftMyopiaDeg
                + ", mtRightMyopiaDeg=" + mtRightMyopiaDeg
                + ", mtLeftAstigmatismDeg=" + mtLeftAstigmatismDeg
                + ", mtRightAstigmatismDeg=" + mtRightAstigmatismDeg
                + ", mtLeftAstigmatismAxial=" + mtLeftAstigmatismAxial
                + ", mtRightAstigmatismAxial=" + mtRightAstigmatismAxial
                + ", mtDeviceNo='" + mtDeviceNo + '\''
                + ", mtDeviceName='" + mtDeviceName + '\''
                + '}';
    }
}
