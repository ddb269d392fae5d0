/*
 * Plain data holder whose public, mutable fields carry a card number, a device name and number, a
 * group of left, right and binocular Float readings, and a reason string. Each Float stays null
 * until assigned, so a missing reading is not confused with 0.
 */
package com.elsania.eyehealth.common.entity;

public class AccommodationVergenceVO {
    public String cardNo;
    public String deviceName;
    public String deviceNo;


    public Float lMaft;
    public Float rMaft;
    public Float rMaf;
    public Float lMaf;
    public Float lMaf60;
    public Float rMaf60;
    public Float lMafp;
    public Float lMafn;
    public Float rMafp;
    public Float rMafn;
    public Float tBFvf;


    public Float lBMaft;
    public Float rBMaft;
    public Float bBMaft;
    public Float bMaft;
    public Float bMaf;
    public Float bMaf60;
    public Float bMafp;
    public Float bMafn;

    public Float fvft;
    public Float fvf;
    public Float fvf60;
    public Float fvfbi;
    public Float fvfbo;

    public String reason;
}
