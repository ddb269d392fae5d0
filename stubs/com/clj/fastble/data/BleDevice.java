/*
 * Stand-in for com.clj.fastble.data.BleDevice of FastBle (com.clj.fastble:FastBleLib), which no
 * registry serves. Wraps an android.bluetooth.BluetoothDevice.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getName() {
        return device == null ? null : device.getName();
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
