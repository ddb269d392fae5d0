/*
 * Stand-in for com.clj.fastble.callback.BleScanCallback of FastBle (com.clj.fastble:FastBleLib),
 * which no registry serves. Scan events, called on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Called once for each device found, in the order they are found.
     */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
