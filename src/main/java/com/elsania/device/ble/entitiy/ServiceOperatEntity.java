/*
 * Bundles a requested operation code, an optional delay and an optional BLE device into one value
 * object. The constructor used decides which fields are set, and the others stay at 0 or null.
 * Only setDelay can change a field after construction.
 */
package com.elsania.device.ble.entitiy;

import com.clj.fastble.data.BleDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ServiceOperatEntity {

    /**
     * Source-retained marker with no members; it does not check which codes are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CONNECT {
    }

    public static final int CONNECT_BLE = 0;
    public static final int NOTIFY_BLE = 1;
    public static final int HTTP_SERVER_START = 2;
    public static final int TCP_CLIENT_WRITE_TO_SERVER = 3;
    public static final int TCP_WEILUN_SERVER_START = 4;
    public static final int TCP_SUOWEI_SERVER_START = 5;
    public static final int NOTIFY_BLE_GATT = 6;
    public static final int UDP_SERVER_START = 7;


    private int operation;
    private int delay;
    private BleDevice bleDevice;

    public ServiceOperatEntity(int operation, BleDevice bleDevice) {
        this.operation = operation;
        this.bleDevice = bleDevice;
    }

    public ServiceOperatEntity(int operation) {
        this.operation = operation;
    }


    /**
     * Here delay comes before operation, so the order of the two int arguments matters.
     */
    public ServiceOperatEntity(int delay, int operation, BleDevice bleDevice) {
        this.delay = delay;
        this.operation = operation;
        this.bleDevice = bleDevice;
    }

    public int getOperation() {
        return operation;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
