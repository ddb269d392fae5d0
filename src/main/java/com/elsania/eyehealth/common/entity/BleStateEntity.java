package com.elsania.eyehealth.common.entity;

/**
 * RxBus event: 0 Bluetooth off, 1 device disconnected, 2 Bluetooth on, 3 local IP changed.
 */
public class BleStateEntity {

    private int state;

    public BleStateEntity(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
