/*
 * Menu screen for physique tests. Tapping a test tile starts ZxingCheckActivity with an int extra
 * "TOWHICH" that names the test the scan should lead to. The back icon finishes the screen
 * instead. No presenter is attached, and onInit sets the title and hides the clear-data action.
 */
package com.elsania.eyehealth.physique;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.physique.caries.CariesActivity;
import com.elsania.eyehealth.physique.history.MedicalHistoryActivity;
import com.elsania.eyehealth.physique.hw.HeightWeightActivity;
import com.elsania.eyehealth.physique.spinal.SpinalActivity;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

public class PhysiqueDispatcherActivity extends BaseWrapperActivity {

    /**
     * Codes sent as TOWHICH, from 11 to 16, one per test plus one for all tests.
     */
    public static final int ZXING_TO_HEIGHT_WEIGHT = 11;
    public static final int ZXING_TO_BLOOD_PRESSURE = 12;
    public static final int ZXING_TO_CARIES = 13;
    public static final int ZXING_TO_SPINAL = 14;
    public static final int ZXING_TO_HISTORY = 15;
    public static final int ZXING_TO_ALL = 16;

    @BindView(R.id.title_tv_title)
    public TextView tvTitle;
    @BindView(R.id.title_tv_clear_data)
    public TextView tvClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        ImmersionBarUtil.getBase(this).fitsSystemWindows(true).autoDarkModeEnable(true)
                .statusBarColor(R.color.home_txt_green).init();

    }

    @Override
    public void onInit() {
        // The shared title bar is reused here; this screen has no data to clear.
        tvTitle.setText(R.string.physique_test);
        tvClear.setVisibility(View.GONE);

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_physique;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @OnClick({R.id.iv_height_weight, R.id.iv_blood_pressure, R.id.iv_caries, R.id.iv_spinal, R.id.iv_all, R.id.title_rl_icon_back})
    public void onViewClicked(View view) {
        // Back is handled first and returns, so no scan screen starts.
        if (view.getId() == R.id.title_rl_icon_back) {
            finish();
            return;
        }

        Intent intent;
        // Stays -1 if the tapped id matches no case; that value is still sent.
        int type = -1;
        switch (view.getId()) {

            case R.id.iv_height_weight:
                type = ZXING_TO_HEIGHT_WEIGHT;
                intent = new Intent(this, HeightWeightActivity.class);
                break;
            case R.id.iv_blood_pressure:
                type = ZXING_TO_HISTORY;
                intent = new Intent(this, MedicalHistoryActivity.class);
                break;
            case R.id.iv_caries:
                type = ZXING_TO_CARIES;
                intent = new Intent(this, CariesActivity.class);
                break;
            case R.id.iv_spinal:
                type = ZXING_TO_SPINAL;
                intent = new Intent(this, SpinalActivity.class);
                break;
            // The all-tests tile sets only the code.
            case R.id.iv_all:
                type = ZXING_TO_ALL;
                break;
            default:
                break;

        }
        // For every tile, ZxingCheckActivity is the screen that starts, and the chosen test
        // travels only as TOWHICH. For example, tapping iv_caries sends 13.
        Bundle bundle = new Bundle();
        bundle.putInt("TOWHICH", type);
        Intent i = new Intent();
        i.setClass(PhysiqueDispatcherActivity.this, ZxingCheckActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }
}
