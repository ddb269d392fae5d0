/*
 * Shows a refraction entry screen for one student, checks the entered values and submits them.
 * Values for each eye (sphere, cylinder, axis) are either filled from RefJarMgr instrument
 * callbacks or entered by hand, and a pupillary distance is also needed in hand mode. On commit,
 * prepareCommitData parses and range-checks the fields into a CommitData. An optional confirm
 * dialog follows, then a reason dialog if the data asks for one. The data then goes to the server
 * in local link mode, or is saved or uploaded as a ScreeningPlanInfoModel otherwise. isDiopterHand
 * shapes input, text reading and validation; isReplay keeps submissions from overlapping;
 * tempCommitData carries the prepared data across the reason dialog.
 */
package com.elsania.eyehealth.diopter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.CommitData;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.MTDataVersion;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.utils.SoftKeyBoardListener;
import com.elsania.eyehealth.common.widget.DiopterChooseDialog;
import com.elsania.eyehealth.diopter.mvp.IViewDiopterMoTing;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;
import com.brameto.refractiontest.Result;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * The activity is also its own reason-dialog callback: VisionTypeChooseDialog reports back through
 * getResultId, which then continues the submission with the stored tempCommitData.
 */
public class DiopterMoTingActivity extends PhysiqueCommonActivity implements IViewDiopterMoTing, VisionTypeChooseDialog.DialogCallBack {
    @BindView(R.id.tv_left_eye_d_value)
    public TextView tvLeftEyeD;

    @BindView(R.id.tv_left_eye_ast_d_value)
    public TextView tvLeftAstD;

    @BindView(R.id.tv_left_eye_ast_axial_value)
    public TextView tvLeftAstAxial;

    @BindView(R.id.tv_right_eye_d_value)
    public TextView tvRightEyeD;

    @BindView(R.id.tv_right_eye_ast_d_value)
    public TextView tvRightAstD;

    @BindView(R.id.tv_right_eye_ast_axial_value)
    public TextView tvRightAstAxial;

    @BindView(R.id.view1)
    public View view1;

    @BindView(R.id.view2)
    public View view2;

    @BindView(R.id.cv_pd)
    public CardView cvPd;

    @BindView(R.id.et_pd_value)
    public EditText etPdValue;

    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;

    @BindView(R.id.tv_mo_ting_hint)
    public TextView tvHint;

    @BindView(R.id.cv_eye_sight)
    CardView cvEye;

    /**
     * Tells which eye the next instrument result belongs to: 1 fills the right-eye fields and 2
     * fills the left-eye fields. Each result flips the value, and clearing the data sets it back
     * to 1.
     */
    private int testType;

    /**
     * In default-school WIFI mode this is the plan model loaded in onInit and later updated in
     * place on commit. In other WIFI modes commitDataStyleWifi replaces it with a new model keyed
     * by the student's card number.
     */
    private ScreeningPlanInfoModel infoModel ;

    private StudentEntity.ScreeningStudentLocalEntity studentEntity;

