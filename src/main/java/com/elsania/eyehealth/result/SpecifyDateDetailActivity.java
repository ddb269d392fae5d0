/*
 * Lists the current plan's students who were examined on a given date, and opens a detail screen
 * for the one the user picks. onInit reads the date from the SPECIFIED_DATE extra; when one is
 * present, searchFromDb runs a LitePal query on a new thread. The results are posted back to the
 * UI thread, where they become infoList and the adapter's data. Tapping a row stores that record
 * in DataCenter and starts SpecifyStudentDetailActivity. showScreenTaskDetail fills a lazily built
 * dialog with one record's vision and refraction values.
 */
package com.elsania.eyehealth.result;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.ToastUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.SearchStudentAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;

import java.util.List;

import org.litepal.LitePal;

public class SpecifyDateDetailActivity extends BaseWrapperActivity implements SearchStudentAdapter.OnItemClickListener {
    /**
     * Intent extra key under which CurrentTaskAllDetailActivity passes the examine date to this
     * screen.
     */
    public static final String SPECIFIED_DATE = "SPECIFIED_DATE";
    @BindView(R.id.include_title)
    RelativeLayout rlTitle;
    @BindView(R.id.title_tv_title)
    TextView tvTitle;
    @BindView(R.id.title_tv_clear_data)
    TextView tvClearData;
    @BindView(R.id.rv_detail_list)
    RecyclerView rvDetail;
    private SearchStudentAdapter adapter;
    /**
     * Written only on the UI thread by the posted runnable; it stays null until a query returns
     * rows, so onClickShowDialog does nothing before then.
     */
    List<ScreeningPlanInfoModel> infoList;
    private String specifiedDate;
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_specify_task_detail;
    }

    @Override
    public void onInit() {
        ImmersionBarUtil.getBase(this).autoDarkModeEnable(true).init();
        // On API levels above 18 the title bar is moved down by the status bar height so it is not
        // covered by the immersive status bar.
        if (Build.VERSION.SDK_INT > 18) {
            int statusBarHeight = ScreenUtil.getStatusHeight(this);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlTitle.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            rlTitle.setLayoutParams(layoutParams);
        }
        tvTitle.setText(R.string.screen_result_data);
        tvClearData.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDetail.setLayoutManager(layoutManager);
        adapter = new SearchStudentAdapter(this, 0);
        rvDetail.setAdapter(adapter);
        adapter.setListener(this);

        specifiedDate = getIntent().getStringExtra(SPECIFIED_DATE);
        // A missing or empty date skips the query and leaves the list empty.
        if (!TextUtils.isEmpty(specifiedDate)) {
            searchFromDb(specifiedDate);
        }
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @OnClick(R.id.title_rl_icon_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                finish();
                break;
            default:
                break;

        }
    }

    private void searchFromDb(final String date) {
        final String planCode = DataCenter.getInstance().getCurrentPlanCode();
        // Without a current plan code a toast is shown and no thread is started.
        if (TextUtils.isEmpty(planCode)) {
            ToastUtils.showToast("筛查任务不存在");
            return;
        }
        // The query runs on a new plain thread so the database read does not block the UI thread;
        // each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryFromDb(planCode, date);
            }
        }).start();
    }

    private void queryFromDb(String planCode, String date) {
        // Matches rows of this plan where any of the five examine-date columns equals date and any
        // of the five status columns is not "0". The two groups are not tied to the same test: a
        // row with diopterExamineDate equal to date, diopterStatus 0 and versionStatus 1 is
        // included. The eleven arguments are the plan code, date five times and "0" five times, in
        // placeholder order.
        final List<ScreeningPlanInfoModel> result = LitePal.where("planCode = ? and ( diopterExamineDate = ? or versionExamineDate = ? " +
                        "or slitLampExamineDate = ? or bioExamineDate = ? or xsRsExamineDate = ? )" +
                        "and ( diopterStatus <> ? or versionStatus <> ? or slitLampStatus <> ? " +
                        "or bioStatus <> ?  or xsRsStatus <> ?)",
                planCode, date, date, date,
                date, date, String.valueOf(0),
                String.valueOf(0), String.valueOf(0),
                String.valueOf(0), String.valueOf(0)).find(ScreeningPlanInfoModel.class);
        // When nothing matches, no update is posted and the list keeps whatever it showed before.
        if (result != null && result.size() > 0) {
            // The list, setData and notifyDataSetChanged are posted to the RecyclerView so they run
            // on the UI thread rather than the query thread.
            rvDetail.post(new Runnable() {
                @Override
                public void run() {
                    infoList = result;
                    adapter.setData(result);
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onClickShowDialog(int i) {
        // The position is used as an index into infoList, which is the same list the adapter was
        // given.
        if (infoList != null && infoList.size() > 0) {
            DataCenter.getInstance().setStudentInfoWifiStyle(infoList.get(i));
            Intent intent = new Intent(this, SpecifyStudentDetailActivity.class);
            startActivity(intent);
        }

    }

    /*****************************************************检查结果详情**********************************************************************/
    private Dialog studentScreenDetailDialog;
    //--视力
    private TextView tvVersionNakedR;
    private TextView tvVersionNakedL;
    private TextView tvVersionMyopiaR;
    private TextView tvVersionMyopiaL;
    //--屈光
    private TextView tvDsR;
    private TextView tvDsL;
    private TextView tvDcR;
    private TextView tvDcL;
    private TextView tvAxisR;
    private TextView tvAxisL;
    private TextView tvSeR;
    private TextView tvSeL;
    //--Name
    private TextView tvDetailName;

    private void showScreenTaskDetail(int i) {
        ScreeningPlanInfoModel screeningPlanInfoModel = infoList.get(i);
        if (screeningPlanInfoModel == null) {
            return;
        }
        // The first call inflates the layout and caches its views; later calls only rewrite the
        // texts.
        if (studentScreenDetailDialog == null) {
            studentScreenDetailDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_screen_detail, null);
            studentScreenDetailDialog.setContentView(view);
            studentScreenDetailDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            tvVersionNakedR = (TextView) view.findViewById(R.id.tv_detail_version_naked_right);
            tvVersionNakedL = (TextView) view.findViewById(R.id.tv_detail_version_naked_left);
            tvVersionMyopiaR = (TextView) view.findViewById(R.id.tv_detail_version_myopia_right);
            tvVersionMyopiaL = (TextView) view.findViewById(R.id.tv_detail_version_myopia_left);
            tvDsR = (TextView) view.findViewById(R.id.tv_detail_version_ds_right);
            tvDsL = (TextView) view.findViewById(R.id.tv_detail_version_ds_left);
            tvDcR = (TextView) view.findViewById(R.id.tv_detail_version_dc_right);
            tvDcL = (TextView) view.findViewById(R.id.tv_detail_version_dc_left);
            tvAxisR = (TextView) view.findViewById(R.id.tv_detail_version_axis_right);
            tvAxisL = (TextView) view.findViewById(R.id.tv_detail_version_axis_left);
            tvSeR = (TextView) view.findViewById(R.id.tv_detail_version_se_right);
            tvSeL = (TextView) view.findViewById(R.id.tv_detail_version_se_left);
            tvDetailName = (TextView) view.findViewById(R.id.tv_detail_name_value);
            studentScreenDetailDialog.setCanceledOnTouchOutside(true);
            studentScreenDetailDialog.getWindow().setGravity(Gravity.CENTER);
        }
        // A vision value of 0 or -1 is shown as the empty-text string, and any other value as its
        // number. For example, 4.8 is shown as "4.8" and -1 is shown as empty text.
        tvVersionNakedR.setText(isDefault(screeningPlanInfoModel.getNakedVisionRight()) ? getString(R.string.text_empty) :
                String.valueOf(screeningPlanInfoModel.getNakedVisionRight()));
        tvVersionNakedL.setText(isDefault(screeningPlanInfoModel.getNakedVisionLeft()) ? getString(R.string.text_empty) :

                String.valueOf(screeningPlanInfoModel.getNakedVisionLeft()));
        tvVersionMyopiaR.setText(isDefault(screeningPlanInfoModel.getCvaRight()) ? getString(R.string.text_empty) :
                String.valueOf(screeningPlanInfoModel.getCvaRight()));
        tvVersionMyopiaL.setText(isDefault(screeningPlanInfoModel.getCvaLeft()) ? getString(R.string.text_empty) :
                String.valueOf(screeningPlanInfoModel.getCvaLeft()));

        // All eight refraction fields are blanked together when isNotTestDiopter is true;
        // otherwise each raw value is shown.
        tvDsR.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneRightDs()));
        tvDsL.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneLeftDs()));
        tvDcR.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneRightDc()));
        tvDcL.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneLeftDc()));
        tvAxisR.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneRightAxis()));
        tvAxisL.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneLeftAxis()));
        tvSeR.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneRightSe()));
        tvSeL.setText(screeningPlanInfoModel.isNotTestDiopter()?getString(R.string.text_empty):String.valueOf(screeningPlanInfoModel.getOneLeftSe()));

        tvDetailName.setText(screeningPlanInfoModel.getStudentName());


        // The dialog is shown only while the activity is not finishing and the dialog is not
        // already open. Width and height are applied to the window after show, making the dialog
        // span the screen width with its height fitted to the content.
        if (!isFinishing() && !studentScreenDetailDialog.isShowing()) {
            studentScreenDetailDialog.show();
            WindowManager.LayoutParams params =
                    studentScreenDetailDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            studentScreenDetailDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Returns true for 0 or -1, the values treated as no reading; for example 0f gives true and
     * 5.0f gives false. The Float is unboxed for both comparisons.
     */
    private boolean isDefault(Float f) {
        if (f == 0 || f == -1) {
            return true;
        }
        return false;

    }
}
