/*
 * Holds public boxed Integer readings for each eye. The constructor sets every field to 0 so none
 * starts null, and as Integers they carry no fractional part.
 */
package com.elsania.eyehealth.common.entity;

public class VisionInfant {
    public Integer threeRightDs;//右侧视力Ds
    public Integer threeLeftDs;//左侧视力Ds
    public Integer threeRightDc;//右侧视力Dc
    public Integer threeLeftDc;//左侧视力Dc
    public Integer threeRightAxis;//右侧轴向Axis
    public Integer threeLeftAxis;//左侧轴向Axis
    public Integer threeRightSe;//右侧等效球镜Se
    public Integer threeLeftSe;//左侧等效球镜Se
    public Integer threeEyePositionRight;//右侧结果
    public Integer threeEyePositionLeft;//左侧结果

    /**
     * Because the fields are public, callers can still assign null later, and unboxing such a
     * field then throws NullPointerException.
     */
    public VisionInfant() {
        threeRightDs = 0;
        threeLeftDs = 0;
        threeRightDc = 0;
        threeLeftDc = 0;
        threeRightAxis = 0;
        threeLeftAxis = 0;
        threeRightSe = 0;
        threeLeftSe = 0;
        threeEyePositionRight = 0;
        threeEyePositionLeft = 0;
    }
}
