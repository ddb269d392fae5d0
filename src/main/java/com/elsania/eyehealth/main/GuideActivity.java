/*
 * Guide screen with no presenter: onLifecycleOwnerBindPresenter is empty and getPresenter returns
 * null. onInit styles the status bar, swaps the toolbar title for a centred "guide" title and
 * loads LogUtils.LOG_TXT into the log view. Tapping the title a third time shows that log view.
 * The left toolbar image closes the screen.
 */
package com.elsania.eyehealth.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;

public class GuideActivity extends BaseWrapperActivity {

    /**
     * Counts taps on the middle title. It is never reset, so once the log view is shown it stays
     * visible for the life of the screen.
     */
    private int clickTimes = 0;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_guide;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        initbar();
    }

    void initbar(){
        ImmersionBarUtil.getBase(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.background)
                .init();
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.guide);

        ((TextView) findViewById(R.id.tv_log)).setText(LogUtils.LOG_TXT);
        findViewById(R.id.toolbar_title_middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTimes ++;
                // The third tap takes clickTimes to 3 and shows the log. Further taps only raise
                // the count.
                if(clickTimes > 2){
                    findViewById(R.id.tv_log).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
