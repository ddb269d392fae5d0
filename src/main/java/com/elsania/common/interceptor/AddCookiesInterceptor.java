/*
 * Attaches cookies saved by ReceivedCookiesInterceptor to each request passing through, adding
 * every stored string as its own Cookie header on a rebuilt copy of the request before it
 * continues down the chain.
 */
package com.elsania.common.interceptor;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.SPUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    public static final String SPKEY_COOKIE = "cookie";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Set<String> preferences = (HashSet) SPUtils.getInstance().getStringSet(SPKEY_COOKIE, new HashSet<>());
        LogUtils.d("AddCookiesInterceptor preferences : " + preferences);
        if (preferences != null) {
            for (String cookie : preferences) {
                // addHeader is used rather than header, so several stored cookies give several
                // Cookie headers instead of replacing one another; an empty stored set leaves the
                // request unchanged.
                builder.addHeader("Cookie", cookie);
                LogUtils.d("Adding Header Cookie--->: " + cookie);
            }
        }
        return chain.proceed(builder.build());
    }
}
