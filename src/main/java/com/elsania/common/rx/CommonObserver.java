/*
 * Observer that hands successful values to onSuccess and error messages to onError, dismissing an
 * optional progress dialog when the stream errors or completes. onSubscribe does nothing with the
 * Disposable it receives.
 */
package com.elsania.common.rx;

import android.app.Dialog;
import android.os.Looper;

import com.elsania.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public abstract class CommonObserver<T> extends BaseObserver<T> {

    private Dialog mProgressDialog; //ProgressDialog

    public CommonObserver() {
    }

    public CommonObserver(Dialog dialog) {
        mProgressDialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void doOnError(String errorMsg) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (!isHideToast()) {
            // Toasts only when running on the main thread; on other threads the toast is skipped
            // but onError still runs. Since isHideToast returns true by default, a subclass must
            // override it to get any toast.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtils.showToast(errorMsg);
            }
        }
        onError(errorMsg);
    }

    @Override
    public void doOnNext(T data) {
        onSuccess(data);
    }

    @Override
    public void doOnCompleted() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected abstract void onError(String errorMsg);

    protected abstract void onSuccess(T data);
}
