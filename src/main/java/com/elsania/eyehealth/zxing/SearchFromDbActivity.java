/*
 * Lets the user find a student by part of a name and hands the chosen one back to the screen that
 * started it. In wifi link style the query runs against local LitePal rows of the current plan on
 * a worker thread. If nothing matches on the first try, it pulls student data for the plan from
 * the server once, saves it locally and re-runs the query. In other link styles a fuzzy-query
 * request goes to the server instead. Tapping a row opens a confirm dialog, and confirming returns
 * the row with RESULT_OK, through DataCenter in wifi style or as an intent extra otherwise.
 */
package com.elsania.eyehealth.zxing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.SearchStudentAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.gzip.GZIPUtils;
import com.elsania.eyehealth.base.gzip.TripleDesUtil;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.FuzzyData;
import com.elsania.eyehealth.common.entity.PlanBaseInfo;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StuDTO;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.litepal.LitePal;

import io.reactivex.disposables.Disposable;

/**
 * 查询数据中相似名称的列表 可以切换连接方式 wifi和热点 根据切换内容进行处理
 */
public class SearchFromDbActivity extends BaseWrapperActivity implements View.OnClickListener, SearchStudentAdapter.OnItemClickListener {
    @BindView(R.id.et_input_txt)
    EditText etInput;//查询内容
    @BindView(R.id.iv_search_result)
    ImageView ivSearchResult;//查询结果
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;//查询结果
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;//查询结果
    /**
     * Panel shown instead of llSearchResult when a search finds nothing; every code path that
     * changes one of the two also sets the other to the opposite visibility.
     */
    @BindView(R.id.rl_no_result)
    RelativeLayout rlNoResult;
    @BindView(R.id.rl_search_result)
    LinearLayout llSearchResult;

    //intent传递参数使用的Key
    public static final String STUDENT_CARD_FROM_SEARCH = "STUDENT_CARD_FROM_SEARCH";//对热点模式传递
    public static final int REQUESTCODE_ZX = 666;
    private SearchStudentAdapter adapter;
    /**
     * Set true when the first server sync attempt starts, whether it succeeds or fails, so an empty
     * local result triggers at most one sync per screen.
     */
    private boolean isSync = false;//是否已经进行过同步数据

    //初始化状态栏、结果列表和输入过滤
    @Override
    public void onInit() {
        ImmersionBarUtil.getBase(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.colorWhite)
                .init();
        //初始化HandleMessage对象机RecyclerView对象
        mHandler = new Handler();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSearchResult.setLayoutManager(layoutManager);
        //根据连接方式选择条目类型
        int viewType = (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI ? 1 : 2);

        adapter = new SearchStudentAdapter(this, viewType);
        rvSearchResult.setAdapter(adapter);
        adapter.setListener(this);
        //输入框设置特殊信息过滤
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops the whole inserted text if it contains '%', since the local search wraps
                // the input in '%' wildcards for a LIKE match and a typed '%' would act as one
                // more wildcard.
                boolean hasEmoji = Pattern.compile("[%]").matcher(source.toString()).find();
                // Returning "" discards the insertion, which also rejects a lone space; returning
                // null below keeps the text as typed.
                if (hasEmoji || source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        etInput.setFilters(new InputFilter[]{inputFilter});
    }

    @OnClick({R.id.iv_icon_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_icon_back:
                finish();
                break;
            case R.id.tv_search:
                // The link style is read again on each tap to choose between the local database
                // search and the server query.
                if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                    searchFromDb();
                } else {
                    searchFromNet();
                }
                break;
        }
    }

