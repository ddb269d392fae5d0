/*
 * Turns system Bluetooth broadcasts into BleStateEntity events on RxBus. When the adapter settles
 * OFF it publishes code 0, and when it settles ON it publishes code 2. A link disconnect publishes
 * code 1 unless DataCenter's isClosedByDiopter flag is set. Transitional adapter states and link
 * connects are only logged.
 */
package com.elsania.eyehealth.common.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.BleStateEntity;

/**
 * @Describe : 蓝牙状态变化广播接收器，包括用户手动开关和设备断开
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a null String throws NullPointerException, so a missing action is skipped
        // before the switch. Actions not listed below fall through without effect.
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 is used when EXTRA_STATE is absent. It matches none of the
                    // four STATE_ constants, so such an intent publishes nothing.
                    int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (extra) {
                        case BluetoothAdapter.STATE_OFF:
                            LogUtils.d("BluetoothStateReceiver 蓝牙已经关闭");
                            RxBus.get().sendEvent(new BleStateEntity(0));
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtils.d("BluetoothStateReceiver 蓝牙正在关闭");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            RxBus.get().sendEvent(new BleStateEntity(2));
                            LogUtils.d("BluetoothStateReceiver 蓝牙已经打开");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtils.d("BluetoothStateReceiver 蓝牙正在打开");
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    LogUtils.d("BluetoothStateReceiver 蓝牙设备已连接");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    LogUtils.d("BluetoothStateReceiver 蓝牙设备已断开");
                    // When isClosedByDiopter returns true the event is dropped. Subscribers
                    // therefore see code 1 only for disconnects that happen without that flag.
                    if (!DataCenter.getInstance().isClosedByDiopter())
                    RxBus.get().sendEvent(new BleStateEntity(1));
                    break;
            }
        }
    }
}
