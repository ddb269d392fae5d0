/*
 * Stand-in for com.clj.fastble.callback.BleNotifyCallback of FastBle (com.clj.fastble:FastBleLib),
 * which no registry serves. Notification events of one characteristic, called on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /**
     * The bytes the device sent in one notification.
     */
    public abstract void onCharacteristicChanged(byte[] data);
}
