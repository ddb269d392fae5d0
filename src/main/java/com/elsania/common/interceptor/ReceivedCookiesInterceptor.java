/*
 * Runs the request, then records details of the response in shared preferences before returning it
 * unchanged. Set-Cookie headers replace the stored cookie set that AddCookiesInterceptor reads on
 * later requests, and a non-empty Date header is converted to epoch milliseconds and saved under
 * the "date" key.
 */
package com.elsania.common.interceptor;

import android.net.ParseException;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.SPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    private Gson gson;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String SP_DATE = "date";
    private Charset charset = UTF8;

    public ReceivedCookiesInterceptor() {
        this.gson = new Gson();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>();
            for (String header : originalResponse.headers("Set-Cookie")) {
                LogUtils.d("header : " + header);
                cookies.add(header);
            }
            // The new set overwrites the old one rather than merging with it, so cookies missing
            // from this response are dropped, while a response with no Set-Cookie header keeps the
            // previous set.
            SPUtils.getInstance().put(AddCookiesInterceptor.SPKEY_COOKIE, cookies);
            LogUtils.d("ReceivedCookiesInterceptor cookies : " + cookies);
        }

        //store the date
        if (originalResponse.header("Date") != null && !originalResponse.header("Date").isEmpty()) {
            long date = dateToStamp(originalResponse.header("Date"));
            SPUtils.getInstance().put(SP_DATE, date);
        }

        return originalResponse;
    }

    //日期字符串转换为时间戳
    public static long dateToStamp(String s) throws ParseException {
        // Uses the legacy Date(String) parser, which throws IllegalArgumentException on text it
        // cannot read; the Calendar round trip returns the same millisecond value as
        // date.getTime().
        Date date = new Date(s);

        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        return cd.getTimeInMillis();
    }
}
