/*
 * Holds the machine model name, BLE device and Bluetooth socket for one connection. Each setter
 * returns this, so the fields can be filled in one chained expression. Any field left unset stays
 * null, and toString prints all three for logging.
 */
package com.elsania.device.ble.entitiy;

import android.bluetooth.BluetoothSocket;

import com.clj.fastble.data.BleDevice;

public class BleDeviceInfo {
    private String currentMachine;//机器型号
    private BleDevice bleDevice;//BLE设备
    private BluetoothSocket bluetoothSocket;//蓝牙设备

    public String getCurrentMachine() {
        return currentMachine;
    }

    public BleDeviceInfo setCurrentMachine(String currentMachine) {
        this.currentMachine = currentMachine;
        return this;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public BleDeviceInfo setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
        return this;
    }

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public BleDeviceInfo setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
        return this;
    }

    @Override
    public String toString() {
        return "BleDeviceInfo{" +
                "currentMachine='" + currentMachine + '\'' +
                ", bleDevice=" + bleDevice +
                ", bluetoothSocket=" + bluetoothSocket +
                '}';
    }
}
