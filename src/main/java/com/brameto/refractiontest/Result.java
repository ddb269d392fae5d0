/*
 * Plain string holder for one round's result, produced by RefractionUtils.toResult.
 */
package com.brameto.refractiontest;

public class Result {
    public String degree;
    public String astigmia;
    public String theta;
}
