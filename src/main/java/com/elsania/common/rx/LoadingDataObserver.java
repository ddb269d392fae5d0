/*
 * Observer for BaseResponse streams that unwraps the data field for onSuccess and hides an
 * optional loading view, setting it to GONE, when the stream errors or completes. Error messages
 * reach onError after an optional toast.
 */
package com.elsania.common.rx;

import android.view.View;

import com.elsania.common.http.BaseResponse;
import com.elsania.common.util.ToastUtils;

public abstract class LoadingDataObserver<T> extends BaseDataObserver<T> {
    private View mLoadingView;

    public LoadingDataObserver() {
    }

    public LoadingDataObserver(View mLoadingView) {
        this.mLoadingView = mLoadingView;
    }

    @Override
    public void doOnError(String errorMsg) {
        dismissLoading();
        if (!isHideToast()) {
            // Unlike CommonObserver, there is no main-thread check, so showToast is called on
            // whichever thread delivers the error.
            ToastUtils.showToast(errorMsg);
        }
        onError(errorMsg);
    }

    @Override
    public void doOnNext(BaseResponse<T> value) {
        onSuccess(value.data);
    }

    @Override
    public void doOnCompleted() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    protected abstract void onError(String errorMsg);

    protected abstract void onSuccess(T data);
}
