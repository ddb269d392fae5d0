/*
 * Resolves a scanned card number to a student, either from the local LitePal screening-plan table
 * or from one of two server endpoints, stores the student in the DataCenter singleton and tells
 * the IZxing view which screen to open next. It also submits the full-check request and maps its
 * result codes to dialogs. The network paths run through RxHelper.io_main and bindLifecycle before
 * subscribing a CommonObserver. The saveType field is shared state: the local-info call overwrites
 * it from a response header and then uses it, not toWhich, as the navigation target.
 */
package com.elsania.eyehealth.zxing.mvp;

import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.gzip.MyCardUtils;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.CheckAllData;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StudentAndDeviceEntity;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.simple.MainContract;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.litepal.LitePal;

/**
 * 扫码页面
 */
public class ZxingPresenter extends BasePresenter<MainContract.Model, IZxing> {

    /**
     * Name of the response header whose numeric value getScreeningStudentLocalInfoByCardNo copies
     * into the saveType field; that field keeps its value between calls.
     */
    public static final String SAVE_TYPE = "saveType";
    //根据数据缓存类型跳转的key
    private int saveType;

    public ZxingPresenter(IZxing iView) {
        super(iView);
    }

    /**
     * Offline lookup that needs a current plan code, then matches the card against
     * ScreeningPlanInfoModel rows by a derived key plus the plan code; on either miss it only
     * toasts and returns, so the view never navigates.
     */
    public void getStudentInfoFromDb(int toWhich,String cardNo) {
        String planCode = DataCenter.getInstance().getCurrentPlanCode();
        if(TextUtils.isEmpty(planCode)){
            ToastUtils.showToast("筛查任务不存在");
            return;
        }
        String cardNoDecrypted = MyCardUtils.myCardNumberDecrypt(cardNo);
        // The stored cardNo key is the decimal hashCode of the decrypted number followed by its
        // last six characters, or the whole number when it has six or fewer; e.g. decrypted
        // "12345678" gives the hashCode digits then "345678", while "1234" gives the hashCode
        // digits then "1234". Stored rows must use the same scheme or nothing matches.
        String cardNoStr = String.valueOf(cardNoDecrypted.hashCode())+(cardNoDecrypted.length()>6?cardNoDecrypted.substring(cardNoDecrypted.length()-6):cardNoDecrypted);
        // If several rows share the key and plan code, only the first one found is used.
        ScreeningPlanInfoModel screeningPlanInfoModel = LitePal.where("cardNo = ? and planCode = ? ",cardNoStr,planCode).
                findFirst(ScreeningPlanInfoModel.class);
        if(screeningPlanInfoModel == null){
            ToastUtils.showToast("筛查计划中不存在该学生的信息");
            return;
        }
        DataCenter.getInstance().setStudentInfoWifiStyle(screeningPlanInfoModel);
        // The second argument is fixed at 0 here, unlike the local-info path, which passes the
        // stored eye-check flag.
        mRootView.startNextActivity(toWhich,0);
    }

