/*
 * Shows an eyesight-check screen from the activity_eyecheck layout, with a value wheel, a
 * connection label, four eye-mode rows and four direction buttons. ButterKnife binds the annotated
 * fields and click handlers through VisionCheckActivity_ViewBinding. onInit fills the bound views
 * from string-array resources, so it depends on that binding. No presenter is used.
 */
package com.elsania.eyehealth.vision;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.ToastUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.WheelView;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class VisionCheckActivity extends BaseWrapperActivity {
    @BindView(R.id.wheel_eyesight)
    WheelView wheelView;

    @BindView(R.id.tv_connect)
    TextView tvIsConnected;
    /**
     * The list is filled in the order tv_or_ucva, tv_ol_ucva, tv_or_vcc, tv_ol_vcc, so an index
     * into it picks that label.
     */
    @BindViews({R.id.tv_or_ucva, R.id.tv_ol_ucva, R.id.tv_or_vcc, R.id.tv_ol_vcc})
    List<TextView> isAvailable;

    /**
     * Loaded from R.array.eyesight_connect in onInit; entry 0 becomes the first label text, so the
     * array must hold at least one entry.
     */
    String[] connect_situation;


    @OnClick(R.id.tv_eyesight_confirm)
    void confirm() {


    }

    @OnClick({R.id.ll_or_ucva, R.id.ll_ol_ucva, R.id.ll_or_vcc, R.id.ll_ol_vcc})
    void onEyeModelClick(View view) {
        switch (view.getId()) {
            case R.id.ll_or_ucva:
                break;
            case R.id.ll_ol_ucva:
                break;
            case R.id.ll_or_vcc:
                break;
            case R.id.ll_ol_vcc:
                break;
        }
    }


    /**
     * Each arrow shows a toast with its direction name.
     */
    @OnClick({R.id.direction_up, R.id.direction_down, R.id.direction_left, R.id.direction_right})
    void onDirectionClick(View view) {
        switch (view.getId()) {
            case R.id.direction_up:
                ToastUtils.showToast("up");
                break;
            case R.id.direction_down:
                ToastUtils.showToast("down");
                break;
            case R.id.direction_left:
                ToastUtils.showToast("left");
                break;
            case R.id.direction_right:
                ToastUtils.showToast("right");
                break;
        }
    }


    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        connect_situation = getResources().getStringArray(R.array.eyesight_connect);
        tvIsConnected.setText(connect_situation[0]);
        String[] eyesight = getResources().getStringArray(R.array.eyesight);
        // The wheel gets offset 2, is filled from R.array.eyesight and starts at index 10 of that
        // array.
        wheelView.setOffset(2);
        wheelView.setItems(Arrays.asList(eyesight));
        wheelView.setSeletion(10);
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_eyecheck;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
