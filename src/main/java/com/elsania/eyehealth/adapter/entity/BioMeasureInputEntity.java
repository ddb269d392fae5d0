/*
 * Holds one row of physiological measurement input: a project label plus left and right values
 * kept as strings. itemType marks the row as label-only (TYPE_TV_TV) or as editable left and right
 * values (TYPE_ET_ET). The Float and Integer getters parse the stored strings on each call and
 * return null when a value is empty or fails to parse, so callers must handle null.
 */
package com.elsania.eyehealth.adapter.entity;

import android.text.TextUtils;

/**
 * 生理检测数据结构
 */
public class BioMeasureInputEntity {
    public static final int TYPE_TV_TV = 0;
    public static final int TYPE_ET_ET = 1;

    private int itemType;//0 tv tv  1 et et
    private String project;
    private String left;
    private String right;
    /**
     * Set only by the three-argument boolean constructor or setNumStyle; the other constructors
     * leave it false.
     */
    private boolean isNumStyle = false;

    //TYPE_TV_TV type,project type|one,tv
    public BioMeasureInputEntity(int itemType, String project) {
        this.itemType = itemType;
        this.project = project;
    }

    //TYPE_ET_ET type,project,left,right type|four et
    public BioMeasureInputEntity(int itemType, String project, String left, String right) {
        this.itemType = itemType;
        this.project = project;
        this.left = left;
        this.right = right;
    }

    public BioMeasureInputEntity(int itemType, String project, boolean isNumStyle) {
        this.itemType = itemType;
        this.project = project;
        this.isNumStyle = isNumStyle;
    }

    public boolean isNumStyle() {
        return isNumStyle;
    }

    public void setNumStyle(boolean numStyle) {
        isNumStyle = numStyle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLeft() {
        return left;
    }

    /**
     * A null or empty string returns null at once; a parse failure is printed and also gives null,
     * so "12.5" yields 12.5 and "abc" yields null.
     */
    public Float getLeftFloat() {
        if (TextUtils.isEmpty(left))
            return null;
        Float l = null;
        try {
            l = Float.valueOf(left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Same null rules as the Float getter, but Integer.valueOf rejects decimals, so "12.5" gives
     * null while "12" gives 12.
     */
    public Integer getLeftInteger() {
        if (TextUtils.isEmpty(left))
            return null;
        Integer i = null;
        try {
            i = Integer.valueOf(left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    /**
     * Mirrors getLeftFloat for the right value, with null for empty or unparsable text.
     */
    public Float getRightFloat() {
        if (TextUtils.isEmpty(right))
            return null;
        Float l = null;
        try {
            l = Float.valueOf(right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Mirrors getLeftInteger for the right value.
     */
    public Integer getRightInteger() {
        if (TextUtils.isEmpty(right))
            return null;
        Integer i = null;
        try {
            i = Integer.valueOf(right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public void setRight(String right) {
        this.right = right;
    }
}
