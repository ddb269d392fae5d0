/*
 * Login screen that reads a user name and password, pre-fills them from saved preferences, and
 * signs the user in. Sign-in is done either offline against stored values or through the
 * presenter's Wi-Fi or local login calls, and MainActivity opens on success. The app mode in SgApp
 * decides the startup path: common mode asks for a link style in a dialog, local mode opens an IP
 * dialog, and Wi-Fi mode starts the service at once. An RxBus subscription for login data can also
 * jump to MainActivity. Dialog callbacks and button clicks lead into httpLogin, initConnect and
 * showSelectLinkDialog.
 */
package com.elsania.eyehealth.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IView;
import com.elsania.common.util.DataCenterUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.NetWorkState;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.utils.AppInfoUtil;
import com.elsania.eyehealth.common.utils.SPUtil;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.MsgDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseWrapperActivity implements IView, View.OnClickListener {
    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassWord;
    @BindView(R.id.iv_select_link)
    ImageView ivSelectLinkStyle;
    @BindView(R.id.tv_current_link_style)
    TextView tvLinkStyle;

    private MainPresenter mMainPresenter;
    private QMUITipDialog mQmuiTipDialog;
    private QMUITipDialog.Builder mQmuiTipDialogBuilder;
    private QMUITipDialog mQmuiTipDialogLogin;
    private Disposable loginDispose;

    private boolean reLogin = false;
    private MsgDialog msgDialog;
    private Dialog selectLinkDialog;

    private int clickCount;

    /**
     * The filter checks each inserted chunk as a whole. It rejects the chunk if it holds any
     * character other than ASCII letters, digits, underscore or a CJK ideograph in U+4E00..U+9FA5.
     * Returning null keeps the input as typed, and returning "" drops it. Example: pasting "ab-c"
     * finds "-", so none of the paste is inserted and the rule toast shows.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]"); // 正则表达式
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
            Matcher matcher = pattern.matcher(src);// 直接按照正则构造匹配器对象
            if (!matcher.find()) { // matcher.find() -->是否包含
                return null;
            } else {
                ToastUtils.showToast(getResources().getString(R.string.rule));
                return "";
            }
        }
    };

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void onInit() {
        // Local and Wi-Fi modes use a fixed link style, so the picker icon and the link label are
        // hidden. INVISIBLE keeps the icon's layout space, while GONE also removes the label's
        // space.
        if (SgApp.APP_MODE == SgApp.APP_MODE_LOCAL || SgApp.APP_MODE == SgApp.APP_MODE_WIFI) {
            findViewById(R.id.iv_select_link).setVisibility(View.INVISIBLE);
            tvLinkStyle.setVisibility(View.GONE);
        }

        if (SgApp.APP_MODE == SgApp.APP_MODE_WIFI) {
            ((SgApp) Utils.getApp()).initService(SgApp.getAppDomain());
        }

        // The label reads Wi-Fi only when the current style equals LINK_STYLE_WIFI; any other
        // value shows the local text.
        tvLinkStyle.setText(String.format(getResources().getString(R.string.current_link_style),
                (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI)
                        ? getResources().getString(R.string.link_style_wifi)
                        : getResources().getString(R.string.link_style_local))
        );

        // These are the same preference keys that the offline Wi-Fi check in httpLogin compares
        // against. A saved pair can therefore log in without network just by pressing the button.
        String savedUserName = (String) SPUtil.getData(this, "bat_allUsers", "WIFI_LOGIN_NAME", "");
        String password = (String) SPUtil.getData(this, "bat_allUsers", "WIFI_LOGIN_PD_MD5", "");
        if (!TextUtils.isEmpty(savedUserName)) {
            etUserName.setText(savedUserName);
            etUserName.setSelection(etUserName.getText().length());
        }
        if (!TextUtils.isEmpty(password)) {
            etPassWord.setText(password);
        }

        // Any LoginResponse.DataBean posted on RxBus moves on to MainActivity. This happens only
        // when this screen is not a re-login and a user id is already stored. The disposable is
        // released in onDestroy.
        loginDispose = RxBus.get().getEvent(LoginResponse.DataBean.class).subscribe(dataBean -> {
            if (!reLogin && !TextUtils.isEmpty(DataCenterUtils.getInstance().getUserId())) {
                login();
            }
        });

        Intent intent = getIntent();
        // The assignment inside the condition stores the RE_LOGIN extra in reLogin, which the
        // RxBus handler above reads. reLogin stays false when there is no intent, and the re-login
        // toast shows only when the extra is true.
        if (intent != null && (reLogin = intent.getBooleanExtra("RE_LOGIN", false))) {
            ToastUtils.showToast(getResources().getString(R.string.reminder_relogin));
        }

        ImmersionBarUtil.getBase(this)
                .autoDarkModeEnable(true)
                .init();

        // The presenter is created here and handed to MsgDialog and both login paths; getPresenter
        // returns this same instance.
        mMainPresenter = new MainPresenter(this);

        // One builder is reused by showLoading and showLogin. Each call sets the icon and tip word
        // again before create, so the two dialogs do not carry over each other's text.
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(0);

        // Both fields share the one filter instance, so the password follows the same character
        // rule as the user name.
        etPassWord.setFilters(new InputFilter[]{inputFilter});
        etUserName.setFilters(new InputFilter[]{inputFilter});

        etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public BasePresenter getPresenter() {
        return mMainPresenter;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
        // Common mode lets the user pick the link style first, and local mode goes straight to the
        // IP dialog. Other modes show nothing here.
        if (SgApp.APP_MODE == SgApp.APP_MODE_COMMON) {
            showSelectLinkDialog();
        } else if (SgApp.APP_MODE == SgApp.APP_MODE_LOCAL) {
            initConnect();
        }
    }

    /**
     * 初始化ip
     */
    private void initConnect() {
        // Back on its first press (repeat count 0) is consumed in every mode, so it never closes
        // the IP dialog. Only in common mode does it swap this dialog for the link picker.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    if (SgApp.APP_MODE == SgApp.APP_MODE_COMMON) {
                        dismissDialog(msgDialog);
                        showSelectLinkDialog();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
        // This does the same swap as the back key, run from MsgDialog's own back action.
        MsgDialog.BackCallBack backCallBack = new MsgDialog.BackCallBack() {
            @Override
            public void back() {
                if (SgApp.APP_MODE == SgApp.APP_MODE_COMMON) {
                    dismissDialog(msgDialog);
                    showSelectLinkDialog();
                }
            }
        };
        // A saved IP_CONNECT value is passed to the dialog, and otherwise it gets null; both
        // branches then set up the dialog the same way.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("IP_CONNECT"))) {
            String ip = SPUtils.getInstance().getString("IP_CONNECT");
            msgDialog = new MsgDialog(this, ip, mMainPresenter);
            msgDialog.setCanceledOnTouchOutside(false);//设置点击屏幕其他地方不消失
            msgDialog.setBackCallBack(backCallBack);
            msgDialog.setOnKeyListener(onKeyListener);
            msgDialog.show();
        } else {
            msgDialog = new MsgDialog(this, null, mMainPresenter);
            msgDialog.setCanceledOnTouchOutside(false);//设置点击屏幕其他地方不消失
            msgDialog.setBackCallBack(backCallBack);
            msgDialog.setOnKeyListener(onKeyListener);
            msgDialog.show();
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is built on each call and overwrites mQmuiTipDialog, so hideLoading
        // dismisses only the latest one.
        mQmuiTipDialog = mQmuiTipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_connecting))
                .create(true);
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    private void showLogin() {
        // This dialog is kept in a field separate from mQmuiTipDialog, so the connecting and
        // logging-in indicators are dismissed independently.
        mQmuiTipDialogLogin = mQmuiTipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.logging))
                .create(true);
        mQmuiTipDialogLogin.setCanceledOnTouchOutside(true);
        mQmuiTipDialogLogin.show();
    }

    private void hideLogin() {
        mQmuiTipDialogLogin.dismiss();
    }

    @Override
    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // Toasts are shown on the main thread, so calls from other threads are posted through
        // runOnUiThread.
        if (getMainLooper() != Looper.myLooper()) {//判断是否为主线程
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
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    /**
     * finish removes the login screen, so going back from MainActivity does not return here.
     */
    public void login() {
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }

    /**
     * An empty user name or password stops here with the noempty toast. Otherwise the logging
     * dialog opens, and the path depends on link style and network. Wi-Fi without network compares
     * the input with the stored pair, Wi-Fi with network calls loginByWifi, and local calls login.
     */
    void httpLogin() {
        String userName = etUserName.getText().toString();
        String passWord = etPassWord.getText().toString();
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(passWord)) {
            showLogin();
            // The shared connection flag is refreshed before branching, so the offline check uses
            // the current network state.
            SgApp.isConnected = NetWorkState.getState(this);
            //本地版  wifi  不需要网络
            if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI && !SgApp.isConnected) {
                String savedUserName = (String) SPUtil.getData(this, "bat_allUsers", "WIFI_LOGIN_NAME", "");
                String savedPasswordMd5 = (String) SPUtil.getData(this, "bat_allUsers", "WIFI_LOGIN_PD_MD5", "");
                hideLogin();
                // Offline login succeeds only when both fields exactly match both saved values. If
                // either saved value is empty, the toast says a first login with network is
                // needed; otherwise it reports a wrong account or password.
                if (TextUtils.equals(userName, savedUserName) && TextUtils.equals(passWord, savedPasswordMd5)) {
                    login();
                } else {
                    if (TextUtils.isEmpty(savedUserName) || TextUtils.isEmpty(savedPasswordMd5))
                        ToastUtils.showToast("WIFI上传连接方式需要在有网络状态下完成初始登录操作");
                    else
                        ToastUtils.showToast("输入的账号或密码错误");
                }
            } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                // Both presenter callbacks close the logging dialog first, then either open
                // MainActivity or toast the presenter's message.
                mMainPresenter.loginByWifi(userName, passWord, new MainPresenter.LoginCallBack() {
                    @Override
                    public void getIsSucceed(boolean isSucceed, String msg) {
                        hideLogin();
                        if (isSucceed)
                            login();
                        else
                            ToastUtils.showToast(msg);
                    }
                });
            } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
                mMainPresenter.login(userName, passWord, new MainPresenter.LoginCallBack() {
                    @Override
                    public void getIsSucceed(boolean isSucceed, String msg) {
                        hideLogin();
                        if (isSucceed)
                            login();
                        else
                            ToastUtils.showToast(msg);
                    }
                });
            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.noempty));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops RxBus events from calling login on a destroyed
        // activity.
        if (loginDispose != null && !loginDispose.isDisposed()) {
            loginDispose.dispose();
        }
    }

    @OnClick({R.id.btn_login, R.id.iv_select_link ,R.id.tvLogin})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_login) {
            httpLogin();
        } else if (view.getId() == R.id.iv_select_link) {
            // The picker opens only in common mode, which matches the icon being hidden in the
            // other modes.
            if (SgApp.APP_MODE == SgApp.APP_MODE_COMMON)
                showSelectLinkDialog();
        } else if (view.getId() == R.id.tvLogin) {
            // The counter is never reset, so from the seventh tap on, every tap rewrites the hint
            // with the version and the connected domain.
            clickCount++;
            if (clickCount > 6) {
                TextView textView = findViewById(R.id.tvHint);
                textView.setText("项目名：本地站点app - 示范项目" + "\n版本号：" + AppInfoUtil.getVersionStr(this) + "\n连接IP：" + SgApp.getAppDomain());
            }
        }
    }

    /**
     * 显示选择 link 弹窗
     */
    public void showSelectLinkDialog() {
        // The dialog is built once and reused. Back and outside taps cannot cancel it, so the user
        // must choose a style, and both options are handled by this activity's onClick.
        if (selectLinkDialog == null) {
            selectLinkDialog = new Dialog(this);
            View linkSelectView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_link_style, null);
            selectLinkDialog.setContentView(linkSelectView);
            selectLinkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            linkSelectView.findViewById(R.id.dialog_choose_link_style_wifi).setOnClickListener(this);
            linkSelectView.findViewById(R.id.dialog_choose_link_style_local).setOnClickListener(this);
            selectLinkDialog.setCancelable(false);
            selectLinkDialog.setCanceledOnTouchOutside(false);
            selectLinkDialog.getWindow().setGravity(Gravity.CENTER);
        }

        if (selectLinkDialog != null) {
            selectLinkDialog.show();
        }
    }

    /**
     * Both options set the style and update the label. Wi-Fi then starts the service with the
     * current domain, while local opens the IP dialog through initConnect; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_choose_link_style_wifi:
                SgApp.setCurrentLinkStyle(SgApp.LINK_STYLE_WIFI);
                tvLinkStyle.setText(String.format(getResources().getString(R.string.current_link_style),
                        getResources().getString(R.string.link_style_wifi))
                );

                ((SgApp) Utils.getApp()).initService(SgApp.getAppDomain());

                dismissDialog(selectLinkDialog);
                break;
            case R.id.dialog_choose_link_style_local:
                SgApp.setCurrentLinkStyle(SgApp.LINK_STYLE_LOCAL);
                tvLinkStyle.setText(String.format(getResources().getString(R.string.current_link_style),
                        getResources().getString(R.string.link_style_local))
                );
                // The picker is dismissed first so that only the IP dialog stays on screen.
                dismissDialog(selectLinkDialog);
                initConnect();
                break;
        }
    }


}
