/*
 * Runs the request, reads the JSON body, and reports its resultCode to ReloginController before
 * returning the response itself. The body is parsed as BaseResponse with Gson; any parse failure
 * is only logged, so the caller gets the original response either way.
 */
package com.elsania.common.interceptor;

import com.elsania.common.http.BaseResponse;
import com.elsania.common.util.LogUtils;
import com.melrevel.relogin.utils.ReloginController;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

public class ReloginInterceptor implements Interceptor {

    private Gson gson;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String SP_DATE = "date";
    private Charset charset = UTF8;

    public ReloginInterceptor() {
        this.gson = new Gson();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        BufferedSource source = originalResponse.body().source();
        // Buffer the whole body so it can be read without consuming it
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // Reading from a clone leaves the buffered bytes in place, so whoever consumes
        // originalResponse afterwards can still read the full body.
        Buffer buf = buffer.clone();
        String bodyString = buf.readString(charset);
        try {
            BaseResponse baseResponse = gson.fromJson(bodyString, BaseResponse.class);
            // Gson returns null for an empty body, and then no code is reported.
            if (baseResponse != null) {
                ReloginController.getInstance().setResponseCode(baseResponse.resultCode);
            }
        } catch (Exception e) {
            LogUtils.d("ReloginInterceptor exception : " + e);
        }

        return originalResponse;
    }

}
