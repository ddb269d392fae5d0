/*
 * Holds two curvature readings for one eye side: two radius values, two matching curvature values
 * and two angles. The second angle has no setter of its own; setDeg derives it, so setDeg must run
 * before getDeg or getDeg1 is called.
 */
package com.elsania.device.analysize.entity;

/**
 * 功能描述：曲率
 */
public class CurvatureEntity {
    private Double mm;//第一曲率半径
    private Double mm1;//第二曲率半径
    private Double d;//第一毫米对应的曲率
    private Double d1;//第二毫米对应的曲率
    private Integer deg;//第一角度
    private Integer deg1;//第二角度
    public Double getMm() {
        return mm;
    }

    public void setMm(Double mm) {
        this.mm = mm;

    }

    public Double getD() {
        return d;
    }

    public void setD(Double d) {
        this.d = d;

    }

    /**
     * Returns an int from an Integer field, so calling this before setDeg throws
     * NullPointerException; getDeg1 has the same precondition.
     */
    public int getDeg() {
        return deg;
    }

    /**
     * Keeps deg1 a quarter-turn from deg: above 90 it subtracts 90, otherwise it adds 90, so 120
     * gives 30, 45 gives 135 and 90 gives 180.
     */
    public void setDeg(int deg) {
        if (deg > 90) {
            this.deg1 = deg - 90;
        } else {
            this.deg1 = deg + 90;
        }
        this.deg = deg;
    }

    public Double getMm1() {
        return mm1;
    }

    public void setMm1(Double mm1) {
        this.mm1 = mm1;
    }

    public Double getD1() {
        return d1;
    }

    public void setD1(Double d1) {
        this.d1 = d1;
    }

    public int getDeg1() {
        return deg1;
    }

    @Override
    public String toString() {
        return "CurvatureEntity{" +
                "mm=" + mm +
                ", mm1=" + mm1 +
                ", d=" + d +
                ", d1=" + d1 +
                ", deg=" + deg +
                ", deg1=" + deg1 +
                '}';
    }
}
