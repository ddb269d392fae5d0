package com.elsania.eyehealth.common.entity;

/**
 * Reply envelope of the plan/physique calls: resultCode, message and data like BaseResponse, plus
 * an abnormal mark the upload code sets when some records were rejected.
 */
public class ResponsePhysique<T> {

    private int resultCode;

    private String message;

    private T data;

    private boolean abnormal;

    /**
     * Only a resultCode of 1 counts as success, as in BaseResponse.
     */
    public boolean succeed() {
        return resultCode == 1;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }
}