    /**
     * Online lookup by the raw card number, passing toWhich straight to the server; loading is
     * shown here and hidden in onSuccess.
     */
    public void getScreeningStudentWifiInfoByCardNo(int toWhich,String cardNo) {
        mRootView.showLoading();
        Api.getApiService()
                .getScreeningStudentWifiInfoByCardNo(cardNo,toWhich)
                .compose(RxHelper.io_main())
                .as(bindLifecycle())
                .subscribe(new CommonObserver<BaseResponse<StudentEntity>>() {
                    @Override
                    protected void onError(String code) {
                        // Errors show a tip dialog with the given code, or the generic
                        // internet-error text when the code is empty.
                        ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), 3,
                                TextUtils.isEmpty(code)?mRootView.getActivityContext().getResources().getString(R.string.text_internet_error):code);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<StudentEntity> studentEntityBaseResponse) {
                        // Only a succeeded response stores the student and opens the next screen;
                        // other result codes show the server message.
                        if (studentEntityBaseResponse.succeed()) {
                            // Stored before startNextActivity so the student is already in
                            // DataCenter when the next screen is opened.
                            DataCenter.getInstance().setStudentInfoByCardNo(studentEntityBaseResponse.data);
                            mRootView.hideLoading();
                            mRootView.startNextActivity(toWhich,0);
                        }else{
                            mRootView.hideLoading();
                            ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), 3,
                                    !TextUtils.isEmpty(studentEntityBaseResponse.message)? studentEntityBaseResponse.message:mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));
                        }
                    }
                });
    }

    /**
     * desc :获取本地学生信息
     */
    public void getScreeningStudentLocalInfoByCardNo(int toWhich,String cardNo){
        mRootView.showLoading();
        final String deviceType = DataCenter.getInstance().getDeviceType();
        LogUtils.d("deviceType : "+deviceType);
        int fType ;
        // toWhich 0 and 1, and any negative value, are sent unchanged; every other value defaults
        // to 2.
        if(toWhich<=1){
            fType = toWhich;
        }else{
            fType = 2;
        }
        // These overrides replace the default 2 for specific screens: 8 to 3, 9 to 4, 10 to 5, 31
        // to 6, 5 to 7, 32 to 8; e.g. toWhich 9 sends 4, while toWhich 3 stays 2.
        if(toWhich == 8){
            fType = 3;
        }
        if(toWhich == 9){
            fType = 4;
        }
        if(toWhich == 10){
            fType = 5;
        }
        if(toWhich == 31){
            fType = 6;
        }
        if(toWhich == 5){
            fType = 7;
        }
        if(toWhich == 32){
            fType = 8;
        }
        // Copied to a final local so the lambda and the observer can capture it.
        final int finalType = fType;
        // When no API service exists, the method returns before any request is made.
        if(Api.getApiService() == null){
            return;
        }
        Api.getApiService().getScreeningStudentLocalInfoByCardNo(cardNo,finalType,deviceType)
                .map(response -> {
                    // The header is read before the body is handed on; a missing or non-numeric
                    // value leaves saveType as it was from the previous call (0 initially), and a
                    // digit string too large for int makes parseInt throw, which RxJava turns into
                    // an error on the stream.
                    String sType = response.headers().get(SAVE_TYPE);
                    if(!TextUtils.isEmpty(sType) && TextUtils.isDigitsOnly(sType)){
                        saveType = Integer.parseInt(sType);
                    }
                    LogUtils.d("网络 headers :"+response.headers().toString());
                    // Only for server type 2 is the diseaseRecheck header recorded against the
                    // card number, and it is passed even when the header is absent and the value
                    // is null.
                    if(finalType == 2) {
                        String diseaseReCheck = response.headers().get("diseaseRecheck");
                        LogUtils.d("网络 headers diseaseRecheck: " + diseaseReCheck);
                        DataCenter.getInstance().addDiseaseRecheck(cardNo, diseaseReCheck);
                    }
                    // Only the body goes downstream; the headers are not kept.
                    return  response.body();
                })
                .compose(RxHelper.io_main())
                .as(bindLifecycle())
                .subscribe(new CommonObserver<BaseResponse<StudentAndDeviceEntity>>() {
                    @Override
                    protected void onError(String code) {
                        ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), 3,
                                TextUtils.isEmpty(code)?mRootView.getActivityContext().getResources().getString(R.string.text_internet_error):code);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<StudentAndDeviceEntity> studentEntityBaseResponse) {
                        LogUtils.d("getScreeningStudentLocalInfoByCardNo studentEntityBaseResponse : "+studentEntityBaseResponse);
                        // Result code 101 is handled like success, except that its message is also
                        // toasted.
                        if((studentEntityBaseResponse.succeed() || studentEntityBaseResponse.resultCode == 101)){
                            StudentAndDeviceEntity entity = studentEntityBaseResponse.data;
                            // With null data the previous student in DataCenter is kept, yet
                            // navigation below still happens.
                            if(entity!=null) {
                                StudentEntity.ScreeningStudentLocalEntity entityLocal = entity.getScreeningStudentLocal();
                                StudentEntity studentEntity = new StudentEntity();
                                studentEntity.setScreeningStudentLocal(entityLocal);
                                DataCenter.getInstance().setStudentInfoByCardNo(studentEntity);
                                // The eye-check flag is only updated when a local student record
                                // came back; otherwise the earlier flag is passed to
                                // startNextActivity.
                                if(entityLocal!=null){
                                    DataCenter.getInstance().setCheckedEyeTest(entity.getIsCheckedEyeTest());
                                }
                            }
                            if(studentEntityBaseResponse.resultCode == 101){
                                ToastUtils.longToast(studentEntityBaseResponse.message);
                            }
                            // Navigates by the header-derived saveType rather than by toWhich.
                            mRootView.startNextActivity(saveType,DataCenter.getInstance().getIsCheckedEyeTest());
                        }else if(studentEntityBaseResponse.resultCode == 2){
                            ReminderDialog.getConfirmCancelDialog(mRootView.getActivityContext(),
                                    mRootView.getActivityContext().getResources().getString(R.string.txt_ts),
                                    mRootView.getActivityContext().getResources().getString(R.string.reminder_screen_end),
                                    new ReminderDialog.DialogConfirmCallback() {
                                        @Override
                                        public void onConfirm(QMUIDialog dialog, int index) {
                                            if(toWhich == 0) {
                                                mRootView.showEyeTypeChooseDialog();
                                            }
                                        }
                                    });
                        }else{
                            // Any other code shows the server message, or the generic
                            // internet-error text when the message is empty.
                            ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), 3,
                                    !TextUtils.isEmpty(studentEntityBaseResponse.message)? studentEntityBaseResponse.message:mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));
                        }
                    }
                });
    }

    /**
     * 功能：总检接口调用
     */
    public void checkAllItems(String data, String dataId) {
        LogUtils.d("总检  pre : "+data+" : "+dataId);
        mRootView.showLoading();
        // The try only covers building and subscribing the chain, such as the exception thrown
        // when getApiService returns null; failures after subscription arrive in onError instead.
        try {
            Api.getApiService()
                    .checkAllItems(data, dataId)
                    .compose(RxHelper.io_main())
                    .as(bindLifecycle())
                    .subscribe(new CommonObserver<ResponsePhysique<CheckAllData>>() {
                        @Override
                        protected void onError(String message) {
                            LogUtils.d("总检  onError : "+message);
                            mRootView.hideLoading();
                            // The incoming message is only logged; every failure shows the same
                            // generic internet-error text.
                            mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        protected void onSuccess(ResponsePhysique<CheckAllData> checkAllDataBaseResponse) {
                            // Loading is hidden before branching, so it closes for every result
                            // code.
                            mRootView.hideLoading();
                            if (checkAllDataBaseResponse.succeed()) {
                                CheckAllData checkAllData = checkAllDataBaseResponse.getData();
                                mRootView.showCheckAllDialog(checkAllData);
                                LogUtils.d("总检 onSuccess : is success");
                            } else if (checkAllDataBaseResponse.getResultCode() == 4) {
                                mRootView.showRemind(checkAllDataBaseResponse.getMessage());
                                LogUtils.d("总检 onSuccess : code 4 : "+checkAllDataBaseResponse.getMessage());
                            }else if(checkAllDataBaseResponse.getResultCode() ==10){
                                mRootView.showRemind(checkAllDataBaseResponse.getMessage());
                                LogUtils.d("总检  onSuccess : code 10 : "+checkAllDataBaseResponse.getMessage());
                            }
                        }
                    });
        }catch (Exception e){
            if(mRootView!=null){
                mRootView.hideLoading();
                mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            }
            LogUtils.d("saveVisionResult e : "+e);
        }
    }
}
