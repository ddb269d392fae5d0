/*
 * Shows a form where the examiner marks each eye normal or abnormal for five checks (red,
 * appearance, pupil, gaze, Hirschberg) and sends the marks to the server. onInit fills the name,
 * gender and age header from DataCenter, choosing the source by link style and direct style, and
 * may hide the gaze rows. A commit click goes through onViewClicked, then prepareCommitData, then
 * an optional confirm dialog from showMsg, and then upload. The studentEntity loaded in onInit
 * also decides in prepareCommitData whether the gaze values are sent. showLoading and hideLoading
 * share the single mQmuiTipDialog field.
 */
package com.elsania.eyehealth.other;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.CommitData;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.entity.VisionInfant;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;

/**
 * 婴幼儿视力检查
 */
public class VisionInfantActivity extends BaseWrapperActivity {

    // View
    @BindView(R.id.rb_red_left_abnormal)
    RadioButton rbRedLeftAbnormal;
    @BindView(R.id.rb_red_left_normal)
    RadioButton rbRedLeftNormal;
    @BindView(R.id.rb_red_right_abnormal)
    RadioButton rbRedRightAbnormal;
    @BindView(R.id.rb_red_right_normal)
    RadioButton rbRedRightNormal;
    @BindView(R.id.rb_appearance_left_abnormal)
    RadioButton rbAppearanceLeftAbnormal;
    @BindView(R.id.rb_appearance_left_normal)
    RadioButton rbAppearanceLeftNormal;
    @BindView(R.id.rb_appearance_right_abnormal)
    RadioButton rbAppearanceRightAbnormal;
    @BindView(R.id.rb_appearance_right_normal)
    RadioButton rbAppearanceRightNormal;
    @BindView(R.id.rb_pupil_left_abnormal)
    RadioButton rbPupilLeftAbnormal;
    @BindView(R.id.rb_pupil_left_normal)
    RadioButton rbPupilLeftNormal;
    @BindView(R.id.rb_pupil_right_abnormal)
    RadioButton rbPupilRightAbnormal;
    @BindView(R.id.rb_pupil_right_normal)
    RadioButton rbPupilRightNormal;
    @BindView(R.id.rb_gaze_left_abnormal)
    RadioButton rbGazeLeftAbnormal;
    @BindView(R.id.rb_gaze_left_normal)
    RadioButton rbGazeLeftNormal;
    @BindView(R.id.rb_gaze_right_abnormal)
    RadioButton rbGazeRightAbnormal;
    @BindView(R.id.rb_gaze_right_normal)
    RadioButton rbGazeRightNormal;
    @BindView(R.id.rb_hirschberg_left_abnormal)
    RadioButton rbHirschbergLeftAbnormal;
    @BindView(R.id.rb_hirschberg_left_normal)
    RadioButton rbhHirschbergLeftNormal;
    @BindView(R.id.rb_hirschberg_right_abnormal)
    RadioButton rbHirschbergRightAbnormal;
    @BindView(R.id.rb_hirschberg_right_normal)
    RadioButton rbHirschbergRightNormal;

    @BindView(R.id.tv_gaze)
    public TextView tvGaze;
    @BindView(R.id.tv_gaze_left)
    public TextView tvGazeLeft;
    @BindView(R.id.ll_gaze_left)
    public LinearLayout llGazeLeft;
    @BindView(R.id.tv_gaze_right)
    public TextView tvGazeRight;
    @BindView(R.id.ll_gaze_right)
    public LinearLayout llGazeRight;
    @BindView(R.id.viewGaze)
    public View viewGaze;

    @BindView(R.id.title_tv_title)
    public TextView tvTitle;
    @BindView(R.id.title_tv_clear_data)
    public TextView tvClearData;
    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;
    @BindView(R.id.btn_commit)
    Button btnSubmit;
    @BindView(R.id.tv_user_name_value)
    TextView tvUserName;
    @BindView(R.id.tv_user_gender_value)
    TextView tvUserGender;
    @BindView(R.id.tv_user_age_value)
    TextView tvUserAge;

