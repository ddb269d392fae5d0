/*
 * Holds one analysis result for both eyes, with a status code and message, per-eye readings in
 * String-keyed maps, and a few text values. The list getters drop the summary entry keyed "OAR" or
 * "OAL". getOarEyes and getOalEyes return that entry, or the last remaining entry in map iteration
 * order when it is absent. Each of those two getters overwrites its cached field on every call, so
 * a value passed to setOalEyes lasts only until the next getOalEyes.
 */
package com.elsania.device.analysize.entity;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EyeResultEntity {
    /**
     * Values for dataType: 0 normal, 1 abnormal, 2 error.
     */
    public final static int  SUCCESS  = 0;
    public final static int  ERROR  = 1;
    public final static int  FAIL  = 2;

    /**
     * With SOURCE retention this marker is dropped at compile time and takes no part at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RESULT_TYPE{}

    /**
     * 0 正常 1异常2 报错
     */
    private int dataType;
    private String message;

    private Map<String, OrEyes> orEyesMap;
    private Map<String, OlEyes> olEyesMap;
    private String pd;
    private String orEar;
    private String olEar;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取不带xoa的右眼数据 (或者带数字xoa的也行 现在没坐相应的过滤 )
     */
    public List<OrEyes> getOrEyesList() {
        // Drops every key that contains "OAR" anywhere, so "OAR" and "OAR2" are both excluded
        // while "1" is kept. A null key would throw NullPointerException here. Result order
        // follows the map's own iteration order.
        List<OrEyes> result = new ArrayList<>();
        if (orEyesMap == null){
            return result;
        }
        for (Map.Entry<String, OrEyes> item : orEyesMap.entrySet()) {
            if (!item.getKey().contains("OAR")) {
                result.add(item.getValue());
            }
        }
        return result;
    }

    /**
     * Differs from getOrEyesList only in its filter: it drops a key only when it equals "OAR"
     * exactly. So "OAR2" is kept, and a null key is kept rather than throwing.
     */
    public List<OrEyes> getOrEyesList2() {
        List<OrEyes> result = new ArrayList<>();
        if (orEyesMap == null){
            return result;
        }
        for (Map.Entry<String, OrEyes> item : orEyesMap.entrySet()) {
            if (!TextUtils.equals(item.getKey(),"OAR")) {
                result.add(item.getValue());
            }
        }
        return result;
    }


    /**
     * 获取不带xoa的左眼数据
     */
    public List<OlEyes> getOlEyesList() {
        List<OlEyes> result = new ArrayList<>();
        if (olEyesMap == null){
            return result;
        }
        for (Map.Entry<String, OlEyes> item : olEyesMap.entrySet()) {
            if (!item.getKey().contains("OAL")) {
                result.add(item.getValue());
            }
        }
        return result;
    }


    /**
     * Left-eye version of getOrEyesList2: exact match on "OAL", with null keys kept.
     */
    public List<OlEyes> getOlEyesList2() {
        List<OlEyes> result = new ArrayList<>();
        if (olEyesMap == null){
            return result;
        }
        for (Map.Entry<String, OlEyes> item : olEyesMap.entrySet()) {
            if (!TextUtils.equals(item.getKey(),"OAL")) {
                result.add(item.getValue());
            }
        }
        return result;
    }

    private OrEyes oarEyes;

    /**
     * With no map set this returns a fresh default OrEyes rather than null. With a map, an "OAR"
     * entry wins. Otherwise it uses the last element of getOrEyesList. It returns null when the
     * map is empty or holds only keys that contain "OAR", such as "OAR1".
     */
    public OrEyes getOarEyes() {
        LogUtils.d("orEyesMap : " + orEyesMap);
        if (orEyesMap == null) {
            oarEyes = new OrEyes();
        } else {
            oarEyes = orEyesMap.get("OAR");
            if (oarEyes == null) {
                List<OrEyes> orEyesList = getOrEyesList();
                if (orEyesList.size() > 0){
                    oarEyes = orEyesList.get(orEyesList.size() - 1);
                }
            }
        }

        return oarEyes;
    }

    private OlEyes oalEyes;

    /**
     * Mirrors getOarEyes for the left eye, keyed on "OAL". It reassigns oalEyes each time, which
     * discards anything stored through setOalEyes.
     */
    public OlEyes getOalEyes() {
        LogUtils.d("olEyesMap : " + olEyesMap);
        if (olEyesMap == null) {
            oalEyes = new OlEyes();
        } else {
            oalEyes = olEyesMap.get("OAL");
            if (oalEyes == null) {
                List<OlEyes> olEyesList = getOlEyesList();
                if (olEyesList.size() > 0){
                    oalEyes = olEyesList.get(olEyesList.size() - 1);
                }
            }
        }

        return oalEyes;
    }

    public void setOalEyes(OlEyes oalEyes) {
        this.oalEyes = oalEyes;
    }

    public void setOrEyesMap(Map<String, OrEyes> orEyesMap) {
        this.orEyesMap = orEyesMap;
    }

    public void setOlEyesMap(Map<String, OlEyes> olEyesMap) {
        this.olEyesMap = olEyesMap;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getOrEar() {
        return orEar;
    }

    public void setOrEar(String orEar) {
        this.orEar = orEar;
    }

    public String getOlEar() {
        return olEar;
    }

    public void setOlEar(String olEar) {
        this.olEar = olEar;
    }

    @Override
    public String toString() {
        return "EyeResultEntity{" +
                "orEyesMap=" + orEyesMap +
                ", olEyesMap=" + olEyesMap +
                ", pd='" + pd + '\'' +
                ", orEar='" + orEar + '\'' +
                ", olEar='" + olEar + '\'' +
                '}';
    }
}
