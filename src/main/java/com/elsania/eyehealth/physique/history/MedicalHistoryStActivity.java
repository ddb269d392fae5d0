/*
 * Shows the same eight-item disease checklist without blood pressure or puberty fields, and saves
 * it directly through Api.getApiService().saveDiseaseInfo with no presenter. onCreate fills the
 * list, and onInit binds it to the RecyclerView and clears it. The commit button sends one flag
 * per item for the current student's id card, taken from DataCenter. The isReplay flag is set
 * before the request and cleared on every outcome, so a second tap cannot start another request
 * while one is pending.
 */
package com.elsania.eyehealth.physique.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.SelectMedicalHistoryAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;

import java.util.ArrayList;

public class MedicalHistoryStActivity extends PhysiqueCommonActivity {
    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;
    private SelectMedicalHistoryAdapter adapter;
    /**
     * The row order set in prepareData is relied on by position when the flags are sent.
     */
    private ArrayList<SelectMedicalHistoryAdapter.MedicalHistory> datas = new ArrayList<>();
    @BindView(R.id.rv_medical_history)
    public RecyclerView rvMedicalHistory;

    @OnClick({R.id.title_rl_icon_back, R.id.title_tv_clear_data, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                finishActivity();
                break;
            case R.id.title_tv_clear_data:
                clearData();
                break;
            case R.id.btn_commit:
                // Taps made while a request is pending return at once.
                if (isReplay) {
                    return;
                }
                showLoading();
                isReplay = true;
                // Each row is sent as 1 when ticked and 2 when not, in the order prepareData adds
                // them, followed by a fixed final argument of 1; with only hepatitis ticked, the
                // flags are 1,2,2,2,2,2,2,2.
                try {
                    //保存疾病状态
                    Api.getApiService().saveDiseaseInfo(DataCenter.getInstance().getCurrentStudentIdCard(),
                            datas.get(0).isSelected() ? 1 : 2,
                            datas.get(1).isSelected() ? 1 : 2,
                            datas.get(2).isSelected() ? 1 : 2,
                            datas.get(3).isSelected() ? 1 : 2,
                            datas.get(4).isSelected() ? 1 : 2,
                            datas.get(5).isSelected() ? 1 : 2,
                            datas.get(6).isSelected() ? 1 : 2,
                            datas.get(7).isSelected() ? 1 : 2,
                            1
                    ).compose(RxHelper.io_main())
                            .subscribe(new CommonObserver<BaseResponse>() {
                                @Override
                                protected void onError(String errorMsg) {
                                    // An error releases the guard and the loading view so the user
                                    // can try again.
                                    isReplay = false;
                                    hideLoading();
                                    showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));

                                }

                                @Override
                                protected void onSuccess(BaseResponse response) {
                                    isReplay = false;
                                    hideLoading();
                                    // The server's message is toasted for every response. Success
                                    // closes the page, result code 4 shows a reminder and stays,
                                    // 10 shows a reminder and closes, and any other code leaves
                                    // only the toast.
                                    ToastUtils.showToast(response.message);
                                    if (response.succeed()) {
                                        finishActivity();
                                    } else if (response.resultCode == 4) {  //弹框提示用
                                        showRemind(response.message);
                                    } else if (response.resultCode == 10) { //弹框提示用并关闭页面
                                        showRemind(response.message);
                                        finishActivity();
                                    }
                                }

                            });
                } catch (Exception e) {
                    // Reached when building or subscribing the request throws synchronously; the
                    // guard and loading view are reset just as in onError.
                    isReplay = false;
                    hideLoading();
                    showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
                    LogUtils.d("saveVisionResult e : " + e);
                }
                break;
        }
    }

    /**
     * Only the checklist is reset, since this screen has no other inputs.
     */
    private void clearData() {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareData();
    }

    private void prepareData() {
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（1）肝炎", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（2）肾炎", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（3）心脏病", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（4）高血压", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（5）贫血", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（6）糖尿病", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（7）过敏性哮喘", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（8）身体残疾", false));
    }

    /**
     * Submission guard shared by the click handler and the request callbacks; it is true from the
     * moment commit starts until a response, an error or an exception arrives.
     */
    private boolean isReplay = false;

    @Override
    public void onInit() {
        tvTitle.setText(getResources().getText(R.string.medical_history2));
        ivUserIcon.setImageResource(R.drawable.bg_spinal);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMedicalHistory.setLayoutManager(layoutManager);
        adapter = new SelectMedicalHistoryAdapter(this, datas);
        rvMedicalHistory.setAdapter(adapter);
        clearData();
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; saving happens directly in onViewClicked.
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_medical_history_st;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
    }
}
