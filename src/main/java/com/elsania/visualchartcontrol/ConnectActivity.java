/*
 * Lets the user pick a bonded Bluetooth device or type an IP address, connect to it through one of
 * two singleton clients, and report the outcome back to the caller. The persisted IS_WIFI_MODE
 * flag chooses the transport. initView builds the matching half of the screen and hands the shared
 * connectCallback to that client, and sendPacket, updateAdapterState and exitOrConfirm all branch
 * on the same flag. On connect, the callback pushes the stored chart settings and the pad width to
 * the device, and a reply whose first byte is 0x64 leads toward closing with result 201. While the
 * active client reports status 1, leaving the screen first requires a non-empty device number.
 */
package com.elsania.visualchartcontrol;

import app.connect.ByteUtils;
import app.connect.DialogUtils;
import app.connect.LengthPrefixedData;
import app.connect.adapter.BleDeviceAdapter;
import app.connect.listener.ConnectionCallback;
import app.connect.model.BondedDevice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elsania.visualchartcontrol.client.IClient;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Also acts as the click listener for the Bluetooth device list; initView registers it with each
 * new adapter.
 */
public class ConnectActivity extends Activity implements BaseQuickAdapter.OnItemClickListener {

    public static final String TAG = ConnectActivity.class.getSimpleName();
    @BindView(R.id.rl_devices)
    public    RecyclerView      rlDevices;
    @BindView(R.id.tv_connect_mode)
    public TextView     tvConnectMode;
    @BindView(R.id.sv_root)
    public ScrollView   svRoot;
    @BindView(R.id.tv_eqip)
    public EditText     tvPhoneIp;
    @BindView(R.id.tv_notes_ip)
    public TextView     tvIpNotes;
    @BindView(R.id.btn_isdone)
    public TextView     btnIsDone;
    /**
     * Stays null until initView runs in Bluetooth mode, which is why refreshBondedDevices and
     * updateAdapterState check it before use.
     */
    public    BleDeviceAdapter deviceAdapter;
    public    Unbinder         unbinder;
    /**
     * Device-number field. In Wi-Fi mode it is found inside the layout's ll_head, and in Bluetooth
     * mode it lives in the inflated list header, so it points at whichever one the latest initView
     * built; exitOrConfirm reads it.
     */
    public    EditText         etDeviceType;
    /**
     * 当前选择的蓝牙设备
     */
    public    BondedDevice     selectedDevice;
    /**
     * Read from SPUtils in onCreate, then flipped and saved by the mode button; it decides which
     * client every send, disconnect and status check addresses.
     */
    public    boolean          isWifiMode;
    /**
     * A single instance is passed to both clients' init. Its updateAdapterState codes are 1 while
     * connecting, 2 when connected and 0 after a disconnect, the same values refreshBondedDevices
     * writes into BondedDevice.state.
     */
    public    ConnectionCallback connectCallback          = new ConnectionCallback() {
        // 连接成功
        @Override
        public void onConnected() {
            updateAdapterState(2);
            // Pad width comes from the launching intent and is 0 when the extra is absent; it is
            // saved and sent after the optional settings packet.
            int padWidth = getIntent().getIntExtra("PAD_WIDTH", 0);
            // The settings packet is sent only when the caller supplied VISUAL_TYPE, and -1 marks
            // it as missing.
            int visualType = getIntent().getIntExtra(VISUAL_TYPE, -1);
            if (visualType != -1) {
                ConfigModel.setVisualType(getApplicationContext(), visualType);
                // VISUAL_C forces the stored pattern to 1 before the pattern is read back into the
                // packet below.
                if (visualType == ConnectActivity.VISUAL_C) {
                    ConfigModel.setPattern(getApplicationContext(), 1);
                    ConfigModel.setPattern(getApplicationContext(), 1);
                }
                // Packet layout: command byte 0x04, then pattern, start row, end row and distance,
                // each encoded by ByteUtils.intToBytes, then the visual type as one byte. For
                // example, with VISUAL_C the packet ends in intToBytes of the distance followed by
                // 0x01.
                byte[] packetContent = {0x04};
                byte[] pattern = ByteUtils.intToBytes(ConfigModel.getPattern(getApplicationContext()));
                byte[] row_s = ByteUtils.intToBytes(ConfigModel.getStartRow(getApplicationContext()));
                byte[] row_e = ByteUtils.intToBytes(ConfigModel.getEndRow(getApplicationContext()));
                byte[] distance = ByteUtils.intToBytes(ConfigModel.getDistance(getApplicationContext()));
                // The cast keeps only the low 8 bits, which is enough for the values 0, 1 and 2
                // defined below.
                byte[] visual_type = new byte[]{(byte) ConfigModel.getVisualType(getApplicationContext())};
                packetContent = ByteUtils.concat(packetContent, pattern);
                packetContent = ByteUtils.concat(packetContent, row_s);
                packetContent = ByteUtils.concat(packetContent, row_e);
                packetContent = ByteUtils.concat(packetContent, distance);
                packetContent = ByteUtils.concat(packetContent, visual_type);
                sendPacket(new LengthPrefixedData(packetContent));
            }
            ConfigModel.setPadWidth(ConnectActivity.this, padWidth);
            sendPadWidth(padWidth);
            Log.i(TAG, "tt_bt onConnected-> " + padWidth);
        }

        // 读取到设备返回的数据
        @Override
        public void onSocketRead(byte[] datas) {
            Log.i(TAG, "tt_bt onSocketRead-> " + ByteUtils.bytesToString(datas));
            // Only the first byte decides the action, and an empty read is ignored.
            if (datas.length > 0) {
                int value = ByteUtils.byteToInt(datas[0]);
                switch (value) {
                    // The device accepted the link. exitOrConfirm with 201 closes the screen,
                    // unless the client still reports status 1; in that case it asks for the
                    // device number first.
                    case 0x64:
                        Toast.makeText(ConnectActivity.this, "连接成功", Toast.LENGTH_LONG).show();
                        exitOrConfirm(RESULT_CODE_201);
                        break;
                    // 已经被别的设备连接
                    case 0x65:
                        Toast.makeText(ConnectActivity.this, "已经被别的设备连接", Toast.LENGTH_LONG).show();
                        // Drops the link on whichever transport is currently active.
                        if (isWifiMode)
                            MySocketClient.getInstance().disconnect();
                        else MyBtClient.getInstance().disconnect();
                        break;
                    default:
                        break;
                }
            }
        }

        // 断开连接
        @Override
        public void onDisConnect() {
            // State 0 clears the selected row. In Wi-Fi mode, updateAdapterState refreshes the IP
            // field and button instead.
            updateAdapterState(0);
            Log.e(TAG, "tt_bt-> onDisConnect");
            Toast.makeText(ConnectActivity.this, "连接失败", Toast.LENGTH_LONG).show();
            // Only the socket client is disconnected explicitly here.
            if (isWifiMode)
                MySocketClient.getInstance().disconnect();
        }

        @Override
        public void onReset() {
        }

        // 正在连接
        @Override
        public void onConnecting() {
            updateAdapterState(1);
            Log.i(TAG, "tt_bt onConnecting-> ");
        }

    };
    /**
     * Values for the VISUAL_TYPE extra; they are stored through ConfigModel and sent as the last
     * byte of the 0x04 packet.
     */
    public static final int               VISUAL_E                      = 0x00;
    public static final int               VISUAL_C                      = 0x01;
    public static final int               VISUAL_BABY                   = 0x02;
    /**
     * Rebuilds the bonded list whenever any device's bond state changes. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    public              BroadcastReceiver bondStateReceiver             = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    refreshBondedDevices();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Intent extra keys: VISUAL_TYPE controls the settings packet sent in onConnected, and
     * DEVICE_TYPE prefills the device-number field.
     */
    public static final String            VISUAL_TYPE                   = "visual_type";
    public static final String            DEVICE_TYPE                   = "device_type";
    /**
     * Result returned once the device confirms the connection, as opposed to 200 for a plain back
     * or close.
     */
    public static final int               RESULT_CODE_201               = 201;

