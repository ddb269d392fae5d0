/*
 * Stand-in for com.clj.fastble.callback.BleWriteCallback of FastBle (com.clj.fastble:FastBleLib),
 * which no registry serves. Write events, called on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /**
     * One packet written: current counts from 1 up to total; justWrite holds its bytes.
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
