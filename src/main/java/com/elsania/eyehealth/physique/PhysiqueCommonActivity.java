/*
 * Base screen for entering a student's physique data. onCreate styles the status bar, prepares a
 * loading-dialog builder and fills the name, gender and age header from the student held by
 * DataCenter. It implements PhysiqueDataView, so a presenter can show and hide a loading dialog,
 * show toasts from any thread, show a reminder that closes the screen, and finish it. Subclasses
 * supply the rest of the lifecycle hooks. hideLoading dismisses the dialog that showLoading
 * created, so showLoading must come first.
 */
package com.elsania.eyehealth.physique;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.util.ToastUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class PhysiqueCommonActivity extends BaseWrapperActivity implements PhysiqueDataView {

    /**
     * The four header TextViews are filled by the matching binding class before onCreate reads
     * them.
     */
    @BindView(R.id.title_tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_user_name_value)
    public TextView tvUserName;

    @BindView(R.id.tv_user_gender_value)
    public TextView tvUserGender;

    @BindView(R.id.tv_user_age_value)
    public TextView tvUserAge;

    public QMUITipDialog mQmuiTipDialog;
    public QMUITipDialog.Builder mQmuiTipDialogBuilder;

    /**
     * Taken from DataCenter in onCreate; it is null when no student is held there.
     */
    public StudentEntity.ScreeningStudentLocalEntity student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        ImmersionBarUtil.getBase(this).fitsSystemWindows(true).autoDarkModeEnable(true)
                .statusBarColor(R.color.home_txt_green).init();
        //加载中，正在加载 Dialog
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        student = DataCenter.getInstance().getStudentLocalEntity();

        // With no student, the header keeps its layout text. A sex code of 1 shows 男; any other
        // code shows 女.
        if(student!=null){
            tvUserName.setText(student.getStudentName());
            tvUserGender.setText(student.getSex()==1?"男":"女");
            tvUserAge.setText(String.valueOf(student.getAge()));
        }
    }

    @Override
    public void showLoading() {
        // The builder is reused, and each call creates a new dialog and overwrites mQmuiTipDialog,
        // so hideLoading dismisses only the latest one.
        mQmuiTipDialog = mQmuiTipDialogBuilder
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_putting))
                .create(true);
        // A touch outside the dialog cancels it, so loading can be dismissed before the request
        // ends.
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    @Override
    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // Presenter callbacks can arrive on a worker thread, so toasts are posted to the UI thread
        // when the current looper is not the main one.
        if (getMainLooper() != Looper.myLooper()) {    //判断消息循环是否为UI线程的，如果不是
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
    public void finishActivity() {

        finish();
    }

    @Override
    public void showRemind(String message) {

        // The dialog's single action closes both the dialog and the screen.
        new ReminderTwoActionDialog(getActivityContext(), new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                dialog.dismiss();
                finishActivity();
            }
        })
                .setContent(message)
                .show();
    }

    @Override
    public void onInit() {

    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        // Returns null because this view is an activity, not a fragment.
        return null;
    }
}
