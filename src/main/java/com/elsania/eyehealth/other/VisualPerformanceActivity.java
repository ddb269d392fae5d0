/*
 * Runs a vision-function test on an external device and shows and uploads its results.
 * getScreeningInfo loads the current student's screening record, which fills the acuity and PD
 * fields and screeningPlanInfo. The start button checks that record through isCanTestFlag before
 * startXsg sends it to the device. A "0000" reply on the device callback swaps the prepare views
 * for the result views and builds the 24-row list. A ResultModel posted later over EventBus with a
 * matching scode fills that list and is kept for upload through the second commit button, and
 * cardNo ties the lookup, the device request and the incoming result together.
 */
package com.elsania.eyehealth.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.http.xsg.ReqVisionData;
import com.elsania.device.http.xsg.RespData;
import com.elsania.device.http.xsg.ResultModel;
import com.elsania.device.http.xsg.XsgHttpCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.VisualPerformanceAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.AccommodationVergenceVO;
import com.elsania.eyehealth.common.entity.ScreenInfo;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.entity.VisualPerformanceInfo;
import com.elsania.eyehealth.common.entity.VisualPerformanceList;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 视功能检查Activity
 */
public class VisualPerformanceActivity extends PhysiqueCommonActivity {

    /**
     * Return codes of isCanTestFlag. onViewClicked maps each code to starting the device, a toast,
     * or a confirm dialog.
     */
    private static final int FLAG_DEFAULT = 0;   // 默认无缺失
    private static final int FLAG_NULL = 1;   // 筛查人信息缺失
    private static final int FLAG_MISS_PD = 2;   // PD缺失
    private static final int FLAG_MISS_VISION = 3;   // 视力缺失


    @BindView(R.id.groupPrepare)
    Group groupPrepare;
    @BindView(R.id.groupValue)
    Group groupValue;
    @BindView(R.id.nestedScrollViewData)
    NestedScrollView nestedScrollViewData;
    @BindView(R.id.leftNakedVisual)
    TextView leftNakedVisual;
    @BindView(R.id.rightNakedVisual)
    TextView rightNakedVisual;
    @BindView(R.id.leftGlassesVisual)
    TextView leftGlassesVisual;
    @BindView(R.id.rightGlassesVisual)
    TextView rightGlassesVisual;
    @BindView(R.id.tvPdValue)
    TextView tvPdValue;
    @BindView(R.id.rcyAll)
    RecyclerView rcyAll;
    @BindView(R.id.tvValue1)
    TextView tvValue1;
    @BindView(R.id.tvValue2)
    TextView tvValue2;
    @BindView(R.id.tvValue3)
    TextView tvValue3;
    @BindView(R.id.tvValue4)
    TextView tvValue4;

    @BindView(R.id.btn_commit2)
    Button btn_commit2;

    /**
     * Text forms of the screening record's values, or an empty string where the record holds null.
     * startXsg passes these to the device unchanged.
     */
    private String nakedVisionLeft;
    private String nakedVisionRight;
    private String glassesVisionLeft;
    private String glassesVisionRight;
    private String pd;
    /**
     * Student id chosen by getScreeningInfo. It keys the screening query, the device request, the
     * filter on posted results and the upload. It stays null when no student source is found.
     */
    private String cardNo;
    /**
     * Stays null until a successful screening response carries a plan, and isCanTestFlag reports
     * FLAG_NULL while it is null.
     */
    private ScreenInfo.ScreeningPlanInfoEntity screeningPlanInfo;
    /**
     * Created only in initRcy. getPostData reads rows from it by fixed index.
     */
    private VisualPerformanceAdapter adapter;

    /**
     * Header row markers passed to VisualPerformanceList in initRcy, one for each of the four
     * groups.
     */
    public static int HEAD_LEFT = 1;
    public static int HEAD_RIGHT = 2;
    public static int HEAD_EYE = 3;  // 双眼
    public static int HEAD_CHECK_ITEM = 4;  // 聚散灵活度

