/*
 * Wraps a value with a validation flag that starts as legal. isCanUpload refuses both illegal
 * flags, and shouldShowReason is true only for the has-empty flag.
 */
package com.elsania.eyehealth.common.database;

public class CommitData<T> {
    //默认为合法
    //非法
    public static final int FLAG_ILLEGAL = 0;
    //有数据但存在问题
    public static final int FLAG_HAS_EMPTY = 1;
    //合法
    public static final int FLAG_LEGAL = 2;

    public static final int FLAG_ILLEGAL_OUT_RANGE = 11;

    public T data;//数据

    public int flag = FLAG_LEGAL;

    public String outRangeHint;

    public CommitData(T data) {
        this.data = data;
    }

    //true:可以上传
    public boolean isCanUpload(){
        return this.flag != FLAG_ILLEGAL && flag != FLAG_ILLEGAL_OUT_RANGE;
    }

    //true:需要显示原因
    public boolean shouldShowReason(){
        return this.flag == FLAG_HAS_EMPTY;
    }
}
