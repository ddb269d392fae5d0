/*
 * A Serializable holder of thirty String fields with plain getters and setters, whose names match
 * the ChildEyeSight getters that ChildEyeSightViewHolder reads. No accessor validates or converts
 * anything, so a field holds null until set and keeps any string given, including an empty one.
 * The class declares no serialVersionUID, so the JVM derives one from the class shape; adding,
 * removing or retyping a field changes it, and forms serialized earlier then fail to read back
 * with InvalidClassException.
 */
package com.elsania.eyehealth.notes.child;

import java.io.Serializable;

public class EyeSightBean implements Serializable {
    /**
     * The first four fields come in _r and _l pairs; they match, in order, the first four views of
     * ChildEyeSightViewHolder.
     */
    private String ucva_r;
    private String ucva_l;
    private String vcc_r;
    private String vcc_l;
    /**
     * Twelve _r diopter fields arranged as four rows (first, second, third, average) of ds, dc and
     * axis. The average fields are stored like the others and are never computed from the three
     * rows in this class.
     */
    private String diopter_ds_r_first;
    private String diopter_dc_r_first;
    private String diopter_axis_r_first;
    private String diopter_ds_r_second;
    private String diopter_dc_r_second;
    private String diopter_axis_r_second;
    private String diopter_ds_r_third;
    private String diopter_dc_r_third;
    private String diopter_axis_r_third;
    private String diopter_ds_r_average;
    private String diopter_dc_r_average;
    private String diopter_axis_r_average;
    /**
     * Twelve _l diopter fields with the same row and column layout as the _r block above.
     */
    private String diopter_ds_l_first;
    private String diopter_dc_l_first;
    private String diopter_axis_l_first;
    private String diopter_ds_l_second;
    private String diopter_dc_l_second;
    private String diopter_axis_l_second;
    private String diopter_ds_l_third;
    private String diopter_dc_l_third;
    private String diopter_axis_l_third;
    private String diopter_ds_l_average;
    private String diopter_dc_l_average;
    private String diopter_axis_l_average;
    /**
     * Two trailing fields with no side suffix.
     */
    private String diopterse;
    private String diopterpd;

    /**
     * Values are kept as text, so "-1.25" and "-1.250" stay distinct strings; nothing here parses
     * or normalizes them.
     */
    public String getUcva_r() {
        return ucva_r;
    }

    /**
     * Setters accept null, and a later empty-check on the displaying side treats null and ""
     * alike.
     */
    public void setUcva_r(String ucva_r) {
        this.ucva_r = ucva_r;
    }

    public String getUcva_l() {
        return ucva_l;
    }

    public void setUcva_l(String ucva_l) {
        this.ucva_l = ucva_l;
    }

    public String getVcc_r() {
        return vcc_r;
    }

    public void setVcc_r(String vcc_r) {
        this.vcc_r = vcc_r;
    }

    public String getVcc_l() {
        return vcc_l;
    }

    public void setVcc_l(String vcc_l) {
        this.vcc_l = vcc_l;
    }

    public String getDiopter_ds_r_first() {
        return diopter_ds_r_first;
    }

    public void setDiopter_ds_r_first(String diopter_ds_r_first) {
        this.diopter_ds_r_first = diopter_ds_r_first;
    }

    public String getDiopter_dc_r_first() {
        return diopter_dc_r_first;
    }

    public void setDiopter_dc_r_first(String diopter_dc_r_first) {
        this.diopter_dc_r_first = diopter_dc_r_first;
    }

    public String getDiopter_axis_r_first() {
        return diopter_axis_r_first;
    }

    public void setDiopter_axis_r_first(String diopter_axis_r_first) {
        this.diopter_axis_r_first = diopter_axis_r_first;
    }

    public String getDiopter_ds_r_second() {
        return diopter_ds_r_second;
    }

    public void setDiopter_ds_r_second(String diopter_ds_r_second) {
        this.diopter_ds_r_second = diopter_ds_r_second;
    }

    public String getDiopter_dc_r_second() {
        return diopter_dc_r_second;
    }

    public void setDiopter_dc_r_second(String diopter_dc_r_second) {
        this.diopter_dc_r_second = diopter_dc_r_second;
    }

    public String getDiopter_axis_r_second() {
        return diopter_axis_r_second;
    }

    public void setDiopter_axis_r_second(String diopter_axis_r_second) {
        this.diopter_axis_r_second = diopter_axis_r_second;
    }

    public String getDiopter_ds_r_third() {
        return diopter_ds_r_third;
    }

    public void setDiopter_ds_r_third(String diopter_ds_r_third) {
        this.diopter_ds_r_third = diopter_ds_r_third;
    }

