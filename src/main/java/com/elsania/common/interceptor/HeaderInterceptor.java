/*
 * Adds a fixed set of headers, supplied at construction, to each request that passes through, then
 * proceeds; with a null or empty map the request goes on as a plain copy.
 */
package com.elsania.common.interceptor;

import com.elsania.common.util.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private Map<String, Object> headerMaps = new TreeMap<>();

    public HeaderInterceptor(Map<String, Object> headerMaps) {
        this.headerMaps = headerMaps;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.d("HeaderInterceptor : " + headerMaps);
        Request.Builder builder = chain.request().newBuilder();
        if (null != headerMaps && headerMaps.size() > 0) {
            for (Map.Entry<String, Object> entry : headerMaps.entrySet()) {
                // Each value must be a String, since any other type makes this cast throw
                // ClassCastException and the call fails; addHeader keeps headers of the same name
                // already on the request.
                builder.addHeader(entry.getKey(), (String) entry.getValue());
            }
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}
