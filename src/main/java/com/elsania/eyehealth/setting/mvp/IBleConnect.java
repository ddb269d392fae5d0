package com.elsania.eyehealth.setting.mvp;

import com.elsania.common.base.mvp.IView;
import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * View side of BleConnectPresenter. Status codes match BleConnectPresenter.STATUS_* constants.
 */
public interface IBleConnect extends IView {
    void onScanFinished(List<BleDevice> scanResultList);

    void equalDeviceAndAddData(BleDevice bleDevice);

    /**
     * ble connect callback
     *
     * @param callbackType 0-connecting, 1-connect success, 2-connect fail
     */
    void onConnectStatusCallback(int callbackType);
}
