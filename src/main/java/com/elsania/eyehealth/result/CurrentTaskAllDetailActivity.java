/*
 * Shows a summary of the current screening plan with its list of progress records, and lets the
 * user upload every result for that plan. onInit sets up the title bar, the list and a loading
 * dialog, then calls prepareDataToList. prepareDataToList reads the plan code from DataCenter,
 * counts that plan's ScreeningPlanInfoModel rows, and loads its TaskProgressModel rows, ordered by
 * examineDate, into the adapter. The commit button runs uploadTaskResult, and the isReplay flag
 * keeps a second upload from starting while one is running; a successful response reloads the
 * screen. Tapping a row opens SpecifyDateDetailActivity for that row's examine date.
 */
package com.elsania.eyehealth.result;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.TaskDetailAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.database.TaskProgressModel;
import com.elsania.eyehealth.common.entity.PlanBaseInfo;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.litepal.LitePal;

public class CurrentTaskAllDetailActivity extends BaseWrapperActivity implements TaskDetailAdapter.OnItemClickListener{
    @BindView(R.id.tv_task_plan)
    public TextView tvTaskName;
    @BindView(R.id.include_title)
    RelativeLayout rlTitle;
    @BindView(R.id.title_tv_title)
    public TextView tvTitle;
    @BindView(R.id.title_tv_clear_data)
    public TextView tvClear;
    @BindView(R.id.tv_task_plan_no_value)
    public TextView tvTaskId;
    @BindView(R.id.tv_task_progress)
    public TextView tvTaskUsername;
    @BindView(R.id.tv_task_count_value)
    public TextView tvTaskCount;
    @BindView(R.id.rv_task_detail)
    public RecyclerView rvTaskList;
    /**
     * Loading dialog shown for the length of an upload; onInit makes it non-cancelable, so it
     * closes only through hideLoading.
     */
    public QMUITipDialog mQmuiTipDialog;
    public QMUITipDialog.Builder mQmuiTipDialogBuilder;
    private TaskDetailAdapter adapter;
    /**
     * List last loaded from the database and handed to the adapter; onClickDetail indexes it by
     * adapter position, so the two must stay the same list.
     */
    private List<TaskProgressModel> taskProgressList;
    /**
     * Set by prepareDataToList; uploadTaskResult reads it and does nothing while it is empty.
     */
    private String planCode;
    /**
     * True while an upload is in flight; set before the request and cleared in both onNext and
     * onError, so extra taps on commit are ignored until an answer or error arrives.
     */
    private boolean isReplay = false;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        // The large layout is used only when both SgApp flags are true; otherwise the normal
        // layout is used.
        return SgApp.isPad&&SgApp.isWidthThan600? R.layout.activity_screen_task_large: R.layout.activity_screen_task;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onInit() {
        ImmersionBarUtil.getBase(this).autoDarkModeEnable(true).init();
        tvTitle.setText(getResources().getText(R.string.screen_task_detail));
        View view = findViewById(R.id.include_title);
        view.setBackgroundColor(Color.TRANSPARENT);
        tvClear.setVisibility(View.GONE);
        // On API levels above 18 the title bar gets a top margin equal to the status bar height,
        // so it sits below the status bar that the immersive setup draws over.
        if (Build.VERSION.SDK_INT > 18) {
            int statusBarHeight = ScreenUtil.getStatusHeight(this);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlTitle.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            rlTitle.setLayoutParams(layoutParams);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTaskList.setLayoutManager(layoutManager);
        adapter = new TaskDetailAdapter(this);
        rvTaskList.setAdapter(adapter);
        adapter.setListener(this);
        // The builder starts with no icon, but the loading icon set on the next line is the last
        // one applied, so the dialog shows the loading icon.
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        mQmuiTipDialog = mQmuiTipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_putting)).create(true);
        mQmuiTipDialog.setCancelable(false);
        // Runs last because prepareDataToList calls adapter.setData, which needs the adapter
        // created above.
        prepareDataToList();
    }

    private void prepareDataToList() {
        planCode = DataCenter.getInstance().getCurrentPlanCode();
        // Without a plan code a toast is shown and no query runs, so the header texts and the list
        // keep their layout values.
        if (TextUtils.isEmpty(planCode)) {
            ToastUtils.showToast("请获取任务");
            return;
        }
        // Only the size of this result is used, as the task count shown on screen.
        List<ScreeningPlanInfoModel> infoModels = LitePal.where("planCode = ? ", planCode).find(ScreeningPlanInfoModel.class);
        tvTaskId.setText(planCode);
        tvTaskCount.setText(String.valueOf(infoModels.size()));
        if (DataCenter.getInstance().getUserData() != null) {
            String userName = DataCenter.getInstance().getUserData().getUser().getUsername();
            tvTaskUsername.setText(String.format(getResources().getString(R.string.screen_task_progress), userName));
        }
        PlanBaseInfo.ScreeningBody body = DataCenter.getInstance().getPlanScreeningBody(planCode);
        if (body != null) {
            tvTaskName.setText(body.getPlanName());
        }

        // Ordering by examineDate puts the rows in date order; an empty result skips setData, so
        // after a reload the adapter keeps the rows it had before.
        taskProgressList = LitePal.where("planCode = ? ", planCode).order("examineDate").find(TaskProgressModel.class);
        if (taskProgressList != null && taskProgressList.size() > 0) {
            adapter.setData(taskProgressList);
        }
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_commit, R.id.title_rl_icon_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                uploadTaskResult();
                break;
            case R.id.title_rl_icon_back:
                finish();
                break;
        }

    }

    /**
     * 上传结果
     */
    private void uploadTaskResult() {
        if (isReplay) {
            return;
        }
        if (TextUtils.isEmpty(planCode)) {
            return;
        }
        isReplay = true;
        showLoading();
        UploadInfoModel infoModel = new UploadInfoModel();
        infoModel.uploadInfoAll(planCode, new UploadInfoModel.CallbackZip() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponsePhysique physique) {
                // On success the header and list are reloaded from the database and the server
                // message is shown in a reminder dialog; on failure a toast is shown. Both paths
                // then clear isReplay and close the loading dialog.
                if (physique.succeed()) {
                    prepareDataToList();
                    ReminderDialog.getTipRemindDialogDelay(CurrentTaskAllDetailActivity.this, 0, physique.getMessage(), 3);
                } else {
                    ToastUtils.showToast("上传失败");
                }
                isReplay = false;
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Network or stream error: the flag is cleared so the user can tap commit again,
                // and a generic internet error message is shown.
                isReplay = false;
                hideLoading();
                showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void showLoading() {
        mQmuiTipDialog.show();
    }

    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    public void showMessage(final String message) {
        LogUtils.d("message : " + message);
        // Empty messages are only logged, not shown.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is posted to the UI thread when the caller runs on another thread, and shown
        // directly when already on the main looper.
        if (getMainLooper() != Looper.myLooper()) {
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

    @Override
    public void onClickDetail(int position) {
        // Guards against an empty list or an out-of-range position before the examine date of that
        // row is read.
        if (taskProgressList == null || taskProgressList.size() == 0) {
            return;
        }
        if (position >= taskProgressList.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, SpecifyDateDetailActivity.class);
        intent.putExtra(SpecifyDateDetailActivity.SPECIFIED_DATE, taskProgressList.get(position).getExamineDate());
        startActivity(intent);
    }
}
