/*
 * Builds the two request streams on Api's services. testApi returns the service call with
 * RxHelper.io_main applied. testCacheApi wraps the same call in the cache service under DynamicKey
 * "username", and EvictDynamicKey evicts that entry when the device is connected, so online
 * requests refetch and offline ones can be served from cache. Both map steps return their input
 * unchanged.
 */
package com.elsania.eyehealth.common.simple;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.elsania.common.rx.RxHelper;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.Wanandroid;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

public class MainModel implements MainContract.Model {
    @Override
    public Observable<Wanandroid> testApi() {
        return Api.getApiService().testApi().compose(RxHelper.io_main()).map(new Function<Wanandroid, Wanandroid>() {
            @Override
            public Wanandroid apply(Wanandroid wanandroid) throws Exception {
                return wanandroid;
            }
        });
    }

    @Override
    public Observable<Reply<Wanandroid>> testCacheApi() {

        // NetworkUtils.isConnected() runs once, when this method is called, not when the returned
        // stream is subscribed.
        return Api.getApiCacheService().testApi(Api.getApiService().testApi(),
                new DynamicKey("username")
                , new EvictDynamicKey(NetworkUtils.isConnected())
        )
                .compose(RxHelper.io_main())
                .map(new Function<Reply<Wanandroid>, Reply<Wanandroid>>() {
                    @Override
                    public Reply<Wanandroid> apply(Reply<Wanandroid> wanandroidReply) throws Exception {
                        return wanandroidReply;
                    }
                });
    }

    /**
     * This model holds no resources or context, so both lifecycle hooks are empty.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void setContext(FragmentActivity context) {

    }
}
