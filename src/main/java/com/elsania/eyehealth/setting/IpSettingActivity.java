/*
 * Configures how the phone links to the eye-examination machine selected in DataCenter, choosing
 * the layout, help text and IP field behaviour from that machine name. For machines that connect
 * to the phone, onInit starts a local HTTP server or asks over RxBus for a TCP service, then shows
 * the phone's wifi IP read-only. For machines the phone connects to, the user types the machine
 * IP, and saveIp checks it, stores it as MACHINE_IP and hands it to the matching HTTP or share
 * centre. Results come back through callbacks registered in onInit and removed in onDestroy.
 * Leaving goes through a confirm dialog that stores the device type.
 */
package com.elsania.eyehealth.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.SPUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.http.HttpServerCenter;
import com.elsania.device.http.weilun.WlHttpCenter;
import com.elsania.device.http.xsg.RespData;
import com.elsania.device.http.xsg.XsgHttpCenter;
import com.elsania.device.http.zeiss.ZeissData;
import com.elsania.device.http.zeiss.ZeissHttpCenter;
import com.elsania.device.netshare.NetShareZeissCenter;
import com.elsania.device.netshare.ZeissExportEntity;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.GetIpAddressUtil;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Also acts as the confirm callback for the dialogs opened by showRemindWithMachine; onConfirm
 * receives their result.
 */
