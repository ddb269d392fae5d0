/*
 * Records a strabismus and amblyopia result for each eye and, on submit, saves it onto the current
 * screening plan record. Six select views drive four string fields that hold "正常", "斜视" or "弱视",
 * and onViewClicked keeps the views and fields in step. Submit builds a CommitData and then either
 * asks for confirmation through showMsg or goes straight to submitOrAskReason. That path may first
 * collect a reason in a dialog before submitByLinkStyle and commitDataStyleWifi copy the values
 * onto infoModel and save it. The isReplay flag makes later submits return while a save is
 * running.
 */
package com.elsania.eyehealth.other;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.common.database.CommitData;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.widget.NewSelectView;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class StrabismusActivity extends PhysiqueCommonActivity {

    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;

    @BindView(R.id.sv_left_1)
    NewSelectView nsvLeft1;
    @BindView(R.id.sv_left_2)
    NewSelectView nsvLeft2;
    @BindView(R.id.sv_left_3)
    NewSelectView nsvLeft3;
    @BindView(R.id.sv_right_1)
    NewSelectView nsvRight1;
    @BindView(R.id.sv_right_2)
    NewSelectView nsvRight2;
    @BindView(R.id.sv_right_3)
    NewSelectView nsvRight3;

    /**
     * Loaded from DataCenter in onInit for the default-school direct style, or rebuilt from the
     * local student's card number at submit time for other direct styles; the screen's result is
     * copied onto it before saving.
     */
    private ScreeningPlanInfoModel infoModel;
    /**
     * Each starts at "正常"; an eye's first option is shown selected exactly when both of that eye's
     * fields are "正常".
     */
    private String strabismusLeft, strabismusRight, amblyopiaLeft, amblyopiaRight;

    /**
     * Set when a save starts and reset to false when the save fails or nothing is saved, so
     * submits made while a save is running return at once.
     */
    public boolean isReplay = false;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_strabismus;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; all screen logic lives in the activity itself.
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        this.tvTitle.setText(R.string.strabismus_check);
        this.ivUserIcon.setImageResource(R.drawable.bg_str);
        // The clear-data title action is hidden; its id is still bound to onViewClicked, which has
        // no case for it, so a click does nothing.
        findViewById(R.id.title_tv_clear_data).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_commit)).setText(R.string.setting_eyes_submit);
        //左眼斜弱视
        strabismusLeft = "正常";
        amblyopiaLeft = "正常";
        nsvLeft1.setSelect(true);
        nsvLeft2.setSelect(false);
        nsvLeft3.setSelect(false);
        //右眼斜弱视
        strabismusRight = "正常";
        amblyopiaRight = "正常";
        nsvRight1.setSelect(true);
        nsvRight2.setSelect(false);
        nsvRight3.setSelect(false);
        // The header is filled only over the WIFI link style. The default-school direct style
        // reads the plan record, and any other direct style reads the local student entity. A null
        // from DataCenter leaves the header unchanged, and sex 1 shows "男" while any other value
        // shows "女".
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvUserName.setText(infoModel.getStudentName());
                    tvUserGender.setText(infoModel.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(infoModel.getAge()));
                }
            } else {
                studentEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentEntity  != null){
                    tvUserName.setText(studentEntity.getStudentName());
                    tvUserGender.setText(studentEntity.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(studentEntity.getAge()));
                }
            }

        }
    }

    /**
     * 按钮点击出发
     */
    @OnClick({R.id.title_rl_icon_back, R.id.title_tv_clear_data, R.id.sv_left_1, R.id.sv_left_2, R.id.sv_left_3, R.id.sv_right_1, R.id.sv_right_2, R.id.sv_right_3,
            R.id.btn_commit})
    public void onViewClicked(View view) {
        // The second and third options of an eye toggle one finding each. Example for the left eye
        // starting at "正常"/"正常": tapping sv_left_2 gives strabismusLeft "斜视" and clears option 1.
        // Tapping sv_left_3 gives amblyopiaLeft "弱视", and both stay selected. Tapping sv_left_2
        // again sets strabismusLeft back to "正常", but option 1 stays clear because amblyopia is
        // still set.
        switch (view.getId()) {
            case R.id.title_rl_icon_back://返回
                finishActivity();
                break;
            // Choosing the normal option resets both findings of that eye, whatever was selected
            // before.
            case R.id.sv_left_1:
                strabismusLeft = "正常";
                amblyopiaLeft = "正常";
                nsvLeft1.setSelect(true);
                nsvLeft2.setSelect(false);
                nsvLeft3.setSelect(false);
                break;
            case R.id.sv_left_2:
                if (!TextUtils.equals(strabismusLeft, "正常")) {
                    // Turning strabismus off while amblyopia is still "弱视" must leave the normal
                    // option clear; the early return skips only the break, and nothing follows the
                    // switch.
                    if (TextUtils.equals(amblyopiaLeft, "弱视")) {
                        strabismusLeft = "正常";
                        nsvLeft1.setSelect(false);
                        nsvLeft2.setSelect(false);
                        return;
                    }
                    strabismusLeft = "正常";
                    nsvLeft1.setSelect(true);
                    nsvLeft2.setSelect(false);
                } else {
                    strabismusLeft = "斜视";
                    nsvLeft1.setSelect(false);
                    nsvLeft2.setSelect(true);
                }
                break;
            case R.id.sv_left_3:
                // Same rule with the roles swapped: clearing amblyopia while strabismus is "斜视"
                // keeps the normal option unselected.
                if (!TextUtils.equals(amblyopiaLeft, "正常")) {
                    if (TextUtils.equals(strabismusLeft, "斜视")) {
                        amblyopiaLeft = "正常";
                        nsvLeft1.setSelect(false);
                        nsvLeft3.setSelect(false);
                        return;
                    }
                    amblyopiaLeft = "正常";
                    nsvLeft1.setSelect(true);
                    nsvLeft3.setSelect(false);
                }else{
                    amblyopiaLeft = "弱视";
                    nsvLeft1.setSelect(false);
                    nsvLeft3.setSelect(true);
                }
                break;
            // The right-eye cases mirror the left ones, using the right fields and views.
            case R.id.sv_right_1:
                strabismusRight = "正常";
                amblyopiaRight = "正常";
                nsvRight1.setSelect(true);
                nsvRight2.setSelect(false);
                nsvRight3.setSelect(false);
                break;
            case R.id.sv_right_2:
                if (!TextUtils.equals(strabismusRight, "正常")) {
                    if (TextUtils.equals(amblyopiaRight, "弱视")) {
                        strabismusRight = "正常";
                        nsvRight1.setSelect(false);
                        nsvRight2.setSelect(false);
                        return;
                    }
                    strabismusRight = "正常";
                    nsvRight1.setSelect(true);
                    nsvRight2.setSelect(false);
                } else {
                    strabismusRight = "斜视";
                    nsvRight1.setSelect(false);
                    nsvRight2.setSelect(true);
                }
                break;
            case R.id.sv_right_3:
                if (!TextUtils.equals(amblyopiaRight, "正常")) {
                    if (TextUtils.equals(strabismusRight, "斜视")) {
                        amblyopiaRight = "正常";
                        nsvRight1.setSelect(false);
                        nsvRight3.setSelect(false);
                        return;
                    }
                    amblyopiaRight = "正常";
                    nsvRight1.setSelect(true);
                    nsvRight3.setSelect(false);
                }else {
                    amblyopiaRight = "弱视";
                    nsvRight1.setSelect(false);
                    nsvRight3.setSelect(true);
                }
                break;
            case R.id.btn_commit://提交

                CommitData<ScreeningPlanInfoModel> commitData = prepareCommitData();
                // When CommitData reports the data cannot be uploaded, the click ends here with no
                // dialog and no save.
                if (!commitData.isCanUpload()) {
                    return;
                }
                // DataCenter decides whether a confirmation dialog comes before the reason check
                // and submit.
                if (DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                    showMsg(commitData);
                } else {
                    submitOrAskReason(commitData);
                }
                break;

        }
    }

    /**
     * 准备提交 数据
     */
    private CommitData<ScreeningPlanInfoModel> prepareCommitData() {
        // Builds a fresh model holding only this screen's values, the user id in reserve2 and
        // status 1. It is later copied field by field onto infoModel, so infoModel's other fields
        // are not overwritten.
        ScreeningPlanInfoModel data = new ScreeningPlanInfoModel();
        data.setReserve2(String.valueOf(DataCenter.getInstance().getUserData().getUser().getId()));
        data.setStrabismusLeft(strabismusLeft);
        data.setStrabismusRight(strabismusRight);
        data.setAmblyopiaLeft(amblyopiaLeft);
        data.setAmblyopiaRight(amblyopiaRight);
        data.setXsRsExamineDate(CommonDateUtil.getCurrentDate());
        data.setXsRsStatus(1);

        return new CommitData<>(data);

    }


    private EditText etReason;
    private Dialog addReasonDialog;
    /**
     * Holds the data the reason dialog will submit; it is refreshed on every showAddReasonDialog
     * call because the dialog and its listeners are built once and reused.
     */
    private CommitData<ScreeningPlanInfoModel> reasonCommitData;

    /**
     * 需要填写缺项原因时先弹出原因对话框
     */
    private void submitOrAskReason(CommitData<ScreeningPlanInfoModel> commitData) {
        // When no reason is needed, the submit goes ahead at once with a null reason.
        if (commitData.shouldShowReason()) {
            showAddReasonDialog(commitData);
        } else {
            submitWithReason(commitData, null);
        }
    }


    /**
     * 带着缺项原因（可为空）开始提交
     */
    private void submitWithReason(CommitData<ScreeningPlanInfoModel> commitData, String reason) {
        submitByLinkStyle(commitData, reason);
    }

    private void submitByLinkStyle(CommitData<ScreeningPlanInfoModel> commitData, String reason) {
        // With LINK_STYLE_LOCAL nothing is submitted and no loading indicator appears.
        if (SgApp.getCurrentLinkStyle() != SgApp.LINK_STYLE_LOCAL) {
            commitDataStyleWifi(commitData.data, reason);
        }
    }

    /**
     * Local student used for the header under non-default-school direct styles; set in onInit.
     */
    private StudentEntity.ScreeningStudentLocalEntity studentEntity;

    private void commitDataStyleWifi(ScreeningPlanInfoModel model, String reason) {
        if(isReplay){
            return;
        }
        showLoading();
        isReplay = true;

        try {
            {
                if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                    // For direct styles other than default school, a new model keyed by the local
                    // student's card number replaces infoModel before the copy.
                    if (SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                        infoModel = new ScreeningPlanInfoModel(DataCenter.getInstance().getStudentLocalEntity().getCardNo());
                    }
                    infoModel.setReserve2(model.getReserve2());
                    infoModel.setStrabismusLeft(model.getStrabismusLeft());
                    infoModel.setStrabismusRight(model.getStrabismusRight());
                    infoModel.setAmblyopiaLeft(model.getAmblyopiaLeft());
                    infoModel.setAmblyopiaRight(model.getAmblyopiaRight());
                    infoModel.setXsRsExamineDate(model.getXsRsExamineDate());
                    infoModel.setXsRsStatus(model.getXsRsStatus());

                    // Only the default-school direct style saves. upgradeWithSave persists the
                    // record with the arguments as written, a toast reports success, and the
                    // activity finishes, so isReplay stays set on this path.
                    if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                        ScreeningPlanInfoCrud.upgradeWithSave(infoModel,0,0,0,0,1);
                        ToastUtils.showToast("提交数据成功");
                        hideLoading();
                        finish();
                        return;
                    }
                }
                // Reached for every other link or direct style, so the flag and the loading
                // indicator are reset without saving.
                isReplay = false;
                hideLoading();
            }
        } catch (Exception e) {
            isReplay = false;
            hideLoading();
            showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            LogUtils.d("saveVisionResult e : " + e);
        }
    }

    /**
     * 显示添加缺项原因对话框
     */
    private void showAddReasonDialog(CommitData<ScreeningPlanInfoModel> commitData) {
        // Stored before showing, so a reused dialog submits the data from this call and not from
        // an earlier one.
        reasonCommitData = commitData;
        // The dialog is inflated and wired only on first use, then reused for later submits.
        if (addReasonDialog == null) {
            addReasonDialog = new Dialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_add_reason, null);
            addReasonDialog.setContentView(contentView);
            addReasonDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            etReason = contentView.findViewById(R.id.reason_et);
            contentView.findViewById(R.id.reason_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(addReasonDialog);
                }
            });
            contentView.findViewById(R.id.reason_btn_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ensure requires a non-blank reason after trimming; a blank entry only shows
                    // a toast and the dialog stays open, and the submit itself runs while the
                    // dialog is still showing.
                    String trim = etReason.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        ToastUtils.showToast("请输入缺项原因");
                    } else {
                        submitWithReason(reasonCommitData, trim);
                    }
                }
            });
            // Back presses and outside taps cannot close it, so only the cancel and ensure buttons
            // leave the dialog.
            addReasonDialog.setCancelable(false);
            addReasonDialog.setCanceledOnTouchOutside(false);
            addReasonDialog.getWindow().setGravity(Gravity.CENTER);
        }
        if (addReasonDialog != null) {
            addReasonDialog.show();
        }

    }

    /**
     * 显示提交确认对话框
     */
    public QMUIDialog showMsg(CommitData<ScreeningPlanInfoModel> commitData) {
        // On submit, submitOrAskReason runs before this dialog is dismissed, so the reason dialog can
        // open while this one is still closing.
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel),
                        (dialog, index) -> dialog.dismiss())).addAction(new QMUIDialogAction(
                        Utils.getApp().getResources().getString(R.string.setting_eyes_submit),
                        (dialog, index) -> {
                            submitOrAskReason(commitData);
                            dialog.dismiss();
                        })).show();

    }

}
