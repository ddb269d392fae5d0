/*
 * Sends one physique record to the server and drives the view from the result: loading, a toast
 * with the server's message, then finishing the screen or showing a reminder. The isReplay flag
 * blocks a new submission while one is pending and is reset in each callback. For height-weight
 * records, a disease-recheck value from DataCenter is attached before sending and removed only
 * after the server reports success.
 */
package com.elsania.eyehealth.physique;

import android.util.Log;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.simple.MainContract;

public class PhysiquePresenter extends BasePresenter<MainContract.Model, PhysiqueDataView> {

    private static final String TAG = "PhysiquePresenter";

    /**
     * True when no request is pending; commit sets it false and the callbacks set it back.
     */
    public boolean isReplay = true;

    public PhysiquePresenter(PhysiqueDataView rootView) {
        super(rootView);
    }

    public void commit(final PhysiqueEntity body) {

        // Only save type 1 with a non-null student card gets the recheck value attached.
        if (body.getSaveType() == ConstantPhysique.SAVE_TYPE_1_HW) {
            if (body.getStudentCard() != null) {
                body.setDiseaseRecheck(DataCenter.getInstance().getDiseaseRecheck(body.getStudentCard()));
            }
        }
        // This log runs before the gate, so blocked submissions are still logged.
        LogUtils.d("网络 提交数据:" + body.toString());
        // A call made while a request is pending returns silently, without showing loading.
        if (!isReplay) {
            return;
        }

        Log.e(TAG, "commit: " + body.toString());
        mRootView.showLoading();
        try {
            // The flag is cleared before the request is built, so a second tap during the call is
            // ignored.
            isReplay = false;
            Api.getApiService()
                    .commitPhysiqueData(body)
                    .compose(RxHelper.io_main())
                    .subscribe(new CommonObserver<ResponsePhysique>() {
                        @Override
                        protected void onError(String errorMsg) {
                            // Resetting the flag on error allows a retry; the view checks guard
                            // against a screen that is already gone.
                            isReplay = true;
                            if (null != mRootView) {
                                mRootView.hideLoading();
                                mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                            }
                        }

                        @Override
                        protected void onSuccess(ResponsePhysique t) {
                            isReplay = true;
                            if (null != mRootView) {
                                mRootView.hideLoading();
                            }
                            // The server's message is shown whatever the result code.
                            ToastUtils.showToast(t.getMessage());
                            // On success the screen closes and the recheck value is dropped. A
                            // failed submission keeps the value for the next attempt.
                            if (t.succeed()) {
                                if (null != mRootView) mRootView.finishActivity();
                                if (body.getSaveType() == ConstantPhysique.SAVE_TYPE_1_HW) {
                                    if (body.getStudentCard() != null)
                                        DataCenter.getInstance().removeDiseaseRecheck(body.getStudentCard());
                                }
                            } else if (t.getResultCode() == 4) {
                                if (null != mRootView) mRootView.showRemind(t.getMessage());
                            } else if (t.getResultCode() == 10) {
                                if (null != mRootView) mRootView.showRemind(t.getMessage());
                                if (null != mRootView) mRootView.finishActivity();
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception while building or subscribing resets the flag and reports a data-format
            // error, but only while a view is attached.
            if (null != mRootView) {
                isReplay = true;
                mRootView.hideLoading();
                mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            }
            LogUtils.d("saveVisionResult e : " + e);
        }

    }
}
