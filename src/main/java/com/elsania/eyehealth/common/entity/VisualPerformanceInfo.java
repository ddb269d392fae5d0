package com.elsania.eyehealth.common.entity;

/**
 * One value row of the visual performance list: its label, the measured value (null until set)
 * and whether it is the last row of its block.
 */
public class VisualPerformanceInfo {

    private String typeName;

    private String value;

    private boolean bottom;

    public VisualPerformanceInfo(String typeName, boolean bottom) {
        this.typeName = typeName;
        this.bottom = bottom;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isBottom() {
        return bottom;
    }
}
