package com.elsania.common.rx;

import android.net.ParseException;

import com.elsania.common.http.ServerException;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * An error turned into the text shown to the user (getMessage); the original is the cause.
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ApiException handleException(Throwable e) {
        String message;
        if (e instanceof ServerException) {
            // The server's own message.
            message = e.getMessage();
        } else if (e instanceof HttpException) {
            message = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "连接失败";
        } else if (e instanceof SSLException) {
            message = "证书验证失败";
        } else {
            message = "未知错误";
        }
        return new ApiException(message, e);
    }
}
