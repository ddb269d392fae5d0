/*
 * Holds one process-wide OkHttp builder and, once init is called, the OkHttpClient and Retrofit
 * built from it. The private constructor sets timeouts plus header, relogin and logging
 * interceptors; the chainable setters then add headers, extra interceptors, SSL settings, cookies
 * or a disk cache to that same builder. init must come after every setter, since it builds the
 * client from the builder's state at that moment, and before getRetrofit or getOkhttpClient, which
 * return null until then. Retrofit gets an RxJava2 call adapter and a Gson converter.
 */
package com.elsania.common.http;

import android.text.TextUtils;

import com.elsania.common.base.AppConstant;
import com.elsania.common.interceptor.AddCookiesInterceptor;
import com.elsania.common.interceptor.AddHeaderInterceptor;
import com.elsania.common.interceptor.CacheInterceptor;
import com.elsania.common.interceptor.HeaderInterceptor;
import com.elsania.common.interceptor.HttpLoggingInterceptor;
import com.elsania.common.interceptor.ReceivedCookiesInterceptor;
import com.elsania.common.interceptor.ReloginInterceptor;
import com.elsania.common.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private OkHttpClient.Builder mOkHttpClientBuilder;

    private Retrofit mRetrofit;

    private OkHttpClient mOkHttpClient;

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * makes that creation lazy and run once.
     */
    private static class NetWorkManagerHolder {
        private final static RetrofitManager INSTANCE = new RetrofitManager();
    }

    public static final RetrofitManager getInstance() {
        return NetWorkManagerHolder.INSTANCE;
    }

    public void init(String baseUrl) {
        // Calling init again rebuilds the client and Retrofit from the builder, including anything
        // added since the last call, and replaces the previous instances.
        mOkHttpClient = mOkHttpClientBuilder.build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//RxJava
                .addConverterFactory(GsonConverterFactory.create())//Json转换
                .client(mOkHttpClient)
                .build();
    }

    public OkHttpClient getOkhttpClient() {
        return mOkHttpClient;
    }

    private RetrofitManager() {
        // Read and write may each take up to 900 seconds (15 minutes), connect up to 60. Network
        // interceptors run in the order added, so the logger sees the request before any network
        // interceptor added later by the setters.
        mOkHttpClientBuilder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .readTimeout(900, TimeUnit.SECONDS)
                .writeTimeout(900, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new AddHeaderInterceptor())//添加头部拦截器
                .addInterceptor(new ReloginInterceptor())//token失效重新登录拦截器
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(AppConstant.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));//日志拦截器
    }

    /**
     * 添加请求报文头部Header
     *
     * @param headers 请求头
     */
    public RetrofitManager setHeaders(Map<String, Object> headers) {
        // Each call adds another HeaderInterceptor rather than replacing an earlier one.
        mOkHttpClientBuilder.addNetworkInterceptor(new HeaderInterceptor(headers));
        return this;
    }

    /**
     * 添加拦截器
     */
    public RetrofitManager addInterceptor(Interceptor interceptor) {
        mOkHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    /***************
     * @return com.elsania.common.http.RetrofitManager
     * @Description: 添加默认的证书
     **************/
    public RetrofitManager setSslSocketFactory() {
        SSLUtils.SSLParams sslParams = SSLUtils.getSslSocketFactory();
        // Default SSLUtils parameters replace any socket factory set by an earlier call.
        mOkHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        return this;
    }

    /***************
     * @param certificates
     * @return com.elsania.common.http.RetrofitManager
     * @Description: 添加证书
     **************/
    public RetrofitManager setSslSocketFactory(InputStream... certificates) {
        SSLUtils.SSLParams sslParams = SSLUtils.getSslSocketFactory(certificates);
        mOkHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        return this;
    }

    /***************
     * @param isCache
     * @return com.elsania.common.http.RetrofitManager
     * @Description: 添加cookie
     **************/
    public RetrofitManager setCookie(boolean isCache) {
        // false leaves the builder untouched; true adds ReceivedCookiesInterceptor as an
        // application interceptor and AddCookiesInterceptor as a network interceptor.
        if (isCache)
            mOkHttpClientBuilder.addInterceptor(new ReceivedCookiesInterceptor())
                    .addNetworkInterceptor(new AddCookiesInterceptor());
        return this;
    }

    /***************
     * @return com.elsania.common.http.RetrofitManager
     * @Description: 添加Http缓存
     **************/
    public RetrofitManager setCache() {

        // Fixed cache of 1024 * 1024 * 100 = 104,857,600 bytes (100 MiB) in the app's own cache folder.
        Cache cache = new Cache(new File(Utils.getApp().getCacheDir(), "rxHttpCacheData"), 1024 * 1024 * 100);
        // One CacheInterceptor instance is registered as both application and network interceptor,
        // so it sees each request before the cache lookup and each response that comes from the
        // network.
        CacheInterceptor cacheInterceptor = new CacheInterceptor();

        mOkHttpClientBuilder.addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .cache(cache);

        return this;
    }

    /***************
     * @param cacheUrl
     * @param maxCacheSize
     * @return com.elsania.common.http.RetrofitManager
     * @Description: 设置http缓存
     **************/
    public RetrofitManager setCache(String cacheUrl, long maxCacheSize) {
        // Skips silently on an empty path or non-positive size; for example setCache(dir, 0) adds
        // nothing and any earlier cache stays in place.
        if (!TextUtils.isEmpty(cacheUrl) && maxCacheSize > 0) {
            CacheInterceptor cacheInterceptor = new CacheInterceptor();
            Cache cache = new Cache(new File(cacheUrl), maxCacheSize);

            mOkHttpClientBuilder.addInterceptor(cacheInterceptor)
                    .addNetworkInterceptor(cacheInterceptor)
                    .cache(cache);

        }

        return this;
    }

    /***************
     * @return retrofit2.Retrofit
     * @Description: get Retrofit instance
     **************/
    public Retrofit getRetrofit() {
        return mRetrofit;
    }

}