    /**
     * Confirm callback of the device-number dialog: DialogUtils reads activity.etDeviceType and
     * closes the screen with result 201.
     */
    public static class DeviceTypeConfirmCallback implements DialogUtils.ConfirmCallback {
        public final ConnectActivity activity;

        public DeviceTypeConfirmCallback(ConnectActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * In Bluetooth mode, sets the state on every list item whose address equals the selected
     * device's address, then redraws the whole list; nothing changes while no device is selected.
     * In Wi-Fi mode it only refreshes the IP form.
     */
    public void updateAdapterState(int state) {
        if (isWifiMode) {
            updateSocketUi();
            return;
        }
        // 更新列表中所选设备的连接状态
        if (deviceAdapter != null) {
            List<BondedDevice> listData = deviceAdapter.getData();
            for (BondedDevice bleDevice : listData) {
                if (selectedDevice != null && selectedDevice.device.getAddress()
                        .equals(bleDevice.device.getAddress())) {
                    bleDevice.setState(state);
                }
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows either the IP form or the device list depending on isWifiMode, and binds the matching
     * client to connectCallback. It runs from onCreate and again after each mode switch, so every
     * Bluetooth-mode call builds a fresh adapter with new header and footer views.
     */
    public final void initView() {

        svRoot.setVisibility(isWifiMode ? View.VISIBLE : View.GONE);
        rlDevices.setVisibility(isWifiMode ? View.GONE : View.VISIBLE);
        if (isWifiMode) {
            View ll_head = findViewById(R.id.ll_head);
            etDeviceType = ll_head.findViewById(R.id.et_device_type);
            etDeviceType.setText(getIntent().getStringExtra(DEVICE_TYPE));

            // Number keypad, with the key listener limited to digits and dots so only dotted
            // numeric input can be typed.
            tvPhoneIp.setInputType(InputType.TYPE_CLASS_NUMBER);
            tvPhoneIp.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

            // Prefills the last IP saved by onDoneClicked, or an empty string if none was saved;
            // updateSocketUi then replaces it with the client's address while connected.
            String ip = SPUtils.getInstance().getString(SPUtils.MACHINE_IP);
            tvPhoneIp.setText(ip);
            updateSocketUi();
            tvConnectMode.setText("当前连接方式:" + "WIFI");

            String tips = getResources().getString(R.string.vcc_txt_ipnotes);
            // The two-argument Html.fromHtml exists from API 24; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvIpNotes.setText(Html.fromHtml(tips, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvIpNotes.setText(Html.fromHtml(tips));
            }
            MySocketClient.getInstance().init(connectCallback);
        } else {

            tvConnectMode.setText("当前连接方式:" + "蓝牙");

            // Inflated without a parent and attached as the adapter header, so the device-number
            // field scrolls with the list.
            View ll_head = getLayoutInflater().inflate(R.layout.item_input_device_type_vcc, null);
            etDeviceType = ll_head.findViewById(R.id.et_device_type);
            etDeviceType.setText(getIntent().getStringExtra(DEVICE_TYPE));
            View ll_bottom = getLayoutInflater().inflate(R.layout.layout_ble_bottom_vcc, null);
            deviceAdapter = new BleDeviceAdapter(R.layout.item_device_can_connect_vcc, new ArrayList<BondedDevice>());
            rlDevices.setLayoutManager(new LinearLayoutManager(this));
            rlDevices.setAdapter(deviceAdapter);
            deviceAdapter.setFooterView(ll_bottom);
            deviceAdapter.setHeaderView(ll_head);
            deviceAdapter.setOnItemClickListener(this);
            refreshBondedDevices();
            MyBtClient.getInstance().init(connectCallback);
        }

    }

    /**
     * Rebuilds the whole list from the system's bonded set and swaps it in with replaceData. It
     * marks as state 2 the device whose address matches the Bluetooth client's while that client
     * reports status 1; the other rows keep whatever state a new BondedDevice starts with.
     */
    public final void refreshBondedDevices() {
        // Does nothing before the Bluetooth list exists or on hardware without a Bluetooth
        // adapter.
        if (deviceAdapter == null) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        List<BondedDevice> arrayList = new ArrayList<>();
        for (BluetoothDevice bond : bondedDevices) {
            BondedDevice bleDevice = new BondedDevice(bond);
            if ((MyBtClient.getInstance().getConnectStatus() == 1) &&
                    (MyBtClient.getInstance().getAddress().equals(bond.getAddress()))) {
                bleDevice.state = 2;
            }
            arrayList.add(bleDevice);
        }
        deviceAdapter.replaceData(arrayList);
    }

    /**
     * Status 1 shows the connected address, locks the field and turns the button into
     * "disconnect"; any other status unlocks the field and labels the button "connect".
     */
    public final void updateSocketUi() {
        if (MySocketClient.getInstance().getConnectStatus() == 1) {
            tvPhoneIp.setText(MySocketClient.getInstance().getAddress());
            tvPhoneIp.setFocusable(false);
            tvPhoneIp.setFocusableInTouchMode(false);
            btnIsDone.setText("断开");
        } else {
            tvPhoneIp.setFocusable(true);
            tvPhoneIp.setFocusableInTouchMode(true);
            btnIsDone.setText("连接");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        // Views are bound and the mode is read before initView, because initView uses both.
        unbinder = ButterKnife.bind(this);
        isWifiMode = SPUtils.getInstance().getBoolean(SPUtils.IS_WIFI_MODE);

        initView();
        // The bond receiver is registered in both modes, which matches the unconditional
        // unregister in onDestroy.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bondStateReceiver, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        unregisterReceiver(bondStateReceiver);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before connecting so that later callbacks can mark this row through
        // updateAdapterState.
        selectedDevice = (BondedDevice) adapter.getItem(position);
        if (selectedDevice == null || selectedDevice.device == null) return;
        //判断选中的是否是自己  是断开操作 否连接操作
        if (MyBtClient.getInstance().getConnectStatus() == 1
                && selectedDevice.device.getAddress().equals(MyBtClient.getInstance().getAddress())) {
            // Tapping the connected device asks before disconnecting the Bluetooth client; tapping
            // any other device connects to it.
            showDisconnectDialog(false);// 弹窗确认是否断开
        } else {//连接
            MyBtClient.getInstance().connect(selectedDevice.device.getAddress());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through exitOrConfirm, which returns true and keeps the screen open while a
        // device number is still needed. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return exitOrConfirm(200);
        }

        return false;
    }

    @OnClick({R.id.iv_back, R.id.btn_isdone, R.id.bt_change_mode})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                exitOrConfirm(200);
                break;
            case R.id.btn_isdone:
                onDoneClicked();
                break;
            case R.id.bt_change_mode:
                // Drops the old transport before the flag flips, because afterwards sendPacket and
                // the status checks would address the other client.
                if (isWifiMode)
                    MySocketClient.getInstance().disconnect();
                else MyBtClient.getInstance().disconnect();

                isWifiMode = !isWifiMode;
                SPUtils.getInstance().put(SPUtils.IS_WIFI_MODE, isWifiMode);

                initView();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the screen stays open for the device-number step and false after it
     * finishes. The status value 1 is treated as connected.
     */
    public final boolean exitOrConfirm(int resultCode) {

        boolean finish = true;

        final int deviceStatus = isWifiMode ? MySocketClient.getInstance().getConnectStatus() : MyBtClient.getInstance().getConnectStatus();
        if (deviceStatus == 1) {
            // An empty device number only shows a tip dialog, and the screen stays open.
            if (TextUtils.isEmpty(etDeviceType.getText().toString())) {
                QMUITipDialog tipDialog = new QMUITipDialog.Builder(ConnectActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("请输入所连接设备的编号")
                        .create(true);
                tipDialog.setCanceledOnTouchOutside(true);
                tipDialog.show();
            } else {
                // With a number entered, a confirm dialog appears and its callback completes the
                // exit.
                DialogUtils.showConfirmDialog(ConnectActivity.this, "提示", "确认所连接设备的编号是否正确", new DeviceTypeConfirmCallback(ConnectActivity.this));
            }
        } else {
            // Not connected: closes right away with the given result code.
            setResult(resultCode);
            finish();
            finish = false;
        }
        return finish;
    }

    /**
     * Sends command 0x07 followed by intToBytes(padWidth); for example, a launch without PAD_WIDTH
     * sends 0x07 followed by the encoding of 0.
     */
    public final void sendPadWidth(int padWidth) {
        byte[] packetContent = {0x07};
        byte[] packetData = ByteUtils.intToBytes(padWidth);
        packetContent = ByteUtils.concat(packetContent, packetData);
        sendPacket(new LengthPrefixedData(packetContent));
        Log.v("socket", "send setPadWidth() 0x07 设置平板宽度 : " + ByteUtils.bytesToString(packetData));
    }

    public void onDoneClicked() {
        // Checks only the socket client, because this button belongs to the Wi-Fi form.
        if (MySocketClient.getInstance().getConnectStatus() == 1) {
            showDisconnectDialog(true);
        } else {
            String ip = tvPhoneIp.getText().toString();
            // An IP that fails ByteUtils.isValidIp only shows a toast, and no connect is
            // attempted.
            boolean ipRight = ByteUtils.isValidIp(ip);
            if (ipRight) {
                View view = tvPhoneIp;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
                // Saved before connecting, so the next initView prefills it even if the connect
                // fails.
                SPUtils.getInstance().put(SPUtils.MACHINE_IP, ip);
                MySocketClient.getInstance().connect(ip);
            } else {
                Toast.makeText(ConnectActivity.this, "请输入正确的IP", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the client from the current mode; the log line runs whether or not a client was
     * returned.
     */
    public final void sendPacket(final LengthPrefixedData data) {

        IClient client = isWifiMode ? MySocketClient.getInstance() : MyBtClient.getInstance();
        if (client != null) {
            client.send(data);
        }
        Log.v(TAG, "send: " + ByteUtils.bytesToString(data.getContent()));
    }

    /**
     * isWifi selects the client to disconnect. Only the Wi-Fi branch refreshes its form straight
     * away.
     */
    public final void showDisconnectDialog(boolean isWifi) {
        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(ConnectActivity.this);
        builder.setTitle("确定断开当前的连接吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            if (isWifi) {
                MySocketClient.getInstance().disconnect();
                updateSocketUi();
            } else {
                MyBtClient.getInstance().disconnect();
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {

        });
        // builder.show() returns the displayed dialog, which adjustDialogWidth then resizes.
        DialogUtils.adjustDialogWidth(this, builder.show());
    }
}
