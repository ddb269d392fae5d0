package com.elsania.eyehealth.common.entity;

/**
 * Reply of the template call ApiService.testApi (GET wxarticle/chapters/json) used by
 * common.simple; only shown as text.
 */
public class Wanandroid {

    private int errorCode;

    private String errorMsg;

    @Override
    public String toString() {
        return "Wanandroid{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