    //联网模糊查询学生
    private void searchFromNet() {
        try {
            String inputString = etInput.getText().toString().trim();
            // Empty input is ignored silently, while one character (for example "a") gets the "too
            // short" toast; the length is checked after trimming.
            if (TextUtils.isEmpty(inputString)) return;
            if (inputString.trim().length() < 2) {
                ToastUtils.showToast("输入内容太短");
                return;
            }
            // Blocks a second request while one is pending; each of onError, onSuccess and the
            // catch below clears the flag so a later tap can search again.
            if (isReplayTag)
                return;
            isReplayTag = true;
            showLoading2("查询中");
            // Bound to the activity's lifecycle so the response is not delivered once the screen
            // is gone.
            Api.getApiService()
                    .fuzzyQueryStudent(inputString)
                    .compose(RxHelper.io_main())
                    .as(RxLifecycleUtils.bindLifecycle(this))
                    .subscribe(new CommonObserver<BaseResponse<FuzzyData>>() {
                        @Override
                        protected void onError(String errorMessage) {
                            isReplayTag = false;
                            hideLoading2();
                            showMessage2(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        protected void onSuccess(BaseResponse<FuzzyData> response) {
                            isReplayTag = false;
                            hideLoading2();
                            if (!TextUtils.isEmpty(response.message)) {
                                ToastUtils.showToast(response.message);
                            }
                            // A non-null data object with an empty student list takes the
                            // no-result branch, the same as a missing data object.
                            if (response.data != null && response.data.screeningStudentLocalList.size() != 0) {
                                rlNoResult.setVisibility(View.GONE);
                                llSearchResult.setVisibility(View.VISIBLE);
                                adapter.setData(convertEntity(response.data.screeningStudentLocalList));
                                adapter.notifyDataSetChanged();
                            } else {
                                rlNoResult.setVisibility(View.VISIBLE);
                                llSearchResult.setVisibility(View.GONE);
                                ivSearchResult.setImageResource(R.drawable.bg_no_search);
                                tvSearchResult.setText(getString(R.string.no_search_result));
                            }
                        }
                    });
        } catch (Exception e) {
            isReplayTag = false;
            hideLoading2();
            ToastUtils.showToast("请求出错");
            e.printStackTrace();
        }
    }

    /**
     * Wraps each server entity in a ScreeningPlanInfoModel, keeping the server's order; null input
     * gives an empty list, so the adapter never gets null from here.
     */
    private List<ScreeningPlanInfoModel> convertEntity(List<StudentEntity.ScreeningStudentLocalEntity> studentLocalEntities) {
        List<ScreeningPlanInfoModel> list = new ArrayList<>();
        if (studentLocalEntities != null) {
            for (int i = 0; i < studentLocalEntities.size(); i++) {
                ScreeningPlanInfoModel model = new ScreeningPlanInfoModel(studentLocalEntities.get(i));
                list.add(model);
            }
        }
        return list;
    }

    //数据库查询
    private void searchFromDb() {
        final String name = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(name))//如果参数为空，不执行搜索，直接返回
            return;
        // The query is scoped to the current screening plan, so without a plan code there is
        // nothing to search.
        final String planCode = DataCenter.getInstance().getCurrentPlanCode();
        if (TextUtils.isEmpty(planCode)) {
            ToastUtils.showToast("筛查任务不存在");
            return;
        }
        // A new thread is started on each tap so the LitePal query stays off the UI thread.
        new Thread(new Runnable() {
            public void run() {
                queryFromDb(name, planCode);
            }
        }).start();
    }

    /**
     * Synchronized so that threads from quick repeated taps run one at a time and do not
     * interleave their reads and updates of isSync. For name "li" and plan "P1" it selects rows
     * with planCode P1 whose studentName contains "li" anywhere, with both values passed as bound
     * parameters.
     */
    private synchronized void queryFromDb(String name, String planCode) {
        final List<ScreeningPlanInfoModel> modelList = LitePal
                .where("planCode=? and studentName like ?", planCode, "%" + name + "%")
                .find(ScreeningPlanInfoModel.class);
        if (modelList != null && modelList.size() != 0) {
            mHandler.post(new Runnable() {
                public void run() {
                    rlNoResult.setVisibility(View.GONE);
                    llSearchResult.setVisibility(View.VISIBLE);
                    adapter.setData(modelList);
                    // The change notice is queued on the RecyclerView so it runs after this
                    // runnable has made the list container visible and swapped in the data.
                    rvSearchResult.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // The first empty result starts a server sync, and that sync calls searchFromDb again
            // when it succeeds. Later empty results only show the no-result panel.
            if (!isSync) {
                isSync = true;
                syncStudent();
            } else {
                mHandler.post(new Runnable() {
                    public void run() {
                        rlNoResult.setVisibility(View.VISIBLE);
                        llSearchResult.setVisibility(View.GONE);
                        ivSearchResult.setImageResource(R.drawable.bg_no_search);
                        tvSearchResult.setText(getString(R.string.no_search_result));
                    }
                });
            }
        }
    }

    @Override//点击确认取消 按钮的事件
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_screen_cancel:
                if (makeEnsureDialog != null)
                    makeEnsureDialog.dismiss();
                break;
            case R.id.btn_screen_ensure:
                if (makeEnsureDialog != null)
                    makeEnsureDialog.dismiss();
                backToPrevious();
                break;
        }
    }

    //返回键直接关闭页面
    @Override
    public void onBackPressed() {
        finish();
    }

    //确认选择后，将数据返回给调用此查询界面的地方
    private void backToPrevious() {
        // The launching intent is reused as the result intent, so any extras it already carried go
        // back to the caller as well.
        Intent intent = getIntent();
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            // In wifi style the selected model is handed over through DataCenter rather than the
            // intent. Both branches read the row recorded by the last onClickShowDialog.
            DataCenter.getInstance().setStudentInfoWifiStyle(adapter.getModelByPosition(selectedPosition));
        } else intent.putExtra(STUDENT_CARD_FROM_SEARCH, adapter.getStudentCardByPosition(selectedPosition));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override//recyclerView中每个条目被点击事件
    public void onClickShowDialog(int position) {
        selectedPosition = position;
        showMgrScreenTask();
    }

    private int selectedPosition;
    private Dialog makeEnsureDialog;

    //弹出确认筛查对话框
    private void showMgrScreenTask() {
        // The dialog is built once on first use and reused for later taps, with its button
        // listeners pointing at this activity's onClick.
        if (makeEnsureDialog == null) {
            makeEnsureDialog = new Dialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_ensure_do_screen, null);
            makeEnsureDialog.setContentView(contentView);
            makeEnsureDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            contentView.findViewById(R.id.btn_screen_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.btn_screen_ensure).setOnClickListener(this);
            // Not cancelable, so only its two buttons can close it.
            makeEnsureDialog.setCancelable(false);
            makeEnsureDialog.getWindow().setGravity(Gravity.CENTER);
        }
        // Skips showing while the activity is finishing or the dialog is already up, which avoids
        // a window error or a duplicate show.
        if (!isFinishing() && !makeEnsureDialog.isShowing()) {
            makeEnsureDialog.show();
        }
    }

    /**
     * Called from the worker thread in queryFromDb when the local search is empty. It asks the
     * server for the plan's students, passing the school ids and the stuId of the highest local
     * record.
     */
    private void syncStudent() {
        final String planCode = DataCenter.getInstance().getCurrentPlanCode();
        String schoolId = DataCenter.getInstance().getPlanScreeningBody(planCode).getSchoolIds();
        // Sorted by stuId descending so index 0 holds the largest stuId stored for this plan. If
        // the plan has no local rows, get(0) throws, and the catch below reports a data format
        // error without any request.
        List<ScreeningPlanInfoModel> models = LitePal
                .where("planCode=?", planCode)
                .order("stuId desc")
                .find(ScreeningPlanInfoModel.class);
        try {
            String stuId = String.valueOf(models.get(0).getStuId());
            Api.getApiService()
                    .accessStudentInfo(TripleDesUtil.DesCurrentTime(), planCode, schoolId, stuId)
                    .compose(RxHelper.io_main())
                    .doOnSubscribe(d -> syncDisposable = d)
                    .subscribe(new CommonObserver<ResponsePhysique<PlanBaseInfo>>() {
                        @Override
                        protected void onError(String errorMessage) {
                            showMessage2(getResources().getString(R.string.text_internet_error));
                            // Setting the flag on failure too keeps a failed sync from being
                            // retried on the next empty search.
                            isSync = true;
                        }

                        @Override
                        protected void onSuccess(ResponsePhysique<PlanBaseInfo> studentPList) {
                            // isSync is already true (set when the sync started), so an empty
                            // result after the re-run shows "no result" instead of syncing again.
                            showMessage2(studentPList.getMessage());
                            isSync = true;
                            if (studentPList.succeed() && studentPList.getData() != null) {
                                uncompressData(studentPList.getData(), planCode);
                                searchFromDb();
                            }
                        }
                    });
        } catch (Exception e) {
            isSync = true;
            showMessage2(getResources().getString(R.string.text_data_format_error));
            LogUtils.d("startGetTask e : " + e);
        }
    }

    /**
     * The student body is a compressed payload. It is decompressed to JSON, parsed into StuDTO
     * records and saved one row at a time under the given plan code, so the next local query can
     * find them.
     */
    private void uncompressData(PlanBaseInfo base, String planCode) {
        String json = GZIPUtils.uncompress(base.getStudentBody());
        // TypeToken keeps the generic element type, which Gson needs to build StuDTO objects
        // instead of plain maps.
        Type type = new TypeToken<ArrayList<StuDTO>>() {
        }.getType();
        Gson gson = new Gson();
        ArrayList<StuDTO> studentList = gson.fromJson(json, type);
        for (int i = 0; i < studentList.size(); i++) {
            ScreeningPlanInfoModel model = new ScreeningPlanInfoModel(studentList.get(i), planCode);
            model.save();
        }
    }

    protected boolean isReplayTag = false;//防止重复发起查询请求

    @Override
    public BasePresenter getPresenter() {
        // This screen has no presenter; all work is done in the activity itself.
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_search_from_db;
    }

    private Handler mHandler;
    /**
     * Holds the sync request so it can be cancelled.
     */
    private Disposable syncDisposable;

    @Override
    protected void onDestroy() {
        // Drops a sync still in flight, so its callback no longer touches this finished screen.
        if (syncDisposable != null) {
            syncDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }
}
