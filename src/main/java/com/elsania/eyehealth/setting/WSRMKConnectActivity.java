/*
 * Shows the phone's Wi-Fi address and lets the user edit a device type, which is saved to
 * DataCenter when they confirm on leaving. onInit styles the toolbar, then stops with a reminder
 * dialog if Wi-Fi is not connected. Otherwise it fills the IP text, the note and the device-type
 * box, and posts a ServiceOperatEntity on RxBus when UDPCenter reports no connection. The
 * toolbar's left image and the back key both lead to showRemindWithMachine, and the confirm
 * dialog's callback saves the text.
 */
package com.elsania.eyehealth.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.udp.UDPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class WSRMKConnectActivity extends BaseWrapperActivity implements ReminderDialog.DialogConfirmCallback {
    @BindView(R.id.toolbar_title_middle)
    TextView tvTitle;
    @BindView(R.id.tv_eqip)
    TextView tvPhoneIp;
    @BindView(R.id.et_device_type)
    EditText etDeviceType;
    @BindView(R.id.tv_notes_ip)
    TextView tvNote;
    private String machine;

    @Override
    public void onInit() {
        initTitle();
        machine = DataCenter.getInstance().getCurrentScreenMachine();
        // 1.判断Wifi，否则弹提示框
        if (!NetworkUtils.isWifiConnected()) {
            // The early return leaves the IP text, note and device type unset and sends no service
            // event.
            ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.reminder_connect_wifi_please));
            return;
        }
        LogUtils.d("DataCenter.getInstance().getCurrentScreenMachine() : " + DataCenter.getInstance().getCurrentScreenMachine());

        // 2.获取Wifi的IP
        String ipWifi = NetworkUtils.getIpAddressByWifi();
        if (ipWifi.equals("0.0.0.0")) {
            ToastUtils.showToast("当前网络不稳定，请连接好可用网络后再进入该界面");
        }
        tvPhoneIp.setText(ipWifi);
        // Prefills the box with the stored type, so confirming without edits writes the same value
        // back.
        etDeviceType.setText(DataCenter.getInstance().getDeviceType());
        tvNote.setText(getResources().getString(R.string.txt_ip_local, ipWifi));
        // 3.UDP 未连接时发送服务操作事件
        if (!UDPCenter.getInstance().isConnected() ) {
            // Posted only when UDPCenter reports no connection; the 7 is passed unchanged to RxBus
            // subscribers.
            RxBus.get().sendEvent(new ServiceOperatEntity(7));
        }
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        // With the field bound, leaving goes through the device-type check; with it null, the
        // screen finishes at once.
        if (etDeviceType != null) {
            showRemindWithMachine();
        } else {
            finish();
        }
    }

    private void showRemindWithMachine() {
        // A blank box shows a tip dialog and keeps the screen open. Non-empty text asks for
        // confirmation with this activity as callback, so accepting runs onConfirm.
        if (TextUtils.isEmpty(etDeviceType.getText().toString())) {
            ReminderDialog.getTipRemindDialog(this, 4, getResources().getString(R.string.text_remind_device_type));
        } else {
            ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.text_remind_check_device_type), this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so default back handling cannot close the
            // screen before the device-type check.
            onLeftImageClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化title
     */
    protected void initTitle() {
        ImmersionBarUtil.getBase(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.background)
                .init();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.txt_eqip_title));
        // Hides the right-side area and the left title so only the middle title shows, then puts
        // the level drawable in the logo slot at a fixed level.
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(4);
    }

    @Override
    public void onConfirm(QMUIDialog dialog, int id) {
        // The dialog and id arguments are unused; the box's current text is saved as typed, then
        // the screen finishes.
        String type = etDeviceType.getText().toString();
        LogUtils.d("onConfirm deviceType : " + type);
        DataCenter.getInstance().setDeviceType(type);
        finish();
    }


    /**
     * This screen has no presenter, so there is nothing to bind here and getPresenter returns
     * null.
     */
    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle parsInstanceState) {
        return R.layout.activity_wsrmk_connect;
    }

}