    // Variable
    private StudentEntity.ScreeningStudentLocalEntity studentEntity;
    /**
     * Plan record for the current person, loaded only when link style is Wi-Fi and direct style is
     * the default school one; otherwise it stays null.
     */
    private ScreeningPlanInfoModel infoModel;
    private HashMap<Integer, Integer> valueHashMap;
    /**
     * The loading dialog most recently built by showLoading; hideLoading dismisses this one.
     */
    private QMUITipDialog mQmuiTipDialog;
    /**
     * Built once in onInit and reused on each showLoading call, which sets the loading icon and
     * tip text again before creating a new dialog.
     */
    private QMUITipDialog.Builder mQmuiTipDialogBuilder;
    /**
     * Guards upload() against a second upload while one is in flight. It is set before the
     * request and cleared in both callbacks, in the catch, and when no request is sent (link style
     * other than 2).
     */
    public boolean isReplay = false;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_vision_infant;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    /**
     * No presenter is used; upload calls the Api service directly.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onInit() {
        // Status bar styling runs before the views are filled so the header sits below the system
        // bar.
        ImmersionBarUtil.getBase(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.home_txt_green)
                .init();

        tvTitle.setText(getResources().getText(R.string.vision_infant));
        tvClearData.setVisibility(View.GONE);
        ivUserIcon.setImageResource(R.drawable.icon_vision_infant);

        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);

        // Only the non-Wi-Fi branch can hide the gaze rows, so under Wi-Fi the gaze choices stay
        // visible for every age.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                //获取计划人员
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvUserName.setText(infoModel.getStudentName());
                    // Only sex 1 shows 男; every other value, including 0 or 2, shows 女.
                    tvUserGender.setText(infoModel.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(infoModel.getAge()));
                }
            } else {
                //获取人员
                studentEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentEntity != null) {
                    tvUserName.setText(studentEntity.getStudentName());
                    tvUserGender.setText(studentEntity.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(studentEntity.getAge()));
                }
            }
        } else {
            //获取人员
            studentEntity = DataCenter.getInstance().getStudentLocalEntity();
            if (studentEntity != null) {
                tvUserName.setText(studentEntity.getStudentName());
                tvUserGender.setText(studentEntity.getSex() == 1 ? "男" : "女");
                tvUserAge.setText(String.valueOf(studentEntity.getAge()));
                // The test is strictly greater than 3, so age 3 keeps the gaze rows and age 4
                // hides all six gaze views.
                if (studentEntity.getAge() > 3) {
                    //大于3岁不显示注视项
                    tvGaze.setVisibility(View.GONE);
                    tvGazeLeft.setVisibility(View.GONE);
                    llGazeLeft.setVisibility(View.GONE);
                    tvGazeRight.setVisibility(View.GONE);
                    llGazeRight.setVisibility(View.GONE);
                    viewGaze.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.btn_commit, R.id.title_rl_icon_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                //组装数据
                CommitData<VisionInfant> commitData = prepareCommitData();
                // 是否有不能传的值
                if (!commitData.isCanUpload()) {
                    return;
                }
                //是否弹出提示框
                if (DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                    showMsg(commitData);
                } else {
                    upload(commitData);
                }
                break;
            case R.id.title_rl_icon_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fills a new VisionInfant from the abnormal buttons only: red to Ds, appearance to Dc, pupil
     * to Axis, gaze to Se and Hirschberg to EyePosition. Each eye is kept separate.
     */
    private CommitData<VisionInfant> prepareCommitData() {
        CommitData<VisionInfant> commitData = new CommitData<>(new VisionInfant());
        // Only the abnormal button is read, so a row with neither button checked gives 0, the same
        // as normal. For example, checking left-abnormal for red gives threeLeftDs 1.
        commitData.data.threeLeftDs = rbRedLeftAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeRightDs = rbRedRightAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeLeftDc = rbAppearanceLeftAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeRightDc = rbAppearanceRightAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeLeftAxis = rbPupilLeftAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeRightAxis = rbPupilRightAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeLeftSe = rbGazeLeftAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeRightSe = rbGazeRightAbnormal.isChecked() ? 1 : 0;
        // Sending null leaves out the gaze values. This happens only when onInit loaded
        // studentEntity, whichever branch loaded it. In the plan-info branch studentEntity is null
        // and the gaze values are kept.
        if (studentEntity != null && studentEntity.getAge() > 3) {
            commitData.data.threeLeftSe = null;
            commitData.data.threeRightSe = null;
        }
        commitData.data.threeEyePositionLeft = rbHirschbergLeftAbnormal.isChecked() ? 1 : 0;
        commitData.data.threeEyePositionRight = rbHirschbergRightAbnormal.isChecked() ? 1 : 0;
        return commitData;
    }

