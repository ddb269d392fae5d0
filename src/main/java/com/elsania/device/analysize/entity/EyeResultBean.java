/*
 * Carries per-eye results for both eyes in maps keyed by Integer, plus four text values named pd,
 * orEar, olEal and vd. Every field is public and most also have accessors, so callers may use
 * either. failReason and failTag have no accessors and are left out of toString.
 */
package com.elsania.device.analysize.entity;

import java.util.Map;

public class EyeResultBean {

    public Map<Integer, OrEyes> orEyesMap;
    public Map<Integer, OlEyes> olEyesMap;
    public String pd;
    public String orEar;
    public String olEal;
    public String vd;

    /**
     * A failTag value that marks a failed result; a new instance starts with failTag 0, because
     * that is the int field default.
     */
    public static final int FAIL_TAG = -1;

    public String failReason;
    public int failTag;

    public String getOlEal() {
        return olEal;
    }

    public void setOlEal(String olEal) {
        this.olEal = olEal;
    }

    public Map<Integer, OrEyes> getOrEyesMap() {
        return orEyesMap;
    }

    public void setOrEyesMap(Map<Integer, OrEyes> orEyesMap) {
        this.orEyesMap = orEyesMap;
    }

    public Map<Integer, OlEyes> getOlEyesMap() {
        return olEyesMap;
    }

    public void setOlEyesMap(Map<Integer, OlEyes> olEyesMap) {
        this.olEyesMap = olEyesMap;
    }

    public String getOrEar() {
        return orEar;
    }

    public void setOrEar(String orEar) {
        this.orEar = orEar;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getVd() {
        return vd;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    @Override
    public String toString() {
        return "EyeResultBean{" +
                "orEyesMap=" + orEyesMap +
                ", olEyesMap=" + olEyesMap +
                ", pd='" + pd + '\'' +
                ", orEar='" + orEar + '\'' +
                ", olEal='" + olEal + '\'' +
                ", vd='" + vd + '\'' +
                '}';
    }
}
