/*
 * Declares RxCache providers: each wraps a source Observable, caches its emitted value for two
 * minutes under the given dynamic key, refetches when the evict flag is set, and returns the value
 * wrapped in Reply.
 */
package com.elsania.eyehealth.base.net.cache;

import com.elsania.eyehealth.common.entity.AddressBook;
import com.elsania.eyehealth.common.entity.Wanandroid;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;
import io.rx_cache2.Reply;

import java.util.concurrent.TimeUnit;

public interface ApiCacheService {
    @LifeCache(duration = 2, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<AddressBook>> getAddressBook(Observable<AddressBook> oAddressBook, DynamicKey dynamicKey, EvictDynamicKey evictDynamicKey);


    @LifeCache(duration = 2, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<Wanandroid>> testApi(Observable<Wanandroid> oTestApi, DynamicKey dynamicKey, EvictDynamicKey evictDynamicKey);

}
