/*
 * Lazily creates and caches, in static fields shared by every caller, a Retrofit proxy of
 * ApiService taken from RetrofitManager and an RxCache proxy of ApiCacheService persisted as Gson
 * JSON under the app's files directory.
 */
package com.elsania.eyehealth.base.net;

import android.util.SparseArray;

import com.elsania.common.http.RetrofitManager;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.base.net.cache.ApiCacheService;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

public class Api {
    public static String DOMAIN_WIFI = "http://app.eyecare.example/";
    public static String DOMAIN_WIFI_TEST = "http://testapp.eyecare.example:8900/";

    public static String DOMAIN = "http://%s:8088/";
    static SparseArray<ApiService> serviceHashMap = new SparseArray<>();
    static ApiCacheService mApiCacheService;
    private final static int KEY_API = 1;

    /**
     * Any exception during creation is only printed, which leaves the KEY_API slot empty.
     */
    public static void initService() {
        try {
            ApiService api = RetrofitManager.getInstance().getRetrofit().create(ApiService.class);
            serviceHashMap.put(KEY_API, api);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs initService while the slot is empty, so a failed creation is retried on each call
     * and null can still be returned.
     */
    public static ApiService getApiService() {
        ApiService apiService = serviceHashMap.get(KEY_API);
        if (apiService == null) {
            initService();
        }
        return serviceHashMap.get(KEY_API);
    }

    public static ApiCacheService getApiCacheService() {
        if (mApiCacheService == null) {
            mApiCacheService = new RxCache
                    .Builder()
                    .persistence(Utils.getApp().getFilesDir(), new GsonSpeaker())
                    .using(ApiCacheService.class);
        }
        return mApiCacheService;
    }
}
