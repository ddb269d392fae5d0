/*
 * Pairs a FastBle BleDevice with an int connection status that starts at STATUS_PAIR. Callers move
 * the status through the STATUS_ values as a connection proceeds, and toString prints the device
 * and the status together.
 */
package com.elsania.eyehealth.common.entity;

import com.clj.fastble.data.BleDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DevicesSection {

    /**
     * Source-retention marker with no values; it documents the intended field values but enforces
     * none.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS_CONNECT {
    }

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_PAIR = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    private BleDevice device;
    @STATUS_CONNECT
    private int statusConnect = STATUS_PAIR;

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public DevicesSection(BleDevice device) {
        this.device = device;
    }

    public BleDevice getDevice() {
        return device;
    }

    //连接结果
    public int getStatusConnect() {
        return statusConnect;
    }

    /**
     * Any int is stored as given; nothing limits it to the four STATUS_ constants.
     */
    public void setStatusConnect(int statusConnect) {
        this.statusConnect = statusConnect;
    }

    @Override
    public String toString() {
        return "DevicesSection{" +
            "device=" + device +
            ", statusConnect=" + statusConnect +
            '}';
    }
}