    /**
     * Last device result accepted by getPostData or set by test. A non-null value is what lets
     * btn_commit2 upload.
     */
    private ResultModel resultModel;


    @Override
    public void onInit() {
        tvTitle.setText(R.string.visual_performance_test);
        findViewById(R.id.title_ll_tv_clear_data).setVisibility(View.GONE);

        // The connection check runs only when the current machine equals the machine_xsg string. A
        // disconnected device shows a tip dialog, but setup still continues.
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_xsg))) {
            if (!XsgHttpCenter.getInstance().isConnected()) {
                // 弹窗拦截
                ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.reminder_connect_close));
            }
        }
        getScreeningInfo();
        // 设置回调
        XsgHttpCenter.getInstance().setCallback(new XsgHttpCenter.Callback() {
            @Override
            public void onFailure(Exception msg) {
                showMessage(msg.getMessage());
            }

            @Override
            public void onResponse(RespData data) {
                if (TextUtils.equals(data.respcd, "0000")) {
                    runOnUiThread(() -> {
                        groupPrepare.setVisibility(View.GONE);
                        groupValue.setVisibility(View.VISIBLE);
                        initRcy();
                    });
                } else {
                    showMessage(data.getMsg());
                }
            }
        });
        // Needed for getPostData to receive ResultModel events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_performance_test;
    }

    // 获取post 过来的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostData(ResultModel resultModel) {
        // Drops results meant for another student by comparing scode with cardNo. TextUtils.equals
        // also treats two nulls as equal, so a null scode passes when cardNo is null.
        if (!TextUtils.equals(resultModel.getScode(), cardNo)) return;

        this.resultModel = resultModel;
        // The indexes follow the row order built in initRcy. Headers sit at 0, 6, 12 and 18, and
        // each is followed by five value rows. For example, the right-eye 60s value goes to 7,
        // which is header 6 plus 1. Reordering rows in initRcy means changing these indexes too.
        VisualPerformanceList item = adapter.getItem(1);
        item.t.setValue(resultModel.getL_MAF60());
        item = adapter.getItem(2);
        item.t.setValue(resultModel.getL_MAF());
        item = adapter.getItem(3);
        item.t.setValue(resultModel.getL_MAFt());
        item = adapter.getItem(4);
        item.t.setValue(resultModel.getL_MAFp());
        item = adapter.getItem(5);
        item.t.setValue(resultModel.getL_MAFn());
        item = adapter.getItem(7);
        item.t.setValue(resultModel.getR_MAF60());
        item = adapter.getItem(8);
        item.t.setValue(resultModel.getR_MAF());
        item = adapter.getItem(9);
        item.t.setValue(resultModel.getR_MAFt());
        item = adapter.getItem(10);
        item.t.setValue(resultModel.getR_MAFp());
        item = adapter.getItem(11);
        item.t.setValue(resultModel.getR_MAFn());
        item = adapter.getItem(13);
        item.t.setValue(resultModel.getB_MAF60());
        item = adapter.getItem(14);
        item.t.setValue(resultModel.getB_MAF());
        item = adapter.getItem(15);
        item.t.setValue(resultModel.getB_MAFt());
        item = adapter.getItem(16);
        item.t.setValue(resultModel.getB_MAFp());
        item = adapter.getItem(17);
        item.t.setValue(resultModel.getB_MAFn());
        item = adapter.getItem(19);
        item.t.setValue(resultModel.getFVF60());
        item = adapter.getItem(20);
        item.t.setValue(resultModel.getFVF());
        item = adapter.getItem(21);
        item.t.setValue(resultModel.getFVFt());
        item = adapter.getItem(22);
        item.t.setValue(resultModel.getFVFbo());
        item = adapter.getItem(23);
        item.t.setValue(resultModel.getFVFbi());
        // One full refresh after all twenty rows are set. The four summary values go to their own
        // text views rather than into the list.
        adapter.notifyDataSetChanged();
        tvValue1.setText(resultModel.getL_B_MAFt());
        tvValue2.setText(resultModel.getR_B_MAFt());
        tvValue3.setText(resultModel.getB_B_MAFt());
        tvValue4.setText(resultModel.getT_B_FVF());
    }

    /**
     * Turns a device string into a Float for upload, giving null instead of throwing. For example,
     * "1.50" gives 1.5, while "", null or "abc" give null.
     */
    private Float myValueOf(String s) {
        try {
            if (TextUtils.isEmpty(s)) return null;
            return Float.valueOf(s);
        } catch (Exception e) {
            return null;
        }
    }

    // 上传设备数据
    private void upLoadData(ResultModel model) {
        // Carries the same twenty row values plus the four summary values, each converted by
        // myValueOf, along with the student id and the current device type and name.
        AccommodationVergenceVO param = new AccommodationVergenceVO();
        param.cardNo = cardNo;
        param.deviceNo = DataCenter.getInstance().getDeviceType();
        param.deviceName = DataCenter.getInstance().getCurrentScreenMachine();
        param.lMaf60 = myValueOf(model.getL_MAF60());
        param.lMaf = myValueOf(model.getL_MAF());
        param.lMaft = myValueOf(model.getL_MAFt());
        param.lMafp = myValueOf(model.getL_MAFp());
        param.lMafn = myValueOf(model.getL_MAFn());
        param.rMaf60 = myValueOf(model.getR_MAF60());
        param.rMaf = myValueOf(model.getR_MAF());
        param.rMaft = myValueOf(model.getR_MAFt());
        param.rMafp = myValueOf(model.getR_MAFp());
        param.rMafn = myValueOf(model.getR_MAFn());
        param.bMaf60 = myValueOf(model.getB_MAF60());
        param.bMaf = myValueOf(model.getB_MAF());
        param.bMaft = myValueOf(model.getB_MAFt());
        param.bMafp = myValueOf(model.getB_MAFp());
        param.bMafn = myValueOf(model.getB_MAFn());
        param.fvf60 = myValueOf(model.getFVF60());
        param.fvf = myValueOf(model.getFVF());
        param.fvft = myValueOf(model.getFVFt());
        param.fvfbo = myValueOf(model.getFVFbo());
        param.fvfbi = myValueOf(model.getFVFbi());
        param.lBMaft = myValueOf(model.getL_B_MAFt());
        param.rBMaft = myValueOf(model.getR_B_MAFt());
        param.bBMaft = myValueOf(model.getB_B_MAFt());
        param.tBFvf = myValueOf(model.getT_B_FVF());

        // A successful save shows a message and closes the screen. A failed response or a request
        // error only shows the message, so resultModel remains and the upload can be repeated.
        Api.getApiService().accommodationVergenceInfo(param).compose(RxHelper.io_main()).subscribe(new CommonObserver<BaseResponse>() {
            @Override
            protected void onError(String msg) {
                showMessage(msg);
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                if (response.succeed()) {
                    showMessage("保存成功");
                    finish();
                } else {
                    showMessage(response.message);
                }
            }
        });
    }

    // 获取筛查信息
    public void getScreeningInfo() {
        // Cleared first so an id from an earlier call is not reused. It stays null when the
        // matching entity is absent or the link style fits neither branch, and the query below is
        // still sent.
        cardNo = null; // 可能是 null
        // In WIFI mode the student comes from the plan model or the local student entity,
        // depending on the direct style, and sex 1 shows 男 while any other value shows 女. In LOCAL
        // mode only the id is taken, from the current student model.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            // 单机版本
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                ScreeningPlanInfoModel m = DataCenter.getInstance().getPlanInfoModel();
                if (m != null) {
                    tvUserName.setText(m.getStudentName());
                    tvUserGender.setText(m.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(m.getAge()));
                    cardNo = m.getCardNo();
                }
            } else {
                StudentEntity.ScreeningStudentLocalEntity studentLocalEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentLocalEntity != null) {
                    tvUserName.setText(studentLocalEntity.getStudentName());
                    tvUserGender.setText(studentLocalEntity.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(studentLocalEntity.getAge()));
                    cardNo = studentLocalEntity.getCardNo();
                }
            }
        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            cardNo = DataCenter.getInstance().getCurrentStudentModel().getIdCard();
        }

        // The subscription is bound to this activity's lifecycle. Fields and views change only for
        // a successful response that carries non-null data and a non-null plan.
        Api.getApiService().getScreeningInfo(cardNo, 1).compose(RxHelper.io_main())
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe((BaseResponse<ScreenInfo> response) -> {
                    if (response != null && response.succeed()) {
                        ScreenInfo data = response.data;
                        LogUtils.d("getScreenInfo data : " + data);
                        if (data != null) {
                            screeningPlanInfo = data.getScreeningPlanInfo();
                            if (screeningPlanInfo != null) {
                                nakedVisionLeft = Float2Str(screeningPlanInfo.getNakedVisionLeft());
                                nakedVisionRight = Float2Str(screeningPlanInfo.getNakedVisionRight());
                                glassesVisionLeft = Float2Str(screeningPlanInfo.getCvaLeft());
                                glassesVisionRight = Float2Str(screeningPlanInfo.getCvaRight());
                                // PD is cut to a whole number, so 62.8 shows as "62".
                                pd = screeningPlanInfo.getPupillaryDistance() == null ? "" : String.valueOf(screeningPlanInfo.getPupillaryDistance().intValue());

                                leftNakedVisual.setText(nakedVisionLeft);
                                rightNakedVisual.setText(nakedVisionRight);
                                leftGlassesVisual.setText(glassesVisionLeft);
                                rightGlassesVisual.setText(glassesVisionRight);
                                tvPdValue.setText(pd);
                            }
                        }
                    }
                });
    }

    /**
     * Returns "" for null so views and the device request never see the text "null".
     */
    private String Float2Str(Float value) {
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both the EventBus subscription and the device callback, so neither reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        XsgHttpCenter.getInstance().removeCallback();
    }


    @OnClick({2131297327, 2131296441, 2131297324, 2131296442, 2131297326})
    public void onViewClicked(View view) {
        // btn_commit starts the test, while btn_commit2 uploads a result the device has already
        // returned.
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                finishActivity();
                break;
            case R.id.title_tv_clear_data:
                // Rebuilds the list with empty rows. resultModel is left as it was.
                initRcy();
                break;
            case R.id.btn_commit2:
                if (resultModel != null) {
                    upLoadData(resultModel);
                } else {
                    showMessage("请完成测试");
                }
                break;
            case R.id.btn_commit:
                // FLAG_NULL and FLAG_MISS_PD block the start with a toast. FLAG_MISS_VISION only
                // warns, and confirming the dialog still starts the device.
                int wTest = isCanTestFlag();
                String tipContent;
                switch (wTest) {
                    case FLAG_DEFAULT:
                        startXsg();
                        break;
                    case FLAG_NULL:
                        ToastUtils.showToast("没有获取到当前学生筛查信息，无法开始视功能检查。");
                        break;
                    case FLAG_MISS_PD:
                        ToastUtils.showToast("没有获取到该学生的瞳距，无法开始视功能检查。");
                        break;
                    case FLAG_MISS_VISION:

                        tipContent = "当前学生视力数据缺失，若进行视功能检查，结果并不太具有参考性。是否继续开始检查？";
                        ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts),
                                tipContent, (dialog, which) -> startXsg()
                        );
                        break;
                }
                break;
        }
    }

    // 测试数据
    private void test() {
        // Sample device payload in the same shape as a posted ResultModel.
        String json = "{\"B_B_MAFt\":151,\"B_MAF\":11.5,\"B_MAF60\":\"1.50\",\"B_MAFn\":\"28\",\"B_MAFp\":\"11.5\",\"B_MAFt\":60.0,\"FVF\":3.0,\"FVF60\":\"3.00\",\"FVFbi\":\"14.33\",\"FVFbo\":\"4.67\",\"FVFt\":60.0,\"L_B_MAFt\":4,\"L_MAF\":0.5,\"L_MAF60\":\"0.50\",\"L_MAFn\":\"100\",\"L_MAFp\":\"4\",\"L_MAFt\":60.0,\"R_B_MAFt\":48,\"R_MAF\":6.5,\"R_MAF60\":\"6.50\",\"R_MAFn\":\"5.17\",\"R_MAFp\":\"2.43\",\"R_MAFt\":60.0,\"T_B_FVF\":57,\"scode\":\"d908d374d736bb55f30f6c27787263b90461338d1e91100622dc69e632d095b1\"}";
        ResultModel result = new Gson().fromJson(json, ResultModel.class);
        // Set before getPostData, so it stays stored even if the scode filter rejects the sample.
        resultModel = result;
        getPostData(result);
    }

    // 启动设备
    private void startXsg() {
        String pd = "";
        // Reached only after isCanTestFlag returned FLAG_DEFAULT or FLAG_MISS_VISION, and both
        // require a non-null pupillary distance.
        int i = screeningPlanInfo.getPupillaryDistance().intValue();
        //推荐瞳距
        if (i <= 70) {
            i = Math.max(i, 55);
        } else {
            i = 70;
        }
        pd = String.valueOf(i);
        // The acuity strings may be "" when the record lacked them, which is the FLAG_MISS_VISION
        // case.
        ReqVisionData data = new ReqVisionData(pd, nakedVisionLeft, nakedVisionRight, glassesVisionLeft, glassesVisionRight, cardNo);
        XsgHttpCenter.getInstance().startXsgWithVisionData(data);
    }

    private int isCanTestFlag() {
        if (screeningPlanInfo == null) {
            return FLAG_NULL;
        } else if (screeningPlanInfo.getPupillaryDistance() == null) {
            return FLAG_MISS_PD;
        } else {
            // Vision counts as missing only when both corrected values are null and at least one
            // naked value is null. So two naked values with no corrected ones give FLAG_DEFAULT,
            // and so does a missing naked left with cvaLeft present.
            if ((screeningPlanInfo.getNakedVisionLeft() == null ||
                    screeningPlanInfo.getNakedVisionRight() == null) && screeningPlanInfo.getCvaLeft() == null && screeningPlanInfo.getCvaRight() == null) {
                return FLAG_MISS_VISION;
            }
        }
        return FLAG_DEFAULT;
    }


    // 初始化
    private void initRcy() {
        // Builds 24 rows as four groups, each a header row followed by five value rows. The
        // boolean passed to VisualPerformanceInfo is true only on the fifth row of each group.
        List<VisualPerformanceList> list = new ArrayList<>();
        list.add(new VisualPerformanceList(true, HEAD_LEFT));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度（60s）", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度时长", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度+片平均通过时间", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度-片平均通过时间", true)));
        list.add(new VisualPerformanceList(true, HEAD_RIGHT));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度（60s）", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度时长", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度+片平均通过时间", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度-片平均通过时间", true)));
        list.add(new VisualPerformanceList(true, HEAD_EYE));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度（60s）", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度时长", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度+片平均通过时间", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("调节灵活度-片平均通过时间", true)));
        list.add(new VisualPerformanceList(true, HEAD_CHECK_ITEM));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("聚散灵活度（60s）", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("聚散灵活度", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("聚散灵活度时长", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("双眼聚散灵活度BO平均通过时间", false)));
        list.add(new VisualPerformanceList(new VisualPerformanceInfo("双眼聚散灵活度BI平均通过时间", true)));

        // A new adapter replaces any earlier one, which drops values that getPostData had filled
        // in.
        rcyAll.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VisualPerformanceAdapter(list);
        rcyAll.setAdapter(adapter);
    }

    @Override
    public BasePresenter getPresenter() {
        // The screen uses no presenter, so it returns null.
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }
}
