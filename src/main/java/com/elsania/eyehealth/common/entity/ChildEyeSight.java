/*
 * Carries eye readings as thirty String fields and implements Parcelable so the object can be
 * passed between Android components. writeToParcel writes every field in declaration order, and
 * the Parcel constructor reads them back in exactly that order, with CREATOR connecting that
 * constructor to the framework. Reordering, adding or removing a field in one place but not the
 * other shifts every later value into the wrong field. A no-arg constructor plus plain getters and
 * setters let callers fill the object one field at a time.
 */
package com.elsania.eyehealth.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildEyeSight implements Parcelable {
    /**
     * Per-eye fields end in _r or _l. All values are Strings, so nothing here parses or
     * range-checks them, and any field may be null.
     */
    private String ucva_r;
    private String ucva_l;
    private String vcc_r;
    private String vcc_l;
    /**
     * The right-eye block holds three rounds, first, second and third, each a ds, dc and axis
     * triple kept together in that order.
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
    /**
     * The _average fields are stored exactly as given; nothing in this class derives them from the
     * three rounds, so they can disagree with those rounds.
     */
    private String diopter_ds_r_average;
    private String diopter_dc_r_average;
    private String diopter_axis_r_average;
    /**
     * The left-eye block mirrors the right-eye block field for field and in the same order.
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
     * These two fields have no side suffix and are serialized last.
     */
    private String diopterse;
    private String diopterpd;

    /**
     * Reads the fields in the same sequence that writeToParcel writes them. Parcel values carry no
     * names, so position alone decides which field gets which string. For example, swapping the
     * ucva_r and ucva_l reads here would silently exchange the two eyes' values after a round
     * trip.
     */
    public ChildEyeSight(Parcel in) {
        ucva_r = in.readString();
        ucva_l = in.readString();
        vcc_r = in.readString();
        vcc_l = in.readString();
        diopter_ds_r_first = in.readString();
        diopter_dc_r_first = in.readString();
        diopter_axis_r_first = in.readString();
        diopter_ds_r_second = in.readString();
        diopter_dc_r_second = in.readString();
        diopter_axis_r_second = in.readString();
        diopter_ds_r_third = in.readString();
        diopter_dc_r_third = in.readString();
        diopter_axis_r_third = in.readString();
        diopter_ds_r_average = in.readString();
        diopter_dc_r_average = in.readString();
        diopter_axis_r_average = in.readString();
        diopter_ds_l_first = in.readString();
        diopter_dc_l_first = in.readString();
        diopter_axis_l_first = in.readString();
        diopter_ds_l_second = in.readString();
        diopter_dc_l_second = in.readString();
        diopter_axis_l_second = in.readString();
        diopter_ds_l_third = in.readString();
        diopter_dc_l_third = in.readString();
        diopter_axis_l_third = in.readString();
        diopter_ds_l_average = in.readString();
        diopter_dc_l_average = in.readString();
        diopter_axis_l_average = in.readString();
        // These two reads must stay last to match the final two writes.
        diopterse = in.readString();
        diopterpd = in.readString();
    }

    /**
     * The framework calls createFromParcel when unparcelling and newArray when it needs a typed
     * array; for size 3, newArray returns an array of length 3 with every slot null.
     */
    public static final Creator<ChildEyeSight> CREATOR = new Creator<ChildEyeSight>() {
        @Override
        public ChildEyeSight createFromParcel(Parcel in) {
            return new ChildEyeSight(in);
        }

        @Override
        public ChildEyeSight[] newArray(int size) {
            return new ChildEyeSight[size];
        }
    };

    /**
     * Leaves every field null, so each getter returns null until its setter runs. writeToParcel
     * still works on such an object because Parcel.writeString accepts null and readString returns
     * it.
     */
    public ChildEyeSight() {
    }

    /**
     * This getter and the setters and getters that follow pass values through unchanged, with no
     * trimming, validation or conversion.
     */
    public String getUcva_r() {
        return ucva_r;
    }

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


    /**
     * Returning 0 declares that the parcelled data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags, so the output is the same in every call context. It writes 30 strings, one
     * per field, in declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the wire format: each write pairs with the readString at the same position
        // in the Parcel constructor.
        dest.writeString(ucva_r);
        dest.writeString(ucva_l);
        dest.writeString(vcc_r);
        dest.writeString(vcc_l);
        dest.writeString(diopter_ds_r_first);
        dest.writeString(diopter_dc_r_first);
        dest.writeString(diopter_axis_r_first);
        dest.writeString(diopter_ds_r_second);
        dest.writeString(diopter_dc_r_second);
        dest.writeString(diopter_axis_r_second);
        dest.writeString(diopter_ds_r_third);
        dest.writeString(diopter_dc_r_third);
        dest.writeString(diopter_axis_r_third);
        dest.writeString(diopter_ds_r_average);
        dest.writeString(diopter_dc_r_average);
        dest.writeString(diopter_axis_r_average);
        dest.writeString(diopter_ds_l_first);
        dest.writeString(diopter_dc_l_first);
        dest.writeString(diopter_axis_l_first);
        dest.writeString(diopter_ds_l_second);
        dest.writeString(diopter_dc_l_second);
        dest.writeString(diopter_axis_l_second);
        dest.writeString(diopter_ds_l_third);
        dest.writeString(diopter_dc_l_third);
        dest.writeString(diopter_axis_l_third);
        dest.writeString(diopter_ds_l_average);
        dest.writeString(diopter_dc_l_average);
        dest.writeString(diopter_axis_l_average);
        // A new field must be appended both here and at the end of the Parcel constructor, or
        // every value after the mismatch will be misread.
        dest.writeString(diopterse);
        dest.writeString(diopterpd);
    }
}