    private CommitData<ScreeningPlanInfoModel> tempCommitData; // 因基础数据不合法需要填写原因; 为确保当前上传的数据与填写的原因一致性；

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_mo_ting;
    }

    /**
     * Set just before a save or upload starts and cleared in each error, success or exception
     * path, so repeated commit taps are ignored while a request is in flight.
     */
    private boolean isReplay = false;

    /**
     * True when the current screen machine tag equals the manual-diopter string; it picks hand
     * entry over instrument results and changes how getText and prepareCommitData treat the
     * fields.
     */
    private boolean isDiopterHand = false;

    @Override
    public void onInit() {
        String tag = DataCenter.getInstance().getCurrentScreenMachine();
        // The mode is chosen once, here, from the machine tag stored in DataCenter. Every later
        // branch on isDiopterHand depends on this single comparison.
        isDiopterHand = TextUtils.equals(tag,getResources().getString(R.string.machine_diopter_hand));
        if(isDiopterHand){
            cvPd.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);

            // In hand mode the pupillary distance takes at most two unsigned digits, so values run
            // from 0 to 99 and no decimal point can be typed.
            etPdValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            etPdValue.setKeyListener(new DigitsKeyListener(false, false));
            etPdValue.requestFocus();

            // Sphere fields accept a sign and a decimal point within five characters, for example
            // "-9.75". The ±10 limit itself is only checked at commit time in prepareCommitData.
            tvRightEyeD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            tvRightEyeD.setKeyListener(new DigitsKeyListener(true, true));

            tvLeftEyeD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            tvLeftEyeD.setKeyListener(new DigitsKeyListener(true, true));

            // Axis fields take up to three unsigned digits, so 0 to 999 can be typed. Cylinder
            // fields get no key listener here because their value comes from the chooser dialog
            // opened by a tap.
            tvRightAstAxial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            tvRightAstAxial.setKeyListener(new DigitsKeyListener(false, false));

            tvLeftAstAxial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            tvLeftAstAxial.setKeyListener(new DigitsKeyListener(false, false));
        }else {
            // In instrument mode these fields are disabled so they can only be written by the
            // RefJarMgr result callback.
            tvRightEyeD.setEnabled(false);
            tvLeftEyeD.setEnabled(false);
            tvRightAstAxial.setEnabled(false);
            tvLeftAstAxial.setEnabled(false);
        }

        tvTitle.setText(getResources().getText(R.string.diopter_check));
        ivUserIcon.setImageResource(R.drawable.bg_mo_ting);

        // Student details are shown only in WIFI link mode. Default-school mode reads them from
        // the plan model; other modes read them from the local student entity, and nothing is
        // shown when the chosen source is null. A sex value of 1 is shown as male and any other
        // value as female.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvUserName.setText(infoModel.getStudentName());
                    tvUserGender.setText(infoModel.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(infoModel.getAge()));
                }
            }else {
                studentEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentEntity != null) {
                    tvUserName.setText(studentEntity.getStudentName());
                    tvUserGender.setText(studentEntity.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(studentEntity.getAge()));
                }
            }
        }

        // Builds the loading dialog once so showLoading and hideLoading can reuse the same
        // instance; the second setIconType call replaces the first, so the dialog shows a loading
        // icon.
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        mQmuiTipDialog = mQmuiTipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_putting))
                .create(true);
        mQmuiTipDialog.setCanceledOnTouchOutside(true);

        // Only one input source is wired: the instrument callback in instrument mode, or the
        // soft-keyboard listener in hand mode. onDestroy clears the callback under the same
        // condition.
        if(!isDiopterHand){
            initForMoTing();
        }else {
            initKeyListener();
        }
    }

    /**
     * 初始化软键盘监听
     */
    private void initKeyListener(){
        // In hand mode the soft keyboard can cover the lower fields. While it is shown the eye
        // card gets a 220 dp bottom margin, and when it hides all four margins go back to 16 dp.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height ,int usableHeightNow) {
                LinearLayout.LayoutParams newlp = (LinearLayout.LayoutParams)cvEye.getLayoutParams();
                int margin1 = ScreenUtil.getPxByDp(DiopterMoTingActivity.this,16);
                int margin2 = ScreenUtil.getPxByDp(DiopterMoTingActivity.this,220);
                newlp.setMargins(margin1,margin1,margin1,margin2);
                cvEye.setLayoutParams(newlp);
            }
            @Override
            public void keyBoardHide(int height, int height1) {
                LinearLayout.LayoutParams newlp = (LinearLayout.LayoutParams)cvEye.getLayoutParams();
                int margin1 = ScreenUtil.getPxByDp(DiopterMoTingActivity.this,16);
                newlp.setMargins(margin1,margin1,margin1,margin1);
                cvEye.setLayoutParams(newlp);

            }
        });
    }

    /**
     * Opens the value chooser used for the cylinder fields and writes the picked text into the
     * given field. The dialog window drops its padding and uses full width with wrap-content
     * height.
     */
    private void showDialog(TextView et) {
        Dialog chooseDialog = new DiopterChooseDialog(this, new DiopterChooseDialog.ChooseCallBack() {
            @Override
            public void getResult(DiopterChooseDialog dialog, String result) {
                String txt_null = getResources().getString(R.string.text_null);
                String value;
                // Picking the chooser's "null" entry clears the field rather than writing that
                // label. The field then reads as empty, and commit marks the data as incomplete.
                if(TextUtils.equals(result,txt_null)){
                    value = "";
                }else {
                    value = result;
                }
                et.setText(value);
                dialog.dismiss();
            }

        });
        Window dialogWindow = chooseDialog.getWindow();
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width =  WindowManager.LayoutParams.MATCH_PARENT;    //宽度

        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        chooseDialog.show();//显示对话框
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.setCancelable(true);
    }

    /**
     * Starts an instrument session at the right eye and registers the callback that receives
     * results. Start, cancel, complete, init and error events only show toasts; result alone
     * changes fields and state.
     */
    private void initForMoTing(){
        testType = 1;
        tvHint.setText("请测试右眼");

        RefJarMgr.getInstance().setCallBack(new RefJarMgr.RefractionUICallBack() {
            @Override
            public void initStatus(String s) {
                ToastUtils.showToast("初始化连接:"+s);

            }

            @Override
            public void start() {
                ToastUtils.showToast("开始");
            }

            @Override
            public void cancel() {
                ToastUtils.showToast("取消");
            }

            @Override
            public void complete() {
                ToastUtils.showToast("完成");
            }

            // Results alternate eyes: the first result after init or a clear fills the right eye,
            // the second fills the left, and a third overwrites the right again. Each result
            // overwrites the previous values for that eye.
            @Override
            public void result(Result result) {
                try {
                    switch (testType) {
                        case 1:
                            tvRightEyeD.setText(result.degree);
                            tvRightAstD.setText(result.astigmia);
                            tvRightAstAxial.setText(result.theta);
                            testType = 2;
                            tvHint.setText("请测试左眼");
                            ToastUtils.showToast("右眼测试完成");
                            break;
                        case 2:
                            tvLeftEyeD.setText(result.degree);
                            tvLeftAstD.setText(result.astigmia);
                            tvLeftAstAxial.setText(result.theta);
                            testType = 1;
                            tvHint.setText("请测试右眼");
                            ToastUtils.showToast("左眼测试完成");
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String s) {
                ToastUtils.showToast("出错:"+s);
            }
        });
    }

    /**
     * One click handler serves back, commit, clear and the two cylinder fields. The cylinder taps
     * open the chooser only in hand mode, because in instrument mode those fields are filled by
     * results.
     */
    @OnClick({R.id.title_rl_icon_back,R.id.btn_commit,R.id.tv_left_eye_ast_d_value,R.id.tv_right_eye_ast_d_value,R.id.title_tv_clear_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                back();
                break;

            case R.id.btn_commit:
                // Clears any data left from an earlier reason dialog, so a reason can only ever
                // attach to the data prepared by this tap.
                tempCommitData = null;
                CommitData<ScreeningPlanInfoModel> commitData = prepareCommitData(); // 准备数据：1，格式是否合法；2，数据范围是否合理；
                if (!commitData.isCanUpload()) {
                    // Flag 11 is the sphere range failure from prepareCommitData, which carries
                    // its own hint. Every other rejected case shows the generic parse error.
                    if (commitData.flag == 11) { // 度数超出范围，提示并不允许上传；
                        ToastUtils.showToast(commitData.outRangeHint);
                        return;
                    }
                    ToastUtils.showToast("数据解析有误"); // 各种异常数据
                    return;
                }

                // When this check is on, a confirmation dialog must be accepted before submitOrAskReason
                // runs. Otherwise submission starts at once.
                if (DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                    showMsg(commitData);
                } else {
                    submitOrAskReason(commitData);
                }
                break;
            // Resets the eye order so the next instrument result goes to the right eye again. The
            // pupillary distance is cleared as well, even in instrument mode.
            case R.id.title_tv_clear_data:
                testType = 1;
                tvHint.setText("请测试右眼");
                tvLeftEyeD.setText("");
                tvLeftAstD.setText("");
                tvLeftAstAxial.setText("");
                tvRightEyeD.setText("");
                tvRightAstD.setText("");
                tvRightAstAxial.setText("");
                etPdValue.setText("");
                break;

            case R.id.tv_left_eye_ast_d_value:
                if(isDiopterHand){
                    showDialog(tvLeftAstD);
                }
                break;

            case R.id.tv_right_eye_ast_d_value:
                if(isDiopterHand){
                    showDialog(tvRightAstD);
                }
                break;
        }
    }

    /**
     * 数据准备
     * 1,检查各项是否合法
     * 2，验证数据是否解析正常
     * 3，组织传输对象
     */
    private CommitData<ScreeningPlanInfoModel> prepareCommitData() {
        // Each call builds a new CommitData around an empty model; the fields are read through
        // getText, which trims the text and, in instrument mode, also drops its last character.
        CommitData<ScreeningPlanInfoModel> commitData = new CommitData<>(new ScreeningPlanInfoModel());

        String pdStr = getText(etPdValue);
        String rightSSt = getText(tvRightEyeD);
        String rightCylinderSt = getText(tvRightAstD);
        String rightAxialSt = getText(tvRightAstAxial);

        String leftSSt = getText(tvLeftEyeD);
        String leftCylinderSt = getText(tvLeftAstD);
        String leftAxialSt = getText(tvLeftAstAxial);
        // Pupillary distance is required only in hand mode. A missing field sets flag 1 but does
        // not stop the method, so the later parsing and range checks still run on the fields that
        // are present.
        if(isDiopterHand){
            // 验证合法性,进行非空验证
            if (TextUtils.isEmpty(pdStr) || TextUtils.isEmpty(rightSSt) || TextUtils.isEmpty(rightCylinderSt) || TextUtils.isEmpty(rightAxialSt)
                    || TextUtils.isEmpty(leftSSt) || TextUtils.isEmpty(leftCylinderSt) || TextUtils.isEmpty(leftAxialSt)) {
                commitData.flag = 1;
            }
        }else {
            // 验证合法性,进行非空验证
            if (TextUtils.isEmpty(rightSSt) || TextUtils.isEmpty(rightCylinderSt) || TextUtils.isEmpty(rightAxialSt)
                    || TextUtils.isEmpty(leftSSt) || TextUtils.isEmpty(leftCylinderSt) || TextUtils.isEmpty(leftAxialSt)) {
                commitData.flag = 1;
            }
        }

        // 对数据进行强制类型转换，以验证正确性；
        Float pd = null;/* 瞳距*/
        // Any field that fails to parse sets flag 0 and returns at once with an empty model; an
        // empty field is skipped here and left null.
        if(isDiopterHand){
            if (!TextUtils.isEmpty(pdStr)) {
                try {
                    pd = Float.parseFloat(pdStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    commitData.flag = 0;
                    return commitData;
                }
            }
        }


        Float leftSSs = null;/*左球镜*/
        if (!TextUtils.isEmpty(leftSSt)) {
            try {
                leftSSs = Float.parseFloat(leftSSt);
            } catch (Exception e) {
                e.printStackTrace();
                commitData.flag = 0;
                return commitData;
            }
        }
        // 检查左眼球镜度数
        if (isDiopterHand && leftSSs != null && (leftSSs > 10 || leftSSs < -10)) {
            commitData.flag = 11;
            commitData.outRangeHint = "左右眼度数范围必须在“-10 至 +10”之间";
            return commitData;
        }

        Float rightSSs = null;/*右球镜*/
        if (!TextUtils.isEmpty(rightSSt)) {
            try {
                rightSSs = Float.parseFloat(rightSSt);
            } catch (Exception e) {
                e.printStackTrace();
                commitData.flag = 0;
                return commitData;
            }
        }
        // 检查右眼球镜度数
        if (isDiopterHand && rightSSs != null && (rightSSs > 10 || rightSSs < -10)) {
            commitData.flag = 11;
            commitData.outRangeHint = "左右眼度数范围必须在“-10 至 +10”之间";
            return commitData;
        }

        // Cylinder values are parsed but not range-checked in either mode.
        Float rightCyls = null;/*右圆柱镜*/
        Float leftCyls = null;/*左圆柱镜*/
        // 转换右眼圆柱
        if (!TextUtils.isEmpty(rightCylinderSt)) {
            try {
                rightCyls = Float.parseFloat(rightCylinderSt);
            } catch (Exception e) {
                e.printStackTrace();
                commitData.flag = 0;
                return commitData;
            }
        }
        // 转换左眼圆柱镜
        if (!TextUtils.isEmpty(leftCylinderSt)) {
            try {
                leftCyls = Float.parseFloat(leftCylinderSt);
            } catch (Exception e) {
                e.printStackTrace();
                commitData.flag = 0;
                return commitData;
            }
        }
        Integer rightFixedAXis = null;/*右固定轴*/

        Integer leftFixedAxis = null;/*左固定轴*/
        // 转换右眼轴向
        // The instrument shows "-" as the axis of an eye without cylinder: read as no axis, like an empty field.
        if (!TextUtils.isEmpty(rightAxialSt) && !"-".equals(rightAxialSt)) {
            try {
                rightFixedAXis = Integer.parseInt(rightAxialSt);
            } catch (Exception e) {
                e.printStackTrace();
                commitData.flag = 0;
                return commitData;
            }
        }
        // 转换左眼轴向
        if (!TextUtils.isEmpty(leftAxialSt) && !"-".equals(leftAxialSt)) {
            try {
                leftFixedAxis = Integer.parseInt(leftAxialSt);
            } catch (Exception e) {
                e.printStackTrace();
                commitData.flag = 0;
                return commitData;
            }
        }

        // 计算等效球镜
        Float leftSe = ParseNidekData.getSe(leftCylinderSt, leftSSt).floatValue();
        // The spherical equivalent for each eye is worked out by ParseNidekData.getSe from the raw
        // cylinder and sphere strings, not from the floats parsed above.
        Float rightSe = ParseNidekData.getSe(rightCylinderSt, rightSSt).floatValue();


        // The model is filled only when the flag is not 0. Device name and code come from
        // DataCenter, the operator is the logged-in user's username, and the exam date is the
        // current date.
        if (commitData.flag != 0) {
            commitData.data.setPupillaryDistance(pd);
            commitData.data.setOneLeftDc(leftCyls);
            commitData.data.setOneRightDc(rightCyls);
            commitData.data.setOneLeftDs(leftSSs);
            commitData.data.setOneRightDs(rightSSs);
            commitData.data.setOneLeftAxis(leftFixedAxis);
            commitData.data.setOneRightAxis(rightFixedAXis);
            commitData.data.setOneLeftSe(leftSe);
            commitData.data.setOneRightSe(rightSe);
            commitData.data.setOneDevicename(DataCenter.getInstance().getCurrentScreenMachine()); // 设备名称
            commitData.data.setOneDevicenameNo(DataCenter.getInstance().getDeviceType()); // 设备编码
            commitData.data.setReserve3(DataCenter.getInstance().getUserData().getUser().getUsername());
            commitData.data.setDiopterExamineDate(CommonDateUtil.getCurrentDate());
        }
        return commitData;
    }

    /**
     * When the prepared data asks for a reason, it is parked in tempCommitData and the reason
     * dialog is opened. getResultId then resumes the flow with that stored data.
     */
    private void submitOrAskReason(CommitData<ScreeningPlanInfoModel> commitData) {
        if (commitData.shouldShowReason()) { // 需要填写原因时，弹出原因输入框；
            tempCommitData = commitData; // 数据过渡
            VisionTypeChooseDialog dialog = new VisionTypeChooseDialog(this, this);
            dialog.show();
            dialog.onlyShowReason(); // this must call after dialog.show()
        } else {
            submitWithReason(commitData, null); // 上传结果；
        }

    }

    /**
     * 根据原因与连接方式，决定是提交未查原因还是直接提交数据
     */
    private void submitWithReason(CommitData<ScreeningPlanInfoModel> commitData, String reason) {
        // Only the local link mode with a non-empty reason takes the second branch. In that branch
        // just the reason and the student's card number are sent, and the measured values are not
        // submitted.
        if (TextUtils.isEmpty(reason) || SgApp.getCurrentLinkStyle() != SgApp.LINK_STYLE_LOCAL) {
            submitByLinkStyle(commitData, reason); // 可以直接提交；
        } else {
            String cardNo = DataCenter.getInstance().getCurrentStudentIdCard();
            Api.getApiService().noCheckRefractReason(cardNo,reason)
                    .compose(RxHelper.io_main())
                    .subscribe(response -> {
                        // On a successful reason upload the server message is shown and the screen
                        // closes. On a failed response nothing happens, so the user can try again.
                        if (response.succeed()) {
                            showMessage(response.message);
                            finishActivity();
                        }
                    }, throwable -> showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error)));
        }
    }

    /**
     * Sends the model to the local-link path or the WIFI path, passing null when commitData itself
     * is null.
     */
    private void submitByLinkStyle(CommitData<ScreeningPlanInfoModel> commitData, String reason) {
        // 进行数据传输

        if(SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL){
            commitDataStyleLocal(commitData != null ? commitData.data : null, reason);
        }else {
            commitDataStyleWifi(commitData != null ? commitData.data : null, reason);
        }
    }

    /**
     * Local link mode submits straight to the server: hand mode sends every value along with the
     * pupillary distance, the submit setting, the reason and saveType. Instrument mode sends only
     * sphere, cylinder, axis and device through an MTDataVersion.
     */
    public void commitDataStyleLocal(ScreeningPlanInfoModel commitData, String reason) {
        if (isReplay) {
            return;
        }
        showLoading();
        isReplay = true;
        // saveType is read from the launching intent, is 0 when absent, and is passed through
        // unchanged in the hand-mode request.
        int saveType = getIntent().getIntExtra("saveType",0);
        if(isDiopterHand){
            try {
                // An exception thrown while building the request is caught below and shown as a
                // data-format error. Errors reported by the request itself arrive in onError as a
                // network error.
                Api.getApiService().saveVisualResult(
                        commitData.getPupillaryDistance(),
                        student.getCardNo(),
                        DataCenter.getInstance().getIsSubmit(),
                        commitData.getOneLeftAxis(),
                        commitData.getOneLeftDc(),
                        commitData.getOneLeftDs(),
                        commitData.getOneLeftSe(),
                        commitData.getOneRightAxis(),
                        commitData.getOneRightDc(),
                        commitData.getOneRightDs(),
                        commitData.getOneRightSe(),
                        commitData.getOneDevicename(),
                        reason,
                        "shoudong",
                        saveType)
                        .compose(RxHelper.<BaseResponse>io_main())
                        .subscribe(new CommonObserver<BaseResponse>() {
                            @Override
                            protected void onError(String error) {
                                isReplay = false;
                                hideLoading();
                                showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                            }

                            @Override
                            protected void onSuccess(BaseResponse response) {
                                isReplay = false;
                                hideLoading();
                                ToastUtils.showToast(response.message);

                                // Success closes the screen. Result code 4 shows a reminder and
                                // keeps the screen open; code 10 shows the reminder and then
                                // closes; any other code leaves only the toast.
                                if (response.succeed()) {
                                    finishActivity();
                                } else if (response.resultCode == 4) {
                                    showRemind(response.message);
                                } else if (response.resultCode == 10) {
                                    showRemind(response.message);
                                    finishActivity();
                                }
                            }
                        });

            } catch (Exception e) {
                isReplay = false;
                hideLoading();
                showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
                LogUtils.d("saveVisionResult e : " + e);
            }
        }else {
            try {

                // Instrument mode sends no pupillary distance, spherical equivalent or reason; the
                // card number comes from the student held by the parent activity.
                MTDataVersion mtDataVersion = new MTDataVersion();
                mtDataVersion.setCardNo(student.getCardNo());
                mtDataVersion.setMtLeftMyopiaDeg(commitData.getOneLeftDs());
                mtDataVersion.setMtRightMyopiaDeg(commitData.getOneRightDs());
                mtDataVersion.setMtLeftAstigmatismDeg(commitData.getOneLeftDc());
                mtDataVersion.setMtRightAstigmatismDeg(commitData.getOneRightDc());
                mtDataVersion.setMtLeftAstigmatismAxial(commitData.getOneLeftAxis());
                mtDataVersion.setMtRightAstigmatismAxial(commitData.getOneRightAxis());
                mtDataVersion.setMtDeviceName(DataCenter.getInstance().getCurrentScreenMachine());
                mtDataVersion.setMtDeviceNo(DataCenter.getInstance().getDeviceType());

                LogUtils.d("网络 提交数据:"+mtDataVersion.toString());

                Api.getApiService().saveMTVisualResult(mtDataVersion)
                        .compose(RxHelper.<ResponsePhysique>io_main())
                        .subscribe(new CommonObserver<ResponsePhysique>() {
                            @Override
                            protected void onError(String error) {
                                isReplay = false;
                                hideLoading();
                                showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                            }

                            @Override
                            protected void onSuccess(ResponsePhysique physique) {
                                isReplay = false;
                                hideLoading();
                                ToastUtils.showToast(physique.getMessage());

                                // Responses are handled as in the hand-mode path: success closes,
                                // code 4 reminds and stays, code 10 reminds and closes.
                                if (physique.succeed()) {
                                    finishActivity();
                                } else if (physique.getResultCode() == 4) {
                                    showRemind(physique.getMessage());
                                } else if (physique.getResultCode() == 10) {
                                    showRemind(physique.getMessage());
                                    finishActivity();
                                }
                            }
                        });
            } catch (Exception e) {
                isReplay = false;
                hideLoading();
                showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
                LogUtils.d("saveVisionResult e : " + e);
            }
        }

    }

    /**
     * WIFI link mode writes the values into infoModel. In default-school mode the model is saved
     * locally and the screen closes right away; otherwise it is uploaded and the screen closes
     * only on success.
     */
    private void commitDataStyleWifi(ScreeningPlanInfoModel commitData, String reason) {
        if(isReplay){
            return;
        }
        showLoading();
        isReplay = true;

        try {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                // 直接模式下沿用已加载的 infoModel
            }else {
                // Outside default-school mode a new model is built from the local student's card
                // number, so fields from any earlier model are not carried over.
                String cardId = DataCenter.getInstance().getStudentLocalEntity().getCardNo();
                infoModel = new ScreeningPlanInfoModel(cardId);
            }
            // Only measurement, device, operator and date fields are copied. The reason and a
            // diopter status of 1 are set afterwards even when commitData is null.
            if(commitData!= null){
                infoModel.setOneLeftDc(commitData.getOneLeftDc());
                infoModel.setOneRightDc(commitData.getOneRightDc());
                infoModel.setOneLeftDs(commitData.getOneLeftDs());
                infoModel.setOneRightDs(commitData.getOneRightDs());
                infoModel.setOneLeftAxis(commitData.getOneLeftAxis());
                infoModel.setOneRightAxis(commitData.getOneRightAxis());
                infoModel.setOneLeftSe(commitData.getOneLeftSe());
                infoModel.setOneRightSe(commitData.getOneRightSe());
                infoModel.setOneDevicename(commitData.getOneDevicename()); // 设备名称
                infoModel.setOneDevicenameNo(commitData.getOneDevicenameNo()); // 设备编码
                infoModel.setReserve3(commitData.getReserve3());/*给操作人员赋值*/
                infoModel.setDiopterExamineDate(commitData.getDiopterExamineDate());
            }
            infoModel.setDiopterReason(reason);
            infoModel.setDiopterStatus(1);
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                // The local save finishes the activity without clearing isReplay, which is
                // harmless because the screen is closing.
                ScreeningPlanInfoCrud.upgradeWithSave(infoModel, 1, 0, 0, 0, 0);
                ToastUtils.showToast("提交数据成功");
                hideLoading();
                finish();
            } else {
                new UploadInfoModel().uploadInfoWithType(infoModel, 1, new UploadInfoModel.Callback() {
                    @Override
                    public void onError(String error) {
                        isReplay = false;
                        hideLoading();
                        showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                    }

                    @Override
                    public void onSuccess(ResponsePhysique<EasyBean> physique) {
                        isReplay = false;
                        hideLoading();

                        // A successful upload with an empty server message shows a default success
                        // text; in every other case the server's own message is shown.
                        String text = (physique.succeed() && TextUtils.isEmpty(physique.getMessage())) ? "提交数据成功" : physique.getMessage();
                        ToastUtils.showToast(text);

                        if (physique.succeed()) {
                            finishActivity();
                        }
                    }
                });
            }
        } catch (Exception e) {
            isReplay = false;
            hideLoading();
            showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            LogUtils.d("saveVisionResult e : " + e);
        }

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Leaves at once when any of the six eye fields is empty. When all six are filled it asks for
     * confirmation first, because those values have not been submitted yet. Pupillary distance is
     * not part of this check.
     */
    private void back() {
        // getText drops the last character in instrument mode, but only from text longer than one
        // character, so a one-character value still counts as filled here.
        String rightSSt = getText(tvRightEyeD);
        String rightCylinderSt = getText(tvRightAstD);
        String rightAxialSt = getText(tvRightAstAxial);

        String leftSSt = getText(tvLeftEyeD);
        String leftCylinderSt = getText(tvLeftAstD);
        String leftAxialSt = getText(tvLeftAstAxial);

        // 验证合法性,进行非空验证
        if ( TextUtils.isEmpty(rightSSt) || TextUtils.isEmpty(rightCylinderSt) || TextUtils.isEmpty(rightAxialSt)
                || TextUtils.isEmpty(leftSSt) || TextUtils.isEmpty(leftCylinderSt) || TextUtils.isEmpty(leftAxialSt)) {
            finishActivity();
        }else {
            ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts), getResources().getString(R.string.reminder_data_un_upload),
                    (dialogInterface, i) -> finish());
        }
    }
    @Override
    public void getResultId(VisionTypeChooseDialog dialog, int pos) {// 填写未查原因之后
        // An empty reason shows a reminder and returns without touching the dialog, so the user
        // can type a reason and confirm again.
        String reason = dialog.getInputString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast(getResources().getString(R.string.text_remind_input_reason));
            return;
        }
        // tempCommitData is the data stored by submitOrAskReason for this dialog; it was reset to
        // null at the start of the commit tap.
        submitWithReason(tempCommitData, reason);
    }

    @Override
    protected void onDestroy() {
        // The instrument callback is removed only in instrument mode, the one mode that sets it,
        // so later results are not written into this activity's views.
        if (!isDiopterHand) {
            RefJarMgr.getInstance().setCallBack(null);
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        mQmuiTipDialog.show();
    }

    @Override
    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    /**
     * Empty messages are only logged. Others are shown as a long toast, posted to the UI thread
     * when this is called from another thread.
     */
    @Override
    public void showMessage(final String message) {
        LogUtils.d("message : " + message);
        if (!TextUtils.isEmpty(message)) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Instrument-mode text has its last character removed once trimmed: a five-character text
     * keeps its first four, while a one-character text such as "-" is kept as it is. Hand-mode
     * text is only trimmed.
     */
    private String getText(TextView tv) {
        String str = tv.getText().toString().trim();
        if(!isDiopterHand){
            // 非手动录入时去掉末尾一个字符
            if (str.length() > 1) {
                return str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Confirm dialog shown before submission when DataCenter asks for it; cancel only dismisses
     * it.
     */
    public QMUIDialog showMsg(CommitData<ScreeningPlanInfoModel> commitData) {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The submission continues only through this action, and runs before the
                        // dialog is dismissed.
                        submitOrAskReason(commitData);
                        dialog.dismiss();
                    }
                }))
                .show();
    }
}
