/*
 * Pairs a right-side and a left-side CurvatureEntity into one result. Either side stays null until
 * its setter runs, and toString then prints "null" for that side instead of calling
 * CurvatureEntity.toString.
 */
package com.elsania.device.analysize.entity;

public class CurvatureModel {
    private CurvatureEntity curvatureEntityRight;
    private CurvatureEntity curvatureEntityLeft;

    public CurvatureEntity getCurvatureEntityRight() {
        return curvatureEntityRight;
    }

    public void setCurvatureEntityRight(CurvatureEntity curvatureEntityRight) {
        this.curvatureEntityRight = curvatureEntityRight;
    }

    public CurvatureEntity getCurvatureEntityLeft() {
        return curvatureEntityLeft;
    }

    public void setCurvatureEntityLeft(CurvatureEntity curvatureEntityLeft) {
        this.curvatureEntityLeft = curvatureEntityLeft;
    }

    @Override
    public String toString() {
        return "CurvatureModel{" +
                "curvatureEntityRight=" + curvatureEntityRight +
                ", curvatureEntityLeft=" + curvatureEntityLeft +
                '}';
    }
}
