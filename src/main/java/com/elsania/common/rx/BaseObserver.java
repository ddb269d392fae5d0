/*
 * Adapts the RxJava Observer callbacks to simpler hooks: values go to doOnNext, completion to
 * doOnCompleted, and errors are converted by ApiException.handleException into a message passed to
 * doOnError.
 */
package com.elsania.common.rx;

import io.reactivex.Observer;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onNext(T value) {
        doOnNext(value);
    }

    @Override
    public final void onError(Throwable throwable) {
        ApiException apiException = ApiException.handleException(throwable);
        doOnError(apiException.getMessage());
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }

    /**
     * 完成
     */
    public abstract void doOnCompleted();

    /**
     * 错误
     *
     * @param errorMsg
     */
    public abstract void doOnError(String errorMsg);

    /**
     * 请求成功
     *
     * @param data
     */
    public abstract void doOnNext(T data);

    /**
     * 是否隐藏toast
     * @return
     */
    protected boolean isHideToast() {
        return true;
    }
}
