/*
 * Observer for streams of BaseResponse values; onNext forwards the whole wrapper, unchanged, to
 * doOnNext.
 */
package com.elsania.common.rx;

import com.elsania.common.http.BaseResponse;

public abstract class BaseDataObserver<T> extends BaseObserver<BaseResponse<T>> {
    @Override
    public void onNext(BaseResponse<T> value) {
        doOnNext(value);
    }
}
