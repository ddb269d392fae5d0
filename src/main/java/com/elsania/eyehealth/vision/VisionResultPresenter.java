/*
 * Submits a student's uncorrected and corrected eye results and reports the outcome through the
 * view. putEyeCheckResult clears the isReplay flag before any work starts and sets it back when a
 * server call, local save or upload finishes or fails. In the local link style, values go to the
 * server through the API service. When visual_type is 1, any value containing "+" is first turned
 * into a chart value by getVisual5, and the original text is sent alongside it. In the Wi-Fi link
 * style, the values fill a plan record that is either saved locally or uploaded.
 */
package com.elsania.eyehealth.vision;

import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.db.DBCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.simple.MainContract;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.visualchartcontrol.Config;

public class VisionResultPresenter extends BasePresenter<MainContract.Model, VisionCheckResultView> {

    /**
     * True when a submission may start; false while one is in flight, so repeated calls are
     * ignored until a callback or the catch block restores it.
     */
    public boolean isReplay = true;

    public VisionResultPresenter(VisionCheckResultView rootView) {
        super(rootView);
    }

    /**
     * 上传裸眼视力和矫正视力
     */
    public void putEyeCheckResult(final int glasses, String examiner, String visionDeviceNo, String leftEye, String rightEye,
                                  String remarkLeft, String remarkRight, String visionReason) {
        // Returns silently, with no loading or message, while a previous submission has not
        // finished.
        if (!isReplay) {
            return;
        }
        // Each raw value stays null unless its matching "+" conversion below runs, so the server
        // gets null for any value that was not converted.
        String visionRightRaw = null, visionLeftRaw = null, glassRightRaw = null, glassLeftRaw = null;
        mRootView.showLoading();
        try {
            isReplay = false;
            // saveType defaults to 0 and is read from the launching intent's "saveType" extra only
            // when the view is a VisionCheckResultActivity.
            int saveType = 0;
            if (mRootView != null && mRootView instanceof VisionCheckResultActivity) {
                saveType = ((VisionCheckResultActivity) mRootView).getIntent().getIntExtra("saveType", 0);
            }
            String deviceType = DataCenter.getInstance().getDeviceType();

            if (TextUtils.isEmpty(deviceType)) {
                deviceType = "shoudong";
            }
            int linkStyle = SgApp.getCurrentLinkStyle();
            if (linkStyle == SgApp.LINK_STYLE_LOCAL) {// 联网版
                if (SgApp.visual_type == 1) {
                    // Example: leftEye "0.5 +1" becomes raw "0.5+1"; getVisual5 looks up "0.5",
                    // and if that is index i of chartListC, the value sent is chartListC5[i];
                    // otherwise the raw text itself is sent.
                    if (!TextUtils.isEmpty(leftEye) && leftEye.contains("+")) {
                        visionLeftRaw = leftEye.replace(" ", "");
                        leftEye = getVisual5(visionLeftRaw);
                    }
                    if (!TextUtils.isEmpty(rightEye) && rightEye.contains("+")) {
                        visionRightRaw = rightEye.replace(" ", "");
                        rightEye = getVisual5(visionRightRaw);
                    }
                    if (!TextUtils.isEmpty(remarkLeft) && remarkLeft.contains("+")) {
                        glassLeftRaw = remarkLeft.replace(" ", "");
                        remarkLeft = getVisual5(glassLeftRaw);
                    }
                    if (!TextUtils.isEmpty(remarkRight) && remarkRight.contains("+")) {
                        glassRightRaw = remarkRight.replace(" ", "");
                        remarkRight = getVisual5(glassRightRaw);
                    }
                }
                // Sends the converted values, the glass values held in DataCenter, the device
                // type, saveType and the four raw strings, composed with RxHelper's io_main
                // transformer and bound to the presenter lifecycle.
                Api.getApiService().saveVisionResult(glasses, examiner, visionDeviceNo, leftEye, rightEye, remarkLeft, remarkRight, visionReason, deviceType, saveType,
                        DataCenter.getInstance().getGlassLeft(), DataCenter.getInstance().getGlassRight(), visionLeftRaw, visionRightRaw, glassLeftRaw, glassRightRaw)
                        .compose(RxHelper.<BaseResponse>io_main())
                        .as(bindLifecycle())
                        .subscribe(new CommonObserver<BaseResponse>() {

                            @Override
                            protected void onError(String errorMsg) {
                                isReplay = true;
                                mRootView.hideLoading();
                                mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                            }

                            @Override
                            protected void onSuccess(BaseResponse data) {
                                isReplay = true;
                                mRootView.hideLoading();
                                ToastUtils.showToast(data.message);
                                // On success the eye data is stored, the screen closes and the
                                // student's vision count is cleared. Code 4 stores the data but
                                // keeps the screen open with a reminder, and code 10 reminds and
                                // closes. Any other code only shows the toast.
                                if (data.succeed()) {
                                    mRootView.saveEyesData();
                                    mRootView.finishActivity();
                                    DBCenter.getInstance().clearVisionCount(DataCenter.getInstance().getCurrentStudentIdCard());
                                } else if (data.resultCode == 4) {
                                    mRootView.saveEyesData();
                                    mRootView.showRemind(data.message);
                                } else if (data.resultCode == 10) {
                                    mRootView.showRemind(data.message);
                                    mRootView.finishActivity();
                                }
                            }
                        });
            } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                // The default-school direct style reuses the plan record held in DataCenter; any
                // other style builds a new record from the local student's card number.
                ScreeningPlanInfoModel planInfoModel;
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    planInfoModel = DataCenter.getInstance().getPlanInfoModel();
                } else {
                    planInfoModel = new ScreeningPlanInfoModel(DataCenter.getInstance().getStudentLocalEntity().getCardNo());
                }
                planInfoModel.setExamineId(DataCenter.getInstance().getUserData().getUser().getId());
                planInfoModel.setExaminator(DataCenter.getInstance().getUserData().getUser().getUsername());
                // Empty values are stored as null. Non-numeric text, such as a value with "+",
                // makes Float.valueOf throw, and the catch block reports a data-format error
                // instead.
                planInfoModel.setNakedVisionLeft(TextUtils.isEmpty(leftEye) ? null : Float.valueOf(leftEye));
                planInfoModel.setNakedVisionRight(TextUtils.isEmpty(rightEye) ? null : Float.valueOf(rightEye));
                planInfoModel.setCvaLeft(TextUtils.isEmpty(remarkLeft) ? null : Float.valueOf(remarkLeft));
                planInfoModel.setCvaRight(TextUtils.isEmpty(remarkRight) ? null : Float.valueOf(remarkRight));
                planInfoModel.setGlasses(glasses);
                planInfoModel.setVisionReason(visionReason);
                // The device type goes into the device-number field, and the passed device number
                // is kept in reserve1.
                planInfoModel.setVisionDeviceNo(deviceType);
                planInfoModel.setReserve1(visionDeviceNo);
                planInfoModel.setVersionExamineDate(CommonDateUtil.getCurrentDate());
                planInfoModel.setVersionStatus(1);
                // The local save runs synchronously, so the flag, toast, loading and closing are
                // handled right here, with no callback.
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    ScreeningPlanInfoCrud.upgradeWithSave(planInfoModel, 0, 1, 0, 0, 0);
                    isReplay = true;
                    ToastUtils.showToast("数据保存成功");
                    mRootView.hideLoading();
                    mRootView.finishActivity();
                } else {
                    new UploadInfoModel().uploadInfoWithType(planInfoModel, 0, new UploadInfoModel.Callback() {
                        @Override
                        public void onError(String err) {
                            isReplay = true;
                            mRootView.hideLoading();
                            mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        public void onSuccess(ResponsePhysique<EasyBean> bean) {
                            isReplay = true;
                            mRootView.hideLoading();
                            String message = "提交数据成功";
                            // The default success text is shown only when the upload succeeds with
                            // an empty message. A failed upload shows its own message even if that
                            // is empty, and the screen closes only on success.
                            if (!bean.succeed() || !TextUtils.isEmpty(bean.getMessage())) {
                                message = bean.getMessage();
                            }
                            ToastUtils.showToast(message);
                            if (bean.succeed()) {
                                mRootView.finishActivity();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Also catches exceptions thrown before any request starts, such as number parsing.
            // isReplay is restored only when the view is present.
            if (mRootView != null) {
                isReplay = true;
                mRootView.hideLoading();
                mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            }
            LogUtils.d("saveVisionResult e : " + e);
        }
    }

    /**
     * 获取5分制视力
     */
    private String getVisual5(String visual) {
        // The "+" is escaped because split takes a regex; only the text before the first "+" is
        // matched, after trimming. The lookup relies on chartListC and chartListC5 being
        // index-aligned, and an unmatched value is returned unchanged.
        String value = visual.split("\\+")[0];
        for (int i = 0; i < Config.chartListC.size(); i++) {
            if (Config.chartListC.get(i).equals(value.trim())) {
                return Config.chartListC5.get(i);
            }
        }
        return visual;
    }
}
