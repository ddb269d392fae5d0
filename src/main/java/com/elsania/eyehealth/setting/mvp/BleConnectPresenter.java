/*
 * Starts Bluetooth connections for a device screen through the BleCenter singleton, either over a
 * socket or over GATT. It turns the results that BleCenter reports to its two listener interfaces
 * into a short tip dialog plus a status code for the view. Success on either path shows a success
 * tip and reports 1. A failed connect or a closed socket shows a failure tip and reports 2. The
 * constructor registers both listeners and onDestroy removes them.
 */
package com.elsania.eyehealth.setting.mvp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.simple.MainContract;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BleConnectPresenter extends BasePresenter<MainContract.Model, IBleConnect> implements BleCenter.BleGattConnectListener, BleCenter.BleSocketConnectListener {

    public BleConnectPresenter(IBleConnect rootView) {
        super(rootView);
        BleCenter.getInstance().setBleGattConnectListener(this);
        BleCenter.getInstance().setBleSocketConnectListener(this);
    }

    @Override
    public void onStartConnect() {
        LogUtils.d("DevicesBleCanConnectFragment -- onStartConnect");
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.d("DevicesBleCanConnectFragment -- onConnectFail exception : " + exception);
        onConnectCallback(2);
        mRootView.onConnectStatusCallback(2);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        LogUtils.d("DevicesBleCanConnectFragment -- onConnectSuccess");
        onConnectCallback(1);
        mRootView.onConnectStatusCallback(1);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        LogUtils.d("DevicesBleCanConnectFragment -- onDisConnected");
        // A disconnect only closes any open tip; the view receives no status code.
        if (mQmuiTipDialog != null) {
            mQmuiTipDialog.dismiss();
        }
    }

    /**
     * These are the status codes passed to IBleConnect.onConnectStatusCallback; the listener
     * callbacks pass the same values as the literals 1 and 2, and onConnectCallback switches on
     * them.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;

    /**
     * Built while the object is constructed, after super(rootView) returns, so it reads the view's
     * activity context at that point; onConnectCallback reuses this one builder and overwrites its
     * icon and tip word on every call.
     */
    private final QMUITipDialog.Builder mQmuiTipDialogBuilder = new QMUITipDialog.Builder(mRootView.getActivityContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
    /**
     * Holds the tip that is showing now; each connect result replaces it, and it is closed by
     * onDisConnected or one second later by dismissTipDialog.
     */
    private QMUITipDialog mQmuiTipDialog;
    /**
     * Records the device of the latest connect request, or the device named in the reminder dialog
     * when that dialog is shown.
     */
    private BleDevice mConnectDevice;

    public void toConnectBleDevice(BleDevice bleDevice) {
        // Connects only when nothing is connected or the connected device has a different MAC.
        // Example: with device A connected, a request for A does nothing, while a request for B
        // records B, reports STATUS_INIT and opens a socket connection whose outcome arrives later
        // through the socket callbacks.
        if (BleCenter.getInstance().getAllConnectDevice() == null || BleCenter.getInstance().getAllConnectDevice().size() < 1 || !TextUtils.equals(BleCenter.getInstance().getConnectedBleDevice().getMac(), bleDevice.getMac())) {
            this.mConnectDevice = bleDevice;
            mRootView.onConnectStatusCallback(STATUS_INIT);
            BleCenter.getInstance().connectBySocket(bleDevice);
        }
    }

    /**
     * Shows a confirm dialog that names the device by its Bluetooth name, or by its MAC when the
     * name is empty, and returns it already showing; Cancel only closes it.
     */
    public QMUIDialog showConnectReminderDialog(BleDevice device) {
        this.mConnectDevice = device;
        return new QMUIDialog.MessageDialogBuilder(mRootView.getActivityContext())
                .setTitle(Utils.getApp().getResources().getString(R.string.popup_bluetooth))
                .setMessage(Utils.getApp().getResources().getString(R.string.reminder_connect_device, TextUtils.isEmpty(device.getName()) ? device.getMac() : device.getName()))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> dialog.dismiss()))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_confirm), (dialog, index) -> {
                    dialog.dismiss();
                    // Skips the connect when BleCenter already reports this device as connected,
                    // so in that case the view gets no STATUS_INIT.
                    if (!BleCenter.getInstance().isConnectedBle(mRootView.getActivityContext(), device)) {
                        mRootView.onConnectStatusCallback(BleConnectPresenter.STATUS_INIT);
                        BleCenter.getInstance().connectBySocket(device);
                    }
                })).show();
    }

    /**
     * Replaces any visible tip with one for the given code: 0 gives a loading tip with the
     * connecting text, 1 a success tip and 2 a failure tip. Each tip closes itself after one
     * second.
     */
    private void onConnectCallback(int callbackType) {
        if (mQmuiTipDialog != null) {
            mQmuiTipDialog.dismiss();
        }
        int iconType = QMUITipDialog.Builder.ICON_TYPE_NOTHING;
        String tipWord = null;
        switch (callbackType) {
            case 0:
                tipWord = mRootView.getActivityContext().getResources().getString(R.string.reminder_connecting);
                iconType = QMUITipDialog.Builder.ICON_TYPE_LOADING;
                break;
            case 1:
                tipWord = Utils.getApp().getResources().getString(R.string.reminder_connect_success);
                iconType = QMUITipDialog.Builder.ICON_TYPE_SUCCESS;
                break;
            case 2:
                tipWord = mRootView.getActivityContext().getResources().getString(R.string.reminder_connect_fail);
                iconType = QMUITipDialog.Builder.ICON_TYPE_FAIL;
                break;
            // Any other code gets no icon and a null tip word.
            default:
                break;
        }
        mQmuiTipDialog = mQmuiTipDialogBuilder.setIconType(iconType).setTipWord(tipWord).create(true);
        // A touch outside the tip closes it before the timer does.
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
        dismissTipDialog();
    }

    private void dismissTipDialog() {
        // Waits one second on an RxJava timer bound to the presenter's lifecycle, then dismisses
        // whichever dialog mQmuiTipDialog holds at that moment; errors are only logged.
        Observable.just("").delay(1, TimeUnit.SECONDS).as(bindLifecycle()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mQmuiTipDialog.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("throwable : " + throwable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from BleCenter so its later connection events no longer reach this presenter.
        BleCenter.getInstance().removeBleGattConnectListener(this);
        BleCenter.getInstance().removeBleSocketConnectListener(this);
    }

    @Override
    public void onBleSocketConnectStart() {
        LogUtils.d("DevicesBleCanConnectFragment -- onBleSocketConnectStart");
    }

    @Override
    public void onBleSocketConnectConnected(BluetoothSocket bluetoothSocket, final BleDevice bleDevice) {
        LogUtils.d("DevicesBleCanConnectFragment -- onBleSocketConnectConnected");
        // A socket connection reports success in the same way as a GATT connection.
        onConnectCallback(1);
        mRootView.onConnectStatusCallback(1);
    }

    @Override
    public void onBleSocketConnectFailed(BluetoothSocket bluetoothSocket, BleDevice bleDevice, Throwable throwable) {
        LogUtils.d("DevicesBleCanConnectFragment -- onBleSocketConnectFailed exception : " + throwable);
        onConnectCallback(2);
        mRootView.onConnectStatusCallback(2);
    }

    @Override
    public void onBleSocketClose(Exception e) {
        LogUtils.d("DevicesBleCanConnectFragment -- onSocketNotifyClose exception : " + e);
        // A closed socket counts as a failure: it shows the failure tip and reports status 2.
        onConnectCallback(2);
        mRootView.onConnectStatusCallback(2);
    }

    public void toConnectByGatt(BleDevice bleDevice) {
        // Uses the same MAC check as toConnectBleDevice but connects over GATT; the result comes
        // back through onConnectSuccess or onConnectFail.
        if (BleCenter.getInstance().getAllConnectDevice() == null || BleCenter.getInstance().getAllConnectDevice().size() < 1 || !TextUtils.equals(BleCenter.getInstance().getConnectedBleDevice().getMac(), bleDevice.getMac())) {
            this.mConnectDevice = bleDevice;
            mRootView.onConnectStatusCallback(STATUS_INIT);
            BleCenter.getInstance().connect(bleDevice);
        }
    }
}
