/*
 * Stores slit-lamp findings as String fields, one per examined structure and eye, plus the auditor
 * and the id card. Setters return the same instance, so a record can be built in one chained
 * expression before the inherited LitePalSupport methods persist it. No field is checked or
 * converted; each value is stored exactly as the caller passes it.
 */
package com.elsania.eyehealth.common.entity;

import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport gives instances LitePal's save, update and delete methods, which map
 * the class's non-static fields to a table.
 */
public class SlitLampRequestEntity extends LitePalSupport {

    /**
     * All twelve fields are Strings and start null. Left and right values are separate fields, so
     * updating one eye never touches the other.
     */
    private String idCard;//身份证号码
    private String slitLampAuditor;//裂隙灯审核人
    private String atriaLeft;//裂隙灯前房-左眼
    private String atriaRight;//裂隙灯前房--右眼
    private String conjunctivaLeft;//裂隙灯结膜--左眼
    private String conjunctivaRight;//裂隙灯结膜--右眼
    private String corneaLeft;//裂隙灯角膜--左眼
    private String corneaRight;//裂隙灯角膜--右眼
    private String eyelidLeft;//裂隙灯眼睑--左眼
    private String eyelidRight;//裂隙灯眼睑--右眼
    private String lensLeft;//裂隙灯晶状体--左眼
    private String lensRight;//裂隙灯晶状体--右眼

    public String getIdCard() {
        return idCard;
    }

    /**
     * Like every setter here, this returns this, which allows chains such as new
     * SlitLampRequestEntity().setIdCard(a).setLensLeft(b). A null argument is accepted and simply
     * stored.
     */
    public SlitLampRequestEntity setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getSlitLampAuditor() {
        return slitLampAuditor;
    }

    public SlitLampRequestEntity setSlitLampAuditor(String slitLampAuditor) {
        this.slitLampAuditor = slitLampAuditor;
        return this;
    }

    public String getAtriaLeft() {
        return atriaLeft;
    }

    public SlitLampRequestEntity setAtriaLeft(String atriaLeft) {
        this.atriaLeft = atriaLeft;
        return this;
    }

    public String getAtriaRight() {
        return atriaRight;
    }

    public SlitLampRequestEntity setAtriaRight(String atriaRight) {
        this.atriaRight = atriaRight;
        return this;
    }

    public String getConjunctivaLeft() {
        return conjunctivaLeft;
    }

    public SlitLampRequestEntity setConjunctivaLeft(String conjunctivaLeft) {
        this.conjunctivaLeft = conjunctivaLeft;
        return this;
    }

    public String getConjunctivaRight() {
        return conjunctivaRight;
    }

    public SlitLampRequestEntity setConjunctivaRight(String conjunctivaRight) {
        this.conjunctivaRight = conjunctivaRight;
        return this;
    }

    public String getCorneaLeft() {
        return corneaLeft;
    }

    public SlitLampRequestEntity setCorneaLeft(String corneaLeft) {
        this.corneaLeft = corneaLeft;
        return this;
    }

    public String getCorneaRight() {
        return corneaRight;
    }

    public SlitLampRequestEntity setCorneaRight(String corneaRight) {
        this.corneaRight = corneaRight;
        return this;
    }

    public String getEyelidLeft() {
        return eyelidLeft;
    }

    public SlitLampRequestEntity setEyelidLeft(String eyelidLeft) {
        this.eyelidLeft = eyelidLeft;
        return this;
    }

    public String getEyelidRight() {
        return eyelidRight;
    }

    public SlitLampRequestEntity setEyelidRight(String eyelidRight) {
        this.eyelidRight = eyelidRight;
        return this;
    }

    public String getLensLeft() {
        return lensLeft;
    }

    public SlitLampRequestEntity setLensLeft(String lensLeft) {
        this.lensLeft = lensLeft;
        return this;
    }

    public String getLensRight() {
        return lensRight;
    }

    public SlitLampRequestEntity setLensRight(String lensRight) {
        this.lensRight = lensRight;
        return this;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and looks like the
     * literal text null. Fields appear in declaration order.
     */
    @Override
    public String toString() {
        return "SlitLampRequestEntity{" +
                "idCard='" + idCard + '\'' +
                ", slitLampAuditor='" + slitLampAuditor + '\'' +
                ", atriaLeft='" + atriaLeft + '\'' +
                ", atriaRight='" + atriaRight + '\'' +
                ", conjunctivaLeft='" + conjunctivaLeft + '\'' +
                ", conjunctivaRight='" + conjunctivaRight + '\'' +
                ", corneaLeft='" + corneaLeft + '\'' +
                ", corneaRight='" + corneaRight + '\'' +
                ", eyelidLeft='" + eyelidLeft + '\'' +
                ", eyelidRight='" + eyelidRight + '\'' +
                ", lensLeft='" + lensLeft + '\'' +
                ", lensRight='" + lensRight + '\'' +
                '}';
    }
}
