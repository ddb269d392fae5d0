/*
 * Wires several subsystems into one screen. At init it runs an RxLifecycle demo stream, requests
 * location permissions, builds MainPresenter and registers itself as TCPCenter's socket listener.
 * After presenter binding, test data flows from the model to tvDesc, and showMessage forwards text
 * over the TCP socket. When permission is granted, it takes the first bonded Bluetooth device and,
 * after a one-second delay, opens an RFCOMM socket on an io thread and logs what it first reads.
 * mSocket, inputStream and outputStream are shared with the read and write helpers, which do
 * nothing until that connection has set them. onDestroy closes the socket.
 */
package com.elsania.eyehealth.common.simple;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.print.PrintHelper;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.PermissionCenter;
import com.elsania.device.tcp.Server;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.Wanandroid;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.koushikdutta.async.ByteBufferList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseWrapperActivity implements MainContract.View, TCPCenter.SocketResultListener,
        PermissionCenter.RequestResultListener{

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private MainPresenter mMainPresenter;
    private PrintHelper printHelper;
    /**
     * Assigned on an io thread before connect is attempted, so after a failed connect it is
     * non-null while outputStream stays null. That is why writeDataImmediately checks both.
     * onDestroy reads this field on the main thread.
     */
    private BluetoothSocket mSocket;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_main_simple;
    }

    @Override
    public void onInit() {
        printHelper = new PrintHelper(this);
        // This stream emits one value and never completes, so it stays subscribed until the
        // RxLifecycleUtils binding disposes it. At that point the doOnDispose log appears.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext("hello");
            }
        })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.d("RxLifecycleUtils doOnDispose");
                    }
                })
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogUtils.d("RxLifecycleUtils s : " + s);
                    }
                });

        PermissionCenter.init(this);

        // This activity is passed as the listener, so the result arrives in onSuccessed or
        // onFailed. The Bluetooth connection is only started from onSuccessed.
        PermissionCenter.getInstance().request(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // getPresenter and onLifecycleOwnerBindPresenter both read this field, so it has to be
        // assigned before either of them is called.
        mMainPresenter = new MainPresenter(new MainModel(), this);
        // Routes TCP callbacks to onMessageReceive, onSocketEnd and onSocketClose on this
        // activity.
        TCPCenter.getInstance().setSocketResultListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return mMainPresenter;
    }


    @Override
    public void onLifecycleOwnerBindPresenter() {
        mMainPresenter.doTestApi();
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public void wanandroidSuccess(Wanandroid wanandroid) {
        LogUtils.d(wanandroid);
        tvDesc.setText(wanandroid.toString());
    }

    @Override
    public void showMessage(String message) {
        LogUtils.d("showMessage : " + message);
        Observable.create(new ObservableOnSubscribe<Server>() {
            @Override
            public void subscribe(ObservableEmitter<Server> emitter) throws Exception {
            }
        })
                .subscribeOn(Schedulers.io())
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new Consumer<Server>() {
                    @Override
                    public void accept(Server server) throws Exception {
                    }
                });

        // doCacheTestApi passes the reply source text here, so that text is sent over the TCP
        // connection.
        TCPCenter.getInstance().sendMessageBySocket(message);

    }

    @Override
    public void onMessageReceive(ByteBufferList bb) {
        // No charset is given to new String, so the whole buffer is decoded with the platform
        // default charset.
        LogUtils.d("onMessageReceive : " + new String(bb.getAllByteArray()));
    }

    @Override
    public void onSocketEnd() {

    }

    @Override
    public void onSocketClose() {

    }

    /**
     * Public with a single View parameter, which matches the signature of a layout onClick
     * handler.
     */
    public void sendMessageToClient(View view) {
        TCPCenter.getInstance().sendMessageBySocket("sendMessageToClient");

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccessed() {
        LogUtils.d("permission onsuccessed");
        LogUtils.d("allConnectedDevice : " + BleManager.getInstance().getAllConnectedDevice());

        // The bonded set has no defined order, so which device counts as first is not fixed. If
        // the list is empty, the stream below emits nothing and no connection is attempted.
        List<BleDevice> boundsDevices = getBoundsDevices();

        // delay and subscribeOn move the blocking connect and read off the main thread. The
        // snapshot above is taken on the calling thread before that move.
        Observable.create(new ObservableOnSubscribe<BleDevice>() {
            @Override
            public void subscribe(ObservableEmitter<BleDevice> emitter) throws Exception {
                LogUtils.d("connect pre ");
                if (!boundsDevices.isEmpty()) {
                    emitter.onNext(boundsDevices.get(0));
                }
            }
        }).delay(1,TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BleDevice>() {
                    @Override
                    public void accept(BleDevice bleDevice) throws Exception {
                        LogUtils.d("connect start ");

                        BluetoothDevice bluetoothDevice = bleDevice.getDevice();
                        try {
                            // connect blocks until it succeeds or throws. The insecure variant
                            // opens the link to the serial port service record without requiring
                            // an authenticated link key.
                            mSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID);
                            mSocket.connect();
                            inputStream = mSocket.getInputStream();
                            outputStream = mSocket.getOutputStream();
                            LogUtils.d("mSocket connect");

                            StringBuffer sbf = new StringBuffer();
                            int read;
                            // keep reading until a read returns data or the stream ends
                            do {
                                byte[] bytes = new byte[1024];
                                // The read blocks until data arrives. For example, a first read of
                                // 12 bytes makes read 12, the condition read <= 0 fails, and the
                                // loop ends after one chunk.
                                read = inputStream.read(bytes);
                                if (read < 0) {
                                    break;
                                }
                                inputStream.available();

                                String ss = new String(bytes, 0, read, "utf-8");
                                sbf.append(ss);
                                System.out.println("inputStream result ss : " + ss);
                                // Formats the entire 1024-byte buffer, including the unfilled
                                // bytes after position read.
                                String s = HexUtil.formatHexString(bytes, true);
                                System.out.println("inputStream result hex : " + s);
                            } while (read <= 0);
                            LogUtils.d("sbf : " + sbf.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onFailed() {

    }

    /**
     * The Serial Port Profile service UUID. The RFCOMM socket uses it to find the matching service
     * record on the remote device.
     */
    private static final UUID SERIAL_PORT_SERVICE_CLASS_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Holds the count from the latest readData call, including -1 at end of stream. The early
     * return for a null stream does not update it.
     */
    private int len = 0;

    /**
     * A blocking read into the caller's buffer that returns the count from InputStream.read.
     * Before a connection has set inputStream it returns -1, which callers cannot tell apart from
     * end of stream.
     */
    public int readData(byte[] buffer) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        len = inputStream.read(buffer);
        return len;
    }

    public void writeDataImmediately(Vector<Byte> data) {

        // data.size() is evaluated here, so a null vector throws NullPointerException before the
        // overload's null check is reached.
        writeDataImmediately(data, 0, data.size());
    }

    /**
     * Writes nothing when the socket or stream is missing or the vector is empty. offset and
     * length index into the converted array, so offset plus length must not exceed data.size().
     * Write errors are logged, not thrown.
     */
    public void writeDataImmediately(Vector<Byte> data, int offset, int length) {
        if (mSocket != null && outputStream != null) {
            if (data != null && data.size() > 0) {
                try {
                    outputStream.write(Utils.convertVectorByteTobytes(data), offset, length);
                    outputStream.flush();
                } catch (IOException e) {
                    Log.e(TAG, "Exception occured while sending data immediately: ", e);
                }
            }
        }
    }

    public List<BleDevice> getBoundsDevices() {
        List<BleDevice> bleDeviceList = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

        // Bonded devices come from pairing state rather than a scan, so every paired device is
        // converted, including devices that are not BLE.
        if (devices.size() > 0) {
            for (Iterator<BluetoothDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
                BluetoothDevice bluetoothDevice = iterator.next();
                BleDevice bleDevice = BleManager.getInstance().convertBleDevice(bluetoothDevice);
                bleDeviceList.add(bleDevice);
            }
        }
        return bleDeviceList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closing the socket also unblocks a read pending on the io thread, which then ends in
            // that thread's IOException handler.
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        // Always null. This view is an activity, so callers that need a context should use
        // getActivityContext or getContext.
        return null;
    }

}
