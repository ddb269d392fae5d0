package com.elsania.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * 子线程请求, 主线程回调: subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the source once on the io scheduler and returns at once. Emissions are dropped; an
     * error goes to the RxJavaPlugins error handler (SgApp logs it).
     */
    public static <T> Disposable runAsync(ObservableOnSubscribe<T> source) {
        return Observable.create(source).subscribeOn(Schedulers.io()).subscribe();
    }
}
