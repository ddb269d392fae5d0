// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), not served by any registry: an OkHttp
// interceptor that sends every request to the global domain set at run time, replacing the scheme, host
// and port of the request's URL.
package me.jessyan.retrofiturlmanager;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    private static final String TAG = "RetrofitUrlManager";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;
    private volatile boolean debug;

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(redirect(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /**
     * @param domain e.g. "http://127.0.0.1:8088/"; an unparsable value throws IllegalArgumentException
     */
    public void setGlobalDomain(String domain) {
        HttpUrl url = HttpUrl.parse(domain);
        if (url == null) {
            throw new IllegalArgumentException("Illegal domain: " + domain);
        }
        globalDomain = url;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private Request redirect(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl newUrl = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        if (debug) {
            Log.d(TAG, request.url() + " -> " + newUrl);
        }
        return request.newBuilder().url(newUrl).build();
    }
}
