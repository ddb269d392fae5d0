/*
 * Shows the Bluetooth devices for the screening machine stored in DataCenter and lets the user
 * connect to one of them. onInit sets up the list with a device-type input as header and a
 * connection hint as footer. It then picks one of two modes from the machine name: scan mode asks
 * for permissions through the dispatcher and fills the list from BleCenter scan callbacks, while
 * the other mode lists bonded devices. A click records clickPosition and pre_clickPosition and
 * asks the presenter to connect; the presenter reports back through onConnectStatusCallback, and
 * RxBus Bluetooth-state events clear, reconnect or reload the list. Leaving with a connected
 * device requires a confirmed device type, which is saved to DataCenter.
 */
package com.elsania.eyehealth.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.DevicesBleCanConnectAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.BleStateEntity;
import com.elsania.eyehealth.common.entity.DevicesSection;
import com.elsania.eyehealth.common.utils.BleConvertUtils;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.setting.mvp.BleConnectPresenter;
import com.elsania.eyehealth.setting.mvp.IBleConnect;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list click listener, as the view the presenter reports to, and as the confirm
 * callback of the device-type dialog shown from onKeyDown.
 */
public class BleConnectActivity extends BaseWrapperActivity implements BaseQuickAdapter.OnItemClickListener, IBleConnect, ReminderDialog.DialogConfirmCallback {

    @BindView(R.id.rl_devices)
    RecyclerView                  rlDevices;
    @BindView(R.id.iv_load)
    ImageView                     ivLoad;
    @BindView(R.id.btn_scan_device)
    Button                        btnScan;
    /**
     * tvDeviceConnectDesc and etDeviceType have no binding; onInit finds them in the inflated
     * footer and header views.
     */
    TextView                      tvDeviceConnectDesc;
    EditText                      etDeviceType;
    /**
     * True only for the five machine names tested in onInit. It selects scan mode or bonded-list
     * mode, and it changes how clicks and Bluetooth-state events are handled.
     */
    private boolean               isDoScan              = false;
    /**
     * Adapter index of the item clicked before the current one, or 0 when a scan starts with a
     * device already connected. The state-1 event uses it to mark that item as disconnected (-1).
     */
    private int                   pre_clickPosition     = -1;
    /**
     * Reset to -1 when a scan starts. onConnectStatusCallback only updates the item at this index,
     * and only while it is inside the data range.
     */
    private int                   clickPosition         = -1;               // 点击连接的index
    private DevicesBleCanConnectAdapter mDevicesBleCanConnectAdapter;
    private BleConnectPresenter         mBleConnectPresenter;
    private BleCenter.BleScanListener   bleScanListener;                      // 搜索回调
    /**
     * Device of the last clicked item. It is reused by the state-1 reconnect and by gatt and
     * socket, and it is null until an item has been clicked.
     */
    private BleDevice                   mConnectDevice;

    @Override
    public BasePresenter getPresenter() {
        return mBleConnectPresenter;
    }