public class IpSettingActivity extends BaseWrapperActivity implements ReminderDialog.DialogConfirmCallback {
    /**
     * Last IP typed into tvPhoneIp, set by saveIp before it is checked.
     */
    private String machineIp;
    @BindView(R.id.tv_eqip)
    EditText tvPhoneIp;
    @BindView(R.id.img_ip)
    ImageView ivIp;
    @BindView(R.id.toolbar_title_middle)
    TextView tvTitle;
    @BindView(R.id.tv_notes_ip)
    TextView tvIpNotes;
    @BindView(R.id.btn_isdone)
    TextView btnIsDone;
    @BindView(R.id.et_device_type)
    EditText etDeviceType;
    /**
     * Machine name read from DataCenter in onInit; every branch compares it with a string
     * resource.
     */
    private String machine;
    @OnClick(R.id.btn_isdone)
    void saveIp(){
        if (TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat))
                ||TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat_156))
                ||TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat_133))
                ||TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat_101))
                ||TextUtils.equals(machine,getResources().getString(R.string.machine_xsg))
                ||TextUtils.equals(machine,getResources().getString(R.string.machine_weilun_new))
                ||TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss)) ||
                TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss_usb)) ){

            // The phone's own wifi address is the reference for the subnet check below; if it or
            // the typed IP is empty, the method returns with no message.
            String curIp = NetworkUtils.getIpAddressByWifi();
            machineIp = tvPhoneIp.getText().toString().trim();
            if (StringUtils.isEmpty(machineIp)||StringUtils.isEmpty(curIp)){
                return;
            }
            // Only text accepted by GetIpAddressUtil.orIp gets to the subnet test; otherwise the
            // correct-format hint is shown.
            if (GetIpAddressUtil.orIp(machineIp)) {
                // the machine must be on the same /24 subnet as the phone's wifi address
                if (curIp.split("\\.")[0].equals(machineIp.split("\\.")[0]) && curIp.split("\\.")[1].equals(machineIp.split("\\.")[1]) && curIp.split("\\.")[2].equals(machineIp.split("\\.")[2])) {
                    // Saved before any network call, so onInit pre-fills this value next time and
                    // onLeftImageClick treats a non-empty value as configured.
                    SPUtils.getInstance().put("MACHINE_IP",machineIp);
                    // This check is separate from the chain below, which has no branch for
                    // weilun_new, so it runs alone. It confirms the save, points WlHttpCenter at
                    // the IP, then fetches the CSV behind the storage-permission check.
                    if (TextUtils.equals(machine, getResources().getString(R.string.machine_weilun_new))){
                        ReminderDialog.getTipRemindDialog(this,2,getResources().getString(R.string.ip_save));
                        WlHttpCenter.getInstance().setServerIp(machineIp);
                        toGetCsvData();
                    }
                    if (TextUtils.equals(machine, getResources().getString(R.string.machine_xsg))){
                        // Only sets the address here; any response reaches the XsgHttpCenter
                        // callback registered in onInit.
                        XsgHttpCenter.getInstance().setIp(machineIp);
                    }else if (TextUtils.equals(machine, getResources().getString(R.string.machine_zeiss))){
                        ZeissHttpCenter.getInstance().setServerIp(machineIp);
                        // Sends the request right away; success or failure arrives at
                        // zeissCallbackUI.
                        getZeissData();
                    }else if (TextUtils.equals(machine, getResources().getString(R.string.machine_zeiss_usb))){
                        NetShareZeissCenter.getInstance().setServerIp(machineIp);
                        // Fetches over the network share; the outcome arrives at
                        // netShareZeissCallbackUI.
                        getZeissUsbData();
                    }
                } else {
                    ReminderDialog.getTipRemindDialog(this,3,getResources().getString(R.string.txt_show_inconent));
                }
            }else {
                ReminderDialog.getTipRemindDialog(this,3,getResources().getString(R.string.txt_show_correctconent));
            }
        }


    }
    /**
     * Below API 23 storage permission is granted at install time, so the CSV is fetched at once.
     * Otherwise it is fetched now only if already granted; if not, a request is made with code 101
     * and onRequestPermissionsResult finishes the job.
     */
    public void toGetCsvData(){
        if(Build.VERSION.SDK_INT<23){
            getCsvData();
            return;
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }else {

            getCsvData();
        }
    }
    /**
     * Receives Zeiss HTTP results. It updates ZeissHttpCenter's connected flag and reports the
     * outcome in a dialog: style 3 with the exception message for errors, style 2 with a fixed
     * success text.
     */
    private ZeissHttpCenter.CallbackUI zeissCallbackUI = new ZeissHttpCenter.CallbackUI() {
        @Override
        public void onFailure(Exception e) {
            ZeissHttpCenter.getInstance().setConnectedState(false);
            // The callback may arrive on a worker thread; dialogs must be built on the main
            // thread, so off-main calls are posted with runOnUiThread.
            if(getMainLooper() != Looper.myLooper()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(IpSettingActivity.this,3,e.getMessage());
                    }
                });
            }else {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this,3,e.getMessage());
            }

        }

        @Override
        public void onResponse() {
            ZeissHttpCenter.getInstance().setConnectedState(true);
            if(getMainLooper() != Looper.myLooper()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(IpSettingActivity.this,2,"连接成功");
                    }
                });
            }else {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this,2,"连接成功");
            }

        }

        @Override
        public void onResponse(ZeissData data) {

        }
    };
    /**
     * Same pattern as zeissCallbackUI, but for NetShareZeissCenter: it sets that centre's
     * connected flag and shows the dialog on the main thread.
     */
    private NetShareZeissCenter.CallbackUI netShareZeissCallbackUI = new NetShareZeissCenter.CallbackUI() {
        @Override
        public void onFailure(Exception e) {
            NetShareZeissCenter.getInstance().setConnectedState(false);
            if(getMainLooper() != Looper.myLooper()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(IpSettingActivity.this,3,e.getMessage());
                    }
                });
            }else {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this,3,e.getMessage());
            }

        }

        @Override
        public void onResponse() {
            NetShareZeissCenter.getInstance().setConnectedState(true);
            if(getMainLooper() != Looper.myLooper()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(IpSettingActivity.this,2,"连接成功");
                    }
                });
            }else {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this,2,"连接成功");
            }

        }

        @Override
        public void onResponse(ZeissExportEntity data) {

        }
    };
    /**
     * Starts the Zeiss fetch; the result comes back through whichever callback ZeissHttpCenter
     * holds, which onInit sets to zeissCallbackUI.
     */
    public void getZeissData(){
        ZeissHttpCenter.getInstance().getZeissData();
    }
    /**
     * Starts the network-share fetch; the result reaches netShareZeissCallbackUI.
     */
    public void getZeissUsbData(){
        NetShareZeissCenter.getInstance().getShareData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the code used by toGetCsvData. An empty grantResults array, as when the request
        // is cancelled, counts as denied and shows the toast that points to the system permission
        // settings.
        if(requestCode==101){
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                getCsvData();
                return;
            }
            ToastUtils.showShort("权限已被禁止,请在“系统设置—应用—权限管理”中打开存储权限");
        }
    }
    /**
     * Result or failure is delivered to callbackUI, which onInit registers for weilun_new.
     */
    public void getCsvData(){
        WlHttpCenter.getInstance().getCsvData();

    }
    /**
     * Callback for WlHttpCenter. It flips the connected flag and shows a success or error dialog,
     * posted to the UI thread when called from elsewhere.
     */
    private WlHttpCenter.CallbackUI callbackUI = new WlHttpCenter.CallbackUI() {
        @Override
        public void onFailure(Exception e) {
            WlHttpCenter.getInstance().setConnectedState(false);
            if(getMainLooper() != Looper.myLooper()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(IpSettingActivity.this,3,e.getMessage());
                    }
                });
            }else {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this,3,e.getMessage());
            }
        }

        @Override
        public void onResponse() {
            WlHttpCenter.getInstance().setConnectedState(true);
            if(getMainLooper() != Looper.myLooper()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(IpSettingActivity.this,2,"连接成功");
                    }
                });
            }else {
                ReminderDialog.getTipRemindDialog(IpSettingActivity.this,2,"连接成功");
            }
        }

        @Override
        public void onResponse(EyeResultBean bean) {

        }
    };

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        // Layout depends on the machine: wanling has its own layout; huo_yan, axial_suoer,
        // axial_ask and sys share activity_huo_yan; the rest use activity_equipmentforip. Each
        // layout must contain every id bound in IpSettingActivity_ViewBinding, or binding fails.
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_wanling))) return R.layout.activity_wanling;
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_huo_yan))
                ||TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_axial_suoer))
                || TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_axial_ask))
                ||TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_sys))){
            return R.layout.activity_huo_yan;
        }
        return R.layout.activity_equipmentforip;
    }

    @Override
    public void onInit() {
        // The title is set up before the wifi check, so the toolbar is right even when setup stops
        // early.
        initTitle();
        machine = DataCenter.getInstance().getCurrentScreenMachine();
        // Without wifi there is no address to show or compare. Setup stops here, so no server is
        // started, no callback is registered and the IP field stays as the layout defines it.
        if (!NetworkUtils.isWifiConnected()) {
            ReminderDialog.getTipRemindDialog(this,3,getResources().getString(R.string.reminder_connect_wifi_please));
            return;
        }
        if (TextUtils.equals(machine,getResources().getString(R.string.machine_wanling))){
            // Starts the phone-side HTTP server with mode 1, then continues into the common setup
            // below.
            HttpServerCenter.getInstance().start(1);
        }
        LogUtils.d("DataCenter.getInstance().getCurrentScreenMachine() : " + DataCenter.getInstance().getCurrentScreenMachine());
        String notes = "";
        if (TextUtils.equals(machine,getResources().getString(R.string.machine_suowei))){
            // The help text is filled with the phone's wifi IP and the port the machine should
            // use; TCP service code 5 is requested through RxBus only when no Suowei connection
            // exists yet.
            notes = getResources().getString(R.string.txt_ip_suowei,NetworkUtils.getIpAddressByWifi(),"9000");
            if (!TCPCenter.getInstance().isConnectBySuoweiServer()){
                RxBus.get().sendEvent(new ServiceOperatEntity(5));
            }
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_weilun))){
            // Same as Suowei but with port 9100 and service code 4 for the Weilun TCP server.
            notes = getResources().getString(R.string.txt_ipnotes,NetworkUtils.getIpAddressByWifi(),"9100");
            if (!TCPCenter.getInstance().isConnectByWeilunServer()){
                RxBus.get().sendEvent(new ServiceOperatEntity(4));
            }
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_weilun_new))){
            notes =getResources().getString(R.string.txt_ip_weilun_new);
            ivIp.setImageResource(R.drawable.img_machine_ip);
            // Registers callbackUI so results from saveIp's CSV fetch reach this screen; onDestroy
            // removes it.
            WlHttpCenter.getInstance().setCallback(callbackUI);

        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_xsg))){
            notes =  getResources().getString(R.string.txt_ip_xsg);
            ivIp.setImageResource(R.drawable.img_machine_ip);
            // XSG results go to showMessage2: the exception message on failure, a fixed success
            // text on response.
            XsgHttpCenter.getInstance().setCallback(new XsgHttpCenter.Callback() {
                @Override
                public void onFailure(Exception e) {
                    showMessage2(e.getMessage());
                }

                @Override
                public void onResponse(RespData data) {
                    showMessage2("连接成功");
                }
            });

        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_axial_suoer))){
            // Machines in this group get a local HTTP server on the phone at port 9988. Each
            // starts it with its own mode number (4, 2, 3, 5), and the note gives the address the
            // machine should call.
            notes = getResources().getString(R.string.txt_ip_suoer,"http://"+NetworkUtils.getIpAddressByWifi()+":9988");
            HttpServerCenter.getInstance().start(4);
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_huo_yan))){
            notes = getResources().getString(R.string.txt_ip_huoyan,"http://"+NetworkUtils.getIpAddressByWifi()+":9988");
            HttpServerCenter.getInstance().start(2);
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_sys))){
            notes = getResources().getString(R.string.txt_ip_sys,NetworkUtils.getIpAddressByWifi(),"9988");
            HttpServerCenter.getInstance().start(3);
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_axial_ask))){
            notes = getResources().getString(R.string.txt_ip_ask,NetworkUtils.getIpAddressByWifi()+":9988");
            HttpServerCenter.getInstance().start(5);
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss))){
            notes = getResources().getString(R.string.txt_ip_zeiss);
            ZeissHttpCenter.getInstance().setCallback(zeissCallbackUI);
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss_usb))){
            notes = getResources().getString(R.string.txt_ip_zeiss_usb);
            NetShareZeissCenter.getInstance().setCallback(netShareZeissCallbackUI);
        }
        // Machines that connect to the phone see their phone's IP in a disabled field; the listed
        // machines, which the phone connects to, get an editable field instead.
        if (!TextUtils.equals(machine,getResources().getString(R.string.machine_weilun_new))&&
        !TextUtils.equals(machine,getResources().getString(R.string.machine_xsg))
                &&!TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss))&& !TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss_usb))
                &&!TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat))
        &&!TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat_156))&&
                !TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat_133))
                &&!TextUtils.equals(machine,getResources().getString(R.string.machine_vision_bat_101))){

            tvPhoneIp.setEnabled(false);
            tvPhoneIp.setText(NetworkUtils.getIpAddressByWifi());
        }else {
            // vision_bat variants have no branch above, so notes would still be empty; they get
            // the generic eyesight help text here.
            if (!TextUtils.equals(machine, getResources().getString(R.string.machine_weilun_new))
            &&!TextUtils.equals(machine, getResources().getString(R.string.machine_zeiss))&& !TextUtils.equals(machine, getResources().getString(R.string.machine_zeiss_usb))
            && !TextUtils.equals(machine,getResources().getString(R.string.machine_xsg))){

                notes = getResources().getString(R.string.txt_ip_eyesight);
            }
            tvPhoneIp.setInputType(InputType.TYPE_CLASS_NUMBER);
            DigitsKeyListener numberKeyListener =
                    DigitsKeyListener.getInstance("0123456789.");
            tvPhoneIp.setKeyListener(numberKeyListener);
            // Pre-fills the IP saved by a previous saveIp, if any.
            tvPhoneIp.setText(SPUtils.getInstance().getString("MACHINE_IP"));
            tvPhoneIp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        LogUtils.d("notes : " + notes);
        // On API 24+ the flags form of Html.fromHtml is used with 0; older releases only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            tvIpNotes.setText(Html.fromHtml(notes,0));
        }else {
            tvIpNotes.setText(Html.fromHtml(notes));
        }

        tvPhoneIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows the stored device type so the user can edit it before leaving; onConfirm writes it
        // back.
        String deviceType = DataCenter.getInstance().getDeviceType();
        etDeviceType.setText(deviceType);
    }
    /**
     * Back handling: the toolbar button and the hardware back key both come here. The etDeviceType
     * null check guards against a call after the views have been unbound.
     */
    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        LogUtils.d("onLeftImageClick");
        String machineIPAddress = SPUtils.getInstance().getString("MACHINE_IP");
        if (etDeviceType != null) {
            // For these machines, leaving always asks for confirmation of the device type. For the
            // vision_bat variants it asks only once an IP has been saved; otherwise the screen
            // just finishes.
            if (TextUtils.equals(machine, getResources().getString(R.string.machine_suowei)) ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_weilun))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_xsg))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_weilun_new))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_huo_yan))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_axial_suoer))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss_usb))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_sys))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_axial_ask))  ||
                    TextUtils.equals(machine,getResources().getString(R.string.machine_wanling))) {
                showRemindWithMachine();
                return;
            }
            if (!TextUtils.isEmpty(machineIPAddress)) {
                showRemindWithMachine();
                return;
            }
        }
        finish();
    }

    /**
     * Both branches open the same confirm/cancel dialog with this activity as callback; only the
     * message differs, depending on whether the device type field is empty.
     */
    private void showRemindWithMachine() {
        if (TextUtils.isEmpty(etDeviceType.getText().toString())) {
            ReminderDialog.getConfirmCancelDialog(this,
                    getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.text_remind_check_empty_device_type), this);
        } else {
            ReminderDialog.getConfirmCancelDialog(this,
                    getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.text_remind_check_device_type), this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent through onLeftImageClick, so it gets the same
        // confirmation as the toolbar button instead of closing the activity at once.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            onLeftImageClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up the status bar and toolbar: it shows the middle title, hides the more button and the
     * default title, and shows the logo drawable at level 4.
     */
    protected void initTitle() {
        ImmersionBarUtil.getBase(this).fitsSystemWindows(true).autoDarkModeEnable(true).statusBarColor(R.color.background).init();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.txt_eqip_title));
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView)findViewById(R.id.civ_logo)).setImageLevel(4);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TextUtils.equals(machine,getResources().getString(R.string.machine_weilun_new))){
            WlHttpCenter.getInstance().removeCallback();
        }else if (TextUtils.equals(machine,getResources().getString(R.string.machine_xsg))){
            XsgHttpCenter.getInstance().removeCallback();
        }else  if (TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss))){
            ZeissHttpCenter.getInstance().removeCallback();
        }else  if (TextUtils.equals(machine,getResources().getString(R.string.machine_zeiss_usb))){
            NetShareZeissCenter.getInstance().removeCallback();
        }
    }

    @Override
    public void onConfirm(QMUIDialog dialog, int whichButton) {
        String deviceType = etDeviceType.getText().toString();
        if (!TextUtils.isEmpty(deviceType)) {
            LogUtils.d("onConfirm deviceType : " + deviceType);
            DataCenter.getInstance().setDeviceType(deviceType);
        } else {
            DataCenter.getInstance().setDeviceType(null);
        }
        finish();
    }
}
