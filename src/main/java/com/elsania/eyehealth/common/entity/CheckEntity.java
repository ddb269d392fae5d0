package com.elsania.eyehealth.common.entity;

import android.text.TextUtils;

public class CheckEntity{
    //id
    private int checkId;
    //这个id上的异常
    private String exception;
    //判断是不是其他异常
    private boolean  isCheckOtherId =false;
    private boolean  isLegal =false;

    public int getCheckId() {
        return checkId;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }


    /**
     * True when checkId is not TYPE_DEFAULT and the item is either not the other
     * option or has a non-empty exception. The flag is recomputed on every call.
     */
    public boolean isLegal() {
        isLegal =false;
        if (checkId != Constants.TYPE_DEFAULT) {
            if (!isCheckOtherId){
                isLegal =true;
            }
            if (!TextUtils.isEmpty(exception)){
                isLegal =true;
            }
        }
        return isLegal;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    // 给其他选项添加上判断
    public void setCheckIdIsOther(boolean checkOtherId) {
        isCheckOtherId = checkOtherId;
    }

    public boolean isCheckOtherId() {
        return isCheckOtherId;
    }

    @Override
    public String toString() {
        // Prints the cached flag, which stays false until isLegal() has been called.
        return "CheckEntity{" +
                "isLegal="+isLegal+
                ", isCheckOtherId="+isCheckOtherId+
                ", exception='" + exception + '\'' +
                '}';
    }
}
