/*
 * Runs a vision test page in a WebView and collects its results as AwsVisionEntity objects for the
 * calling activity. The page URL comes from DataCenter, and the page's start() is called after
 * each load. Pressing back or the toolbar's left image does not leave; it calls getResult() in the
 * page, parses the returned JSON and checks its code. Accepted results gather in
 * awsVisionEntities, while the toolbar title text marks whether no-glasses or with-glasses mode is
 * active. After one result the user is asked to test with glasses; with two, or on declining, the
 * list is returned as JSON with RESULT_OK.
 */
package com.elsania.eyehealth.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.AppUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.AwsVisionEntity;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;

public class VisionWebResultActivity extends BaseWrapperActivity {


    /**
     * Intent extra key under which finishAndSetResult puts the Gson JSON array of collected
     * entities.
     */
    public static final String AWS_RESULT = "aws_result";
    public static final int AWS_RESULT_CODE = 2;
    @BindView(R.id.wb_content)
    WebView wbContent;
    private Gson gson = new Gson();
    private ArrayList<AwsVisionEntity> awsVisionEntities = new ArrayList<>();
    /**
     * True while a fetch was started by vision() instead of by back, so an accepted result
     * switches to glasses mode instead of asking.
     */
    private boolean isClickCheckGlass = false;

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        initTitle();
        WebSettings webSettings = wbContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        String visionUrl = DataCenter.getInstance().getVisionUrl();
        LogUtils.d("visionUrl : " + visionUrl);
        wbContent.loadUrl(visionUrl);
        wbContent.setWebChromeClient(new WebChromeClient());

        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("onPageFinished : " + url);
                if (wbContent != null) {
                    // Called on every finished load, not only the first.
                    wbContent.loadUrl("javascript:start()");
                }
            }
        });
    }

    public void initTitle() {
        ImmersionBarUtil.getBase(this)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.home_txt_green)
                .init();

        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        // The middle title text set below doubles as the mode flag: test_glass_free means
        // no-glasses mode, and remindSwitchGlassModel replaces it with test_glass.
        findViewById(R.id.rl_title_container).setBackgroundColor(getResources().getColor(R.color.home_txt_green));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.test_glass_free);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_eyes_result_web;
    }

    @Override
    public void onLeftImageClick(View v) {
        onBackPressed();
    }

    /**
     * Never calls super, so back never closes the activity directly. It only leaves through
     * finishAndSetResult or a failed parse.
     */
    @Override
    public void onBackPressed() {
        getValueAndCheckResult();
    }

    private void getValueAndCheckResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAwsValue();
            }
        });

    }

    /**
     * Only accepted entries are kept; outside glasses mode a new one replaces the earlier no-glasses
     * result, so the list size counts the test modes done (1 no glasses, 2 with glasses).
     */
    private void checkAwsEntityAndRemindGlassTest(AwsVisionEntity entity) {
        // A rejected entity is dropped with only checkResult's reminder shown, and the test stays
        // open.
        if (checkResult(entity)) {
            // Outside glasses mode only the latest no-glasses result is kept.
            if (!TextUtils.equals(((TextView) findViewById(R.id.toolbar_title_middle)).getText().toString(), getResources().getString(R.string.test_glass))) {
                awsVisionEntities.clear();
            }
            awsVisionEntities.add(entity);
            // A fetch started from vision() resets the page and switches to glasses mode, keeping
            // the single no-glasses result for the second run.
            if (isClickCheckGlass) {
                resetResult();
                remindSwitchGlassModel();
                isClickCheckGlass = false;
            } else {
                remindGlassTest();
            }
        }
    }

    private void remindGlassTest() {
        // With only the no-glasses result, the user is asked. Cancel returns that one result,
        // while confirm goes through vision(null), which in no-glasses mode with a stored result
        // switches mode and resets the page. With two results the list is returned directly.
        if (awsVisionEntities.size() < 2) {
            QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getResources().getString(R.string.txt_ts))
                    .setMessage("是否测试带镜视力")
                    .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                        if (AppUtils.isCantAttache(this)) return;
                        dialog.dismiss();
                        finishAndSetResult();
                    }));
            dialogBuilder.addAction(new QMUIDialogAction(getResources().getString(R.string.setting_eyes_confirm), (dialog, index) -> {
                vision(null);
                if (AppUtils.isCantAttache(this)) return;
                dialog.dismiss();
            })).show();

        } else {
            finishAndSetResult();
        }
    }

    /**
     * Only reached after an entity was added, so the returned list holds one or two entries. The
     * page result is reset before finishing.
     */
    private void finishAndSetResult() {
        Intent intent = new Intent();
        intent.putExtra(AWS_RESULT, gson.toJson(awsVisionEntities));
        resetResult();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getAwsValue() {
        // Below KitKat nothing happens, so back never leaves the activity there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wbContent.evaluateJavascript("javascript:getResult()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        // When getResult() returns a string, the value arrives as a quoted JSON
                        // string with escaped quotes. Removing all backslashes and then the outer
                        // quotes gives the object text, e.g. "{\"code\":3}" becomes {"code":3}; an
                        // object result already starts with { and is parsed as is.
                        value = value.replaceAll("\\\\", "");
                        if (!value.substring(0, 1).equals("{")) {
                            value = value.substring(1, value.length() - 1);
                        }
                        LogUtils.d("onReceiveValue value : " + value);
                        AwsVisionEntity entity = gson.fromJson(value, AwsVisionEntity.class);
                        LogUtils.d("awsVisionEntities size : " + awsVisionEntities.size());
                        checkAwsEntityAndRemindGlassTest(entity);
                    } catch (Exception e) {
                        // Any failure, such as an empty value making substring throw or JSON that
                        // cannot be parsed, finishes without setResult, so the caller gets
                        // RESULT_CANCELED with no data.
                        finish();
                    }
                }

            });
        }
    }

    /**
     * Returns false for a null entity with no dialog. Codes 0, 1 and 2 also return false, with a
     * reminder dialog showing the matching message; every other code is accepted.
     */
    private boolean checkResult(AwsVisionEntity entity) {
        boolean isResultOk = false;
        String errorStr = null;
        if (entity != null) {
            isResultOk = true;
            switch (entity.getCode()) {
                case 0:
                    errorStr = "左右眼结果不能空";
                    isResultOk = false;
                    break;
                case 1:
                    errorStr = "左眼结果不能空";
                    isResultOk = false;
                    break;
                case 2:
                    errorStr = "右眼结果不能空";
                    isResultOk = false;
                    break;
            }

            if (!isResultOk) {
                // Clears a pending switch so the next accepted fetch is handled like a plain back
                // press.
                isClickCheckGlass = false;
                ReminderDialog.getTipRemindDialog(this, 4, errorStr);
            }
        }

        return isResultOk;
    }


    /**
     * In glasses mode only a reminder is shown. In no-glasses mode with a stored result it
     * switches right away. With no stored result it sets isClickCheckGlass and reuses the back
     * flow to fetch and check the current result first, and the switch happens only if that result
     * is accepted.
     */
    public void vision(View view) {
        if (TextUtils.equals(((TextView) findViewById(R.id.toolbar_title_middle)).getText().toString(), getResources().getString(R.string.test_glass))) {
            ReminderDialog.getTipRemindDialog(this, 4, getResources().getString(R.string.reminder_current_is_glass));
        } else {
            if (awsVisionEntities.size() >= 1) {
                remindSwitchGlassModel();
                resetResult();
            } else {
                isClickCheckGlass = true;
                onBackPressed();
            }
        }
    }

    private void remindSwitchGlassModel() {
        ReminderDialog.getTipRemindDialog(this, 4, getResources().getString(R.string.reminder_switch_glass_model));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.test_glass);
    }


    /**
     * Calls resetResult() in the page; the activity's own list is not touched.
     */
    public void resetResult() {
        wbContent.loadUrl("javascript:resetResult()");
    }
}
