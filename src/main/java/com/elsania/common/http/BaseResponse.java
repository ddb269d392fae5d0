/*
 * Generic envelope for a server reply with a result code, a message and typed data; succeed() is
 * true only when the code equals 1.
 */
package com.elsania.common.http;

public class BaseResponse<T> {

    //状态码
    public int resultCode;

    //服务器返回消息
    public String message;

    //服务器返回数据
    public T data;

    public BaseResponse() {
    }

    public boolean succeed() {
        // A freshly constructed instance has code 0, so it reports failure until populated.
        return this.resultCode == 1;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "resultCode=" + resultCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
