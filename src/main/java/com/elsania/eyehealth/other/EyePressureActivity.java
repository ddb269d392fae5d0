/*
 * Screen for entering two eye-pressure readings by hand in etOrUvca and etOlUvca and uploading
 * them with Api.saveEyePressure. onInit fills the student header in local link mode and, outside
 * wifi mode, attaches an input filter to both fields. onViewClicked parses both values, rejects
 * numbers outside 0 to 100, and when either field is empty asks for confirmation and a reason
 * before calling save. save uses the isNotReplay flag so only one upload is in flight, shows a
 * loading dialog, and on the response resets the flag, hides the dialog, shows a toast and
 * finishes on success. Leaving the screen goes through back(), which warns when input would be
 * lost.
 */
package com.elsania.eyehealth.other;

import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.utils.EditInputFilter;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class EyePressureActivity extends BaseWrapperActivity {

    @BindView(R.id.et_or_uvca)
    EditText etOrUvca;
    @BindView(R.id.et_ol_uvca)
    EditText etOlUvca;

    /**
     * Replaced by each showLoading() call; hideLoading() dismisses whichever dialog was created
     * last.
     */
    public QMUITipDialog mQmuiTipDialog;
    public QMUITipDialog.Builder mQmuiTipDialogBuilder;

    private StudentModel mStudentModel;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_student_class)
    TextView tvStudentClass;
    @BindView(R.id.tv_student_age)
    TextView tvStudentAge;
    @BindView(R.id.tv_student_grade)
    TextView tvStudentGrade;

    @BindView(R.id.tv_school)
    TextView tvSchool;

    /**
     * True while no upload is pending. save() clears it before the request and both response
     * callbacks set it back.
     */
    public boolean isNotReplay = true;

    @Override
    public void onInit() {
        // The builder is created once and reused. showLoading() later switches its icon type to
        // loading before each create.
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        initTitle();
        // Only local mode reads the current student from DataCenter to fill the header.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {

            mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
            tvSchool.setText(mStudentModel.getSchool());
            tvStudentAge.setText(mStudentModel.getAge());
            tvStudentClass.setText(mStudentModel.getClazzName());
            tvStudentGrade.setText(mStudentModel.getGradeName());
            tvStudentName.setText(mStudentModel.getName());

        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            // In wifi mode the method returns here, so the header stays unfilled and neither field
            // gets the input filter.
            return;
        }
        // A single filter array is shared by both fields.
        InputFilter[] filters = {new EditInputFilter()};
        etOlUvca.setFilters(filters);
        etOrUvca.setFilters(filters);
    }

    public void initTitle() {
        ImmersionBarUtil.getBase(this).autoDarkModeEnable(true).init();
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.text_title_eye_pressure);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    public void showLoading() {
        mQmuiTipDialog = mQmuiTipDialogBuilder
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_putting))
                .create(true);
        // Tapping outside closes the dialog, but any pending request continues, and isNotReplay
        // stays false until its callback runs.
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        back();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key always goes through back() and its
        // unsaved-data check.
        back();
    }

    /**
     * With text in either field, the activity finishes only when the user confirms the dialog;
     * with both fields empty it finishes at once.
     */
    private void back() {
        if (isNotEmpty()) {
            ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.reminder_data_un_upload), (dialog, which) -> {
                        finish();
                    });
        } else
            finish();

    }

    private boolean isNotEmpty() {
        String orString = etOrUvca.getText().toString().trim();
        String olString = etOlUvca.getText().toString().trim();

        // True when at least one field holds non-blank text after trimming.
        return !TextUtils.isEmpty(orString) || !TextUtils.isEmpty(olString);
    }

    @OnClick(R.id.btn_fft)
    public void onViewClicked() {
        // Exits early when ButtonUtils.isFastClick() reports a repeated tap.
        if (ButtonUtils.isFastClick())
            return;
        String orString = etOrUvca.getText().toString().trim();
        String olString = etOlUvca.getText().toString().trim();
        Float orFloat;
        Float olFloat;
        try {
            // An empty field becomes null rather than a number. Text such as "abc" throws
            // NumberFormatException, which shows the tip and stops.
            orFloat = TextUtils.isEmpty(orString) ? null : Float.valueOf(orString);
            olFloat = TextUtils.isEmpty(olString) ? null : Float.valueOf(olString);
        } catch (NumberFormatException e) {
            ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.remind_please_check_data_2));
            return;
        }

        //数据是否合法，范围是否正确
        if (orFloat != null && (orFloat < 0 || orFloat > 100) || olFloat != null && (olFloat < 0 || olFloat > 100)) {
            ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.remind_please_check_data_2));
            return;
        }

        // If either field is empty (including both), the upload is allowed only after the user
        // confirms and then types a reason.
        if (TextUtils.isEmpty(olString) || TextUtils.isEmpty(orString)) {
            ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.reminder_data_invalid), (dialog, which) -> {
                        // The reason dialog stays open while its input is empty, so the user is
                        // shown a toast and can retry. A non-empty reason triggers save, then the
                        // dialog is dismissed.
                        VisionTypeChooseDialog visionTypeChooseDialog = new VisionTypeChooseDialog(this, (dialog2, which2) -> {
                            String reason = dialog2.getInputString();
                            if(TextUtils.isEmpty(reason))
                               ToastUtils.showToast(getResources().getString(R.string.reminder_data_invalid_reason));
                            else{
                                save(orFloat, olFloat, reason);
                                dialog2.dismiss();
                            }
                        });
                        visionTypeChooseDialog.show();
                        // onlyShowReason() is called on the dialog after show().
                        visionTypeChooseDialog.onlyShowReason();
                    });
        } else {
            save(orFloat, olFloat, null);
        }
    }

    private void save(Float orFloat, Float olFloat, String reason) {
        // Drops the call while an earlier upload is still pending, so a second tap cannot send
        // duplicate data.
        if(!isNotReplay) return;
        showLoading();
        isNotReplay = false;
        // Sends both values, nullable when a field was empty, together with a fixed source string,
        // the logged-in user's id, the optional reason and the current student's id card.
        Api.getApiService()
                .saveEyePressure(orFloat, olFloat, "shoudong", null,
                        DataCenter.getInstance().getUserData().getUser().getId().toString(),
                        reason,DataCenter.getInstance().getCurrentStudentIdCard())
                .compose(RxHelper.io_main())
                .subscribe(new CommonObserver<BaseResponse>() {
                    @Override
                    protected void onError(String errorMsg) {
                        // Resetting the flag first lets the user try again after a failed request.
                        isNotReplay = true;
                        hideLoading();
                        showMessage(TextUtils.isEmpty(errorMsg) ? Utils.getApp().getResources().getString(R.string.text_internet_error) : errorMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        isNotReplay = true;
                        hideLoading();
                        // Only a successful response closes the screen. Otherwise the server
                        // message is shown, or a fixed fallback text if that message is empty.
                        if (response.succeed()) {
                            showMessage(getString(R.string.reminder_upload_success));
                            finish();
                        } else {
                            showMessage(TextUtils.isEmpty(response.message) ? "上传失败" : response.message);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showMessage(@NonNull String message) {
        // Looper.myLooper() differs from the main looper on any other thread (it is null on
        // threads without a looper), so in that case the toast is posted to the UI thread.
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

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; the screen calls Api directly.
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_eyes_pressure;
    }
}