    /**
     * Sends the toolbar back arrow through onKeyDown, so the same device-type check applies as for
     * the hardware back key.
     */
    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_ble_can_connect_devices;
    }

    @Override
    public void onInit() {
        // A disabled adapter only produces a toast; setup still continues.
        if (!BleManager.getInstance().isBlueEnable())
            ToastUtils.showToast(getResources().getString(R.string.reminder_ble_un_enable));
        initTitle();
        // The header is inflated without a parent and handed to the adapter, which places it above
        // the device rows.
        View headView = getLayoutInflater().inflate(R.layout.item_input_device_type, null);
        etDeviceType = headView.findViewById(R.id.et_device_type);
        View bottomView = getLayoutInflater().inflate(R.layout.layout_ble_bottom, null);
        tvDeviceConnectDesc = bottomView.findViewById(R.id.tv_device_connect_desc);
        mDevicesBleCanConnectAdapter = new DevicesBleCanConnectAdapter(R.layout.item_device_can_connect, new ArrayList<>());
        rlDevices.setLayoutManager(new LinearLayoutManager(this));
        rlDevices.setAdapter(mDevicesBleCanConnectAdapter);
        mDevicesBleCanConnectAdapter.setFooterView(bottomView);
        mDevicesBleCanConnectAdapter.setHeaderView(headView);
        mDevicesBleCanConnectAdapter.setOnItemClickListener(this);
        mBleConnectPresenter = new BleConnectPresenter(this);
        String machine = DataCenter.getInstance().getCurrentScreenMachine();
        // Scan mode applies only to these five machine names. Every other name, including an empty
        // one, uses the bonded-device list.
        isDoScan = TextUtils.equals(machine, getResources().getString(R.string.machine_suowei_ble))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_meiwo_ble))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_height_weight_ble))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_fkr710_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_jumu_ble));

        // The scan listener is registered before the first scan, so the first scan's callbacks
        // already fill the list.
        if (isDoScan) {
            btnScan.setVisibility(View.VISIBLE);
            setScanListener();
            BleConnectActivityPermissionsDispatcher.doScanWithPermissionCheck(this);
        } else {
            // 获取已经配对的设备列表
            refreshPairDevices();
        }

        LogUtils.d("BleConnectActivity machine : " + machine);
        // Falls back to txt_ble when no machine name matches. For example, an empty machine name
        // keeps txt_ble, and topcon explicitly maps to that same text.
        String desc = getResources().getString(R.string.txt_ble);
        if (TextUtils.equals(machine, getResources().getString(R.string.machine_nidek))) {
            desc = getResources().getString(R.string.txt_ble_nidek);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_suowei_ble))) {
            desc = getResources().getString(R.string.txt_ble_suowei);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_meiwo_ble))) {
            desc = getResources().getString(R.string.txt_ble_meiwo);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_vision))) {
            desc = getResources().getString(R.string.txt_ble_daan);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_topcon))) {
            desc = getResources().getString(R.string.txt_ble);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_fkr8900_bluetooth_box))) {
            desc = getResources().getString(R.string.txt_ble_fkr);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_jialepu_bluetooth_box)) || TextUtils.equals(machine, getResources().getString(R.string.machine_huvicz_bluetooth_box))) {
            desc = getResources().getString(R.string.txt_ble_jialepu);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_weiqing))) {
            desc = getResources().getString(R.string.txt_ble_weiqing);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_tianle_bluetooth_box))) {
            desc = getResources().getString(R.string.txt_ble_tianle);
        } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_jumu_hz))) {
            desc = getResources().getString(R.string.txt_ble_jumn);
        }
        tvDeviceConnectDesc.setText(desc);
        // Pre-fills the device type saved earlier so that the back-key check can pass without
        // retyping it.
        etDeviceType.setText(DataCenter.getInstance().getDeviceType());
    }

    /**
     * Rebuilds the list from bonded devices. Every branch keeps the device except an empty machine
     * name, which keeps none, so with no machine the list ends up empty. Sections for connected
     * devices are then marked, first against all connected devices and then against the current
     * one; each step runs only when that source is non-empty or non-null.
     */
    private void refreshPairDevices() {
        startRotate();
        List<BleDevice> list = BleCenter.getInstance().getBoundsDevices();
        List<BleDevice> bleDeviceList = new ArrayList<>();
        String machine = DataCenter.getInstance().getCurrentScreenMachine();
        for (BleDevice bleDevice : list) {
            if (TextUtils.equals(machine, getResources().getString(R.string.machine_vision))) {
                bleDeviceList.add(bleDevice);
            } else if (TextUtils.equals(machine, getResources().getString(R.string.machine_nidek)) || TextUtils.equals(machine, getResources().getString(R.string.machine_topcon))) {
                bleDeviceList.add(bleDevice);
            } else if (TextUtils.isEmpty(machine)) {
            } else {
                bleDeviceList.add(bleDevice);
            }
        }
        // 已经连接的设备
        List<BleDevice> allConnectDevice = BleCenter.getInstance().getAllConnectDevice();
        LogUtils.d("allConnectDevice : " + allConnectDevice);
        List<DevicesSection> section = BleConvertUtils.convertSection(bleDeviceList);
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            section = BleConvertUtils.compareListSections(section, allConnectDevice);
        }
        if (BleCenter.getInstance().getConnectedBleDevice() != null) {
            section = BleConvertUtils.compareSections(section, BleCenter.getInstance().getConnectedBleDevice());
        }
        mDevicesBleCanConnectAdapter.replaceData(section);
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
        //监听蓝牙状态
        RxBus.get().getEvent(BleStateEntity.class).as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new Consumer<BleStateEntity>() {
                    @Override
                    public void accept(BleStateEntity bleStateEntity) throws Exception {
                        switch (bleStateEntity.getState()) {
                            // State 0 empties the list.
                            case 0:
                                mDevicesBleCanConnectAdapter.replaceData(new ArrayList<>());
                                break;
                            // State 1 is logged as a disconnect. In scan mode it marks the
                            // previously clicked item -1 and then connects to mConnectDevice over
                            // GATT. This completes a switch that onItemClick started by
                            // disconnecting the old device first. In the other mode it reloads the
                            // bonded list.
                            case 1:
                                if (isDoScan) {
                                    LogUtils.d("断开： " + pre_clickPosition);
                                    if (pre_clickPosition >= 0 && pre_clickPosition < mDevicesBleCanConnectAdapter.getData().size())
                                        mDevicesBleCanConnectAdapter.getData().get(pre_clickPosition).setStatusConnect(-1);
                                    mDevicesBleCanConnectAdapter.notifyDataSetChanged();
                                    mBleConnectPresenter.toConnectByGatt(mConnectDevice);
                                } else {
                                    refreshPairDevices();
                                }
                                break;
                            // State 2 either runs a new permission-checked scan or reloads the
                            // bonded list, depending on the mode.
                            case 2:
                                if (isDoScan)
                                    BleConnectActivityPermissionsDispatcher.doScanWithPermissionCheck(BleConnectActivity.this);
                                else
                                    refreshPairDevices();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed to the dispatcher, which either starts the scan or
        // reports the denial.
        BleConnectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher once location permissions are held or granted; results arrive
     * through bleScanListener.
     */
    public void doScan() {
        BleCenter.getInstance().scan();
    }

    /**
     * The button text doubles as a scanning flag: onScanStarted sets the scanning text, and
     * onViewClicked refuses to start while that text is shown. onScanFinished only restores the
     * button text, and each onScanning result is appended with status -1.
     */
    private void setScanListener() {
        bleScanListener = new BleCenter.BleScanListener() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                btnScan.setText(getResources().getString(R.string.scan_ble));
            }

            @Override
            public void onScanStarted(boolean success) {
                btnScan.setText(getResources().getString(R.string.scan_ble_ing));
                mDevicesBleCanConnectAdapter.setNewData(new ArrayList<>());
                // The current connection is put back at index 0 with status 2, so the connected
                // device stays visible and selectable after the list is cleared.
                if (BleCenter.getInstance().getConnectedBleDevice() != null) {
                    DevicesSection section = new DevicesSection(BleCenter.getInstance().getConnectedBleDevice());
                    section.setStatusConnect(2);
                    mDevicesBleCanConnectAdapter.addData(section);
                    // Pointing pre_clickPosition at index 0 lets the state-1 event mark this
                    // connected device disconnected once the user picks another device.
                    pre_clickPosition = 0;
                }
                clickPosition = -1;
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                DevicesSection section = new DevicesSection(bleDevice);
                section.setStatusConnect(-1);
                mDevicesBleCanConnectAdapter.addData(section);
                mDevicesBleCanConnectAdapter.notifyDataSetChanged();
            }
        };
        BleCenter.getInstance().setBleScanListener(bleScanListener);
    }

    void deniedPermission() {
        ToastUtils.showToast("需要使用蓝牙功能，请同意授权");
    }

    @OnClick(R.id.btn_scan_device)
    public void onViewClicked() {
        String operate = btnScan.getText().toString();
        // Ignores taps while a scan is running, as described at setScanListener.
        if (TextUtils.equals(operate, getResources().getString(R.string.scan_ble_ing))) return;
        BleConnectActivityPermissionsDispatcher.doScanWithPermissionCheck(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.d("onItemClick position : " + position);
        // Shifts the previous click only when a click was already recorded. This keeps the 0 set
        // at scan start. Example: after a scan start, pre=0 and click=-1; tapping 3 gives pre=0
        // and click=3; tapping 5 next gives pre=3 and click=5.
        if (clickPosition != -1)
            pre_clickPosition = clickPosition;
        clickPosition = position;
        DevicesSection ble = mDevicesBleCanConnectAdapter.getData().get(position);
        // Status 2 marks the connected item. It shows a dialog and returns before mConnectDevice
        // changes or any connection is attempted.
        if (ble.getStatusConnect() == 2) {
            ReminderDialog.getTipRemindDialog(this, KeyEvent.KEYCODE_BACK, getResources().getString(R.string.text_ble_connected));
            return;
        }
        mConnectDevice = ble.getDevice();
        String machine = DataCenter.getInstance().getCurrentScreenMachine();
        // These machines connect through toConnectBleDevice; every other machine goes through
        // toConnectByGatt.
        if (TextUtils.equals(getResources().getString(R.string.machine_topcon), machine)
                || TextUtils.equals(getResources().getString(R.string.machine_vision), machine)
                || TextUtils.equals(machine, getResources().getString(R.string.machine_nidek_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_suowei_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_tianle_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_jumu_hz))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_jialepu_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_huvicz_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_topcon_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_xinyuan_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_tomeyrc_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_jinggong_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_fkr8900_bluetooth_box))
                || TextUtils.equals(machine, getResources().getString(R.string.machine_weiqing))
        ) {
            mBleConnectPresenter.toConnectBleDevice(mConnectDevice);
        } else {
            if (isDoScan) {
                // 不自动连接 点击进行连接
                BleDevice connectedDevice = BleCenter.getInstance().getConnectedBleDevice();
                // With a device already connected, the click only disconnects it and marks the
                // clicked item 1. The GATT connect to mConnectDevice follows in the state-1 event
                // handler.
                if (connectedDevice != null) {
                    BleManager.getInstance().disconnect(connectedDevice);
                    ble.setStatusConnect(1);
                    mDevicesBleCanConnectAdapter.notifyDataSetChanged();
                } else {
                    mBleConnectPresenter.toConnectByGatt(mConnectDevice);
                }
            } else {
                mBleConnectPresenter.toConnectByGatt(mConnectDevice);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the scan listener stops BleCenter from calling back into this destroyed
        // activity's views.
        mBleConnectPresenter.onDestroy();
        BleCenter.getInstance().removeBleScanListener(bleScanListener);
    }

    /**
     * Each scanned device goes through equalDeviceAndAddData, which skips duplicates.
     */
    private void suppleDeviceData(List<BleDevice> list) {
        // An empty scan result leaves the list as it is.
        if (list.size() == 0) {
            return;
        }
        for (BleDevice device : list) {
            equalDeviceAndAddData(device);
        }
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        suppleDeviceData(scanResultList);
    }

    @Override
    public void equalDeviceAndAddData(BleDevice bleDevice) {
        // Adds the device only when it is not already in the list and the list already holds at
        // least one item, so an empty list never grows here. The log uses the MAC address when the
        // name is empty.
        List<DevicesSection> ble = mDevicesBleCanConnectAdapter.getData();
        if (!BleConvertUtils.contains(ble, bleDevice) && ble.size() > 0) {
            LogUtils.d("DevicesBleCanConnectFragment -- onScanning contains : " + (TextUtils.isEmpty(bleDevice.getName()) ? bleDevice.getMac() : bleDevice.getName()));
            mDevicesBleCanConnectAdapter.addData(new DevicesSection(bleDevice));
        }
    }

    @Override
    public void onConnectStatusCallback(int code) {
        LogUtils.d("连接状态回调：" + code);
        // The shared LOG_TXT text records the machine and the code: 0 as initialising, 1 as
        // connected, and any other value as failed.
        LogUtils.LOG_TXT.append("\n").append(DataCenter.getInstance().getCurrentScreenMachine()).append(":连接状态码回调:").append(code).append(":").append(code == 0 ?
                "初始化" : (code == 1 ? "连接成功" : "连接失败"));
        if (mDevicesBleCanConnectAdapter == null && clickPosition == -1) {
            return;
        }
        List<DevicesSection> ble = mDevicesBleCanConnectAdapter.getData();
        // Code 0 sets status 1, code 1 sets status 2 (connected), and code 2 sets status 0. Other
        // codes, or a clickPosition outside the data such as -1 after a scan start, change no
        // item, but the list still refreshes.
        if (clickPosition >= 0 && clickPosition < ble.size()) {
            DevicesSection bleDevice = ble.get(clickPosition);
            if (code == 0) bleDevice.setStatusConnect(1);
            else if (code == 1)
                bleDevice.setStatusConnect(2);
            else if (code == 2)
                bleDevice.setStatusConnect(0);
        }
        mDevicesBleCanConnectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        startRotate();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    private void startRotate() {
    }

    protected void initTitle() {
        ImmersionBarUtil.getBase(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.background)
                .init();
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(getResources().getString(R.string.txt_ble_title));
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a connected device, back finishes right away. With one, an empty device type
        // shows a reminder, and otherwise a confirm dialog appears whose onConfirm saves the type
        // and finishes. In both cases the key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断设备类型，校验
            if (etDeviceType == null || BleCenter.getInstance().getConnectedBleDevice() == null) {
                finish();
                return false;
            }
            if (TextUtils.isEmpty(etDeviceType.getText().toString())) {
                ReminderDialog.getTipRemindDialog(this, KeyEvent.KEYCODE_BACK, getResources().getString(R.string.text_remind_device_type));
            } else {
                ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts), getResources().getString(R.string.text_remind_check_device_type), this);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfirm(QMUIDialog dialog, int index) {
        // The typed text is saved as it is, with no trimming or validation, before the activity
        // closes.
        String deviceType = etDeviceType.getText().toString();
        LogUtils.d("onConfirm deviceType : " + deviceType);
        DataCenter.getInstance().setDeviceType(deviceType);
        finish();
    }

    private void setScanRule() {
        // Sets a 10000 ms (ten second) timeout on the scan rule shared by BleManager.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * gatt and socket connect to mConnectDevice using the two presenter paths also chosen in
     * onItemClick.
     */
    public void gatt(View view) {
        mBleConnectPresenter.toConnectByGatt(mConnectDevice);
    }

    public void socket(View view) {
        mBleConnectPresenter.toConnectBleDevice(mConnectDevice);
    }
}