    /**
     * 上传数据接口.
     * @param commitData CommitData<VisionInfant>
     */
    private void upload(CommitData<VisionInfant> commitData) {
        // A click that arrives while a request is in flight is dropped silently; the loading
        // dialog already on screen stays.
        if (isReplay) {
            return;
        }
        showLoading();
        {
            isReplay = true;
            VisionInfant visionInfant = commitData.data;
            String doctor;
            String studentCard;

            // Read from the launching intent on each upload; when the extra is absent, 0 is sent.
            int recipeVersion = getIntent().getIntExtra("saveType",0);
            try {
                // A request is sent only for the local link style; any other style ends in the
                // else branch with no request.
                if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
                    studentCard = DataCenter.getInstance().getCurrentStudentIdCard();
                    doctor = DataCenter.getInstance().getUserData().getUser().getUsername();
                    // The positional arguments follow the VisionInfant fields in the same order as
                    // prepareCommitData fills them, with the student card first and the doctor and
                    // version last.
                    Api.getApiService().saveEyeInfo(studentCard,
                            visionInfant.threeLeftDs,
                            visionInfant.threeRightDs,
                            visionInfant.threeLeftDc,
                            visionInfant.threeRightDc,
                            visionInfant.threeLeftAxis,
                            visionInfant.threeRightAxis,
                            visionInfant.threeLeftSe,
                            visionInfant.threeRightSe,
                            visionInfant.threeEyePositionLeft,
                            visionInfant.threeEyePositionRight,
                            doctor, recipeVersion)
                            .compose(RxHelper.io_main())
                            .subscribe(new CommonObserver<BaseResponse>() {
                                @Override
                                protected void onError(String errorMsg) {
                                    isReplay = false;
                                    hideLoading();
                                    showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                                }

                                @Override
                                protected void onSuccess(BaseResponse commonResponse) {
                                    isReplay = false;
                                    hideLoading();
                                    // The server message is toasted for every reply, whatever the
                                    // outcome.
                                    ToastUtils.showToast(commonResponse.message);
                                    if (commonResponse.succeed()) {
                                        finish();
                                    } else if (commonResponse.resultCode == 4) {
                                        showRemind(commonResponse.message);
                                    } else if (commonResponse.resultCode == 10) {
                                        showRemind(commonResponse.message);
                                        finish();
                                    }
                                }
                            });
                } else {
                    SgApp.getCurrentLinkStyle();
                    // Clearing the guard and the loading dialog here lets another commit try
                    // again.
                    isReplay = false;
                    hideLoading();
                }


            } catch (Exception e) {
                // The catch covers exceptions thrown synchronously while reading the card or
                // doctor name or building the call. Errors from the request itself reach onError
                // instead.
                isReplay = false;
                hideLoading();
                showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
                LogUtils.d("saveVisionResult e : " + e);
            }
        }
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        finish();
    }

    /**
     * A tap outside can dismiss this dialog, but that does not clear isReplay, so commits are
     * still ignored until a callback runs.
     */
    public void showLoading() {
        mQmuiTipDialog = mQmuiTipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_putting))
                .create(true);
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    /**
     * Every caller in upload runs showLoading first, so mQmuiTipDialog is set here; called without
     * that, the field would still be null.
     */
    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    public void showMessage(final String message) {
        // The toast is posted to the UI thread when the caller runs on another looper, and shown
        // directly otherwise.
        if (getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(message);
                }
            });
        } else {
            ToastUtils.showToast(message);
        }
    }

    /**
     * Only the submit action calls upload; cancel just closes the dialog. The dialog is returned
     * to the caller, but onViewClicked ignores it.
     */
    public QMUIDialog showMsg(CommitData<VisionInfant> commitData) {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog1, index) -> dialog1.dismiss()))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog1, index) -> {
                    upload(commitData);
                    dialog1.dismiss();
                }))
                .show();
    }

    /**
     * The dialog's single callback both dismisses it and closes the activity, so any confirm in
     * the reminder leaves this screen.
     */
    public void showRemind(String tips) {
        ReminderTwoActionDialog reminderTwoActionDialog = new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });

        reminderTwoActionDialog.setContent(tips).show();
    }

}