    public String getDiopter_dc_r_third() {
        return diopter_dc_r_third;
    }

    public void setDiopter_dc_r_third(String diopter_dc_r_third) {
        this.diopter_dc_r_third = diopter_dc_r_third;
    }

    public String getDiopter_axis_r_third() {
        return diopter_axis_r_third;
    }

    public void setDiopter_axis_r_third(String diopter_axis_r_third) {
        this.diopter_axis_r_third = diopter_axis_r_third;
    }

    public String getDiopter_ds_r_average() {
        return diopter_ds_r_average;
    }

    public void setDiopter_ds_r_average(String diopter_ds_r_average) {
        this.diopter_ds_r_average = diopter_ds_r_average;
    }

    public String getDiopter_dc_r_average() {
        return diopter_dc_r_average;
    }

    public void setDiopter_dc_r_average(String diopter_dc_r_average) {
        this.diopter_dc_r_average = diopter_dc_r_average;
    }

    public String getDiopter_axis_r_average() {
        return diopter_axis_r_average;
    }

    public void setDiopter_axis_r_average(String diopter_axis_r_average) {
        this.diopter_axis_r_average = diopter_axis_r_average;
    }

    public String getDiopter_ds_l_first() {
        return diopter_ds_l_first;
    }

    public void setDiopter_ds_l_first(String diopter_ds_l_first) {
        this.diopter_ds_l_first = diopter_ds_l_first;
    }

    public String getDiopter_dc_l_first() {
        return diopter_dc_l_first;
    }

    public void setDiopter_dc_l_first(String diopter_dc_l_first) {
        this.diopter_dc_l_first = diopter_dc_l_first;
    }

    public String getDiopter_axis_l_first() {
        return diopter_axis_l_first;
    }

    public void setDiopter_axis_l_first(String diopter_axis_l_first) {
        this.diopter_axis_l_first = diopter_axis_l_first;
    }

    public String getDiopter_ds_l_second() {
        return diopter_ds_l_second;
    }

    public void setDiopter_ds_l_second(String diopter_ds_l_second) {
        this.diopter_ds_l_second = diopter_ds_l_second;
    }

    public String getDiopter_dc_l_second() {
        return diopter_dc_l_second;
    }

    public void setDiopter_dc_l_second(String diopter_dc_l_second) {
        this.diopter_dc_l_second = diopter_dc_l_second;
    }

    public String getDiopter_axis_l_second() {
        return diopter_axis_l_second;
    }

    public void setDiopter_axis_l_second(String diopter_axis_l_second) {
        this.diopter_axis_l_second = diopter_axis_l_second;
    }

    public String getDiopter_ds_l_third() {
        return diopter_ds_l_third;
    }

    public void setDiopter_ds_l_third(String diopter_ds_l_third) {
        this.diopter_ds_l_third = diopter_ds_l_third;
    }

    public String getDiopter_dc_l_third() {
        return diopter_dc_l_third;
    }

    public void setDiopter_dc_l_third(String diopter_dc_l_third) {
        this.diopter_dc_l_third = diopter_dc_l_third;
    }

    public String getDiopter_axis_l_third() {
        return diopter_axis_l_third;
    }

    public void setDiopter_axis_l_third(String diopter_axis_l_third) {
        this.diopter_axis_l_third = diopter_axis_l_third;
    }

    public String getDiopter_ds_l_average() {
        return diopter_ds_l_average;
    }

    public void setDiopter_ds_l_average(String diopter_ds_l_average) {
        this.diopter_ds_l_average = diopter_ds_l_average;
    }

    public String getDiopter_dc_l_average() {
        return diopter_dc_l_average;
    }

    public void setDiopter_dc_l_average(String diopter_dc_l_average) {
        this.diopter_dc_l_average = diopter_dc_l_average;
    }

    public String getDiopter_axis_l_average() {
        return diopter_axis_l_average;
    }

    public void setDiopter_axis_l_average(String diopter_axis_l_average) {
        this.diopter_axis_l_average = diopter_axis_l_average;
    }

    /**
     * The accessor names keep the field names' underscores and lowercase runs, such as
     * getDiopterse and getUcva_r; renaming a field means renaming its getter and setter, and any
     * code that calls them.
     */
    public String getDiopterse() {
        return diopterse;
    }

    public void setDiopterse(String diopterse) {
        this.diopterse = diopterse;
    }

    public String getDiopterpd() {
        return diopterpd;
    }

    public void setDiopterpd(String diopterpd) {
        this.diopterpd = diopterpd;
    }
}
