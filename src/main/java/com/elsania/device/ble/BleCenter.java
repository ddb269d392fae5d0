/*
 * Central singleton for Bluetooth links to a remote device, either over BLE GATT through FastBle's
 * BleManager or over a classic RFCOMM serial socket, relaying each event to registered listeners.
 * Every successful connection is recorded in one BleDeviceInfo holding the device, the socket
 * (null for GATT) and the machine selected in DataCenterUtils at that moment; the getters, write,
 * notifyBle, the socket reader and the disconnect logic all read that record. The socket path runs
 * connectBySocket first and notifyBySocket next, whose background reader also opens the output
 * stream that send() writes to. The GATT path runs connect, then notifyBle and write, which locate
 * characteristics on the connected GATT. stop and destroy tear down the recorded link only when
 * its machine no longer matches the current selection.
 */
package com.elsania.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ServiceUtils;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.DataCenterUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.Utils;
import com.elsania.device.R;
import com.elsania.device.analysize.util.GetEyeResult;
import com.elsania.device.ble.entitiy.BleDeviceInfo;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Holds one shared set of connection state and listener lists; every caller goes through
 * getInstance, so they all see the same recorded connection.
 */
public class BleCenter {

    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in both socket connect
     * paths.
     */
    public static final UUID SERIAL_PORT_SERVICE_CLASS_UUID
            = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // Service
    public static final String FLA_SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    /**
     * Fixed characteristic used by write when the caller passes DEVICE_FLA, and by notifyBle when
     * it is given no characteristic; its string equals FLA_READ_UUID, so both name the same
     * characteristic.
     */
    public static final String FLA_WRITE_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String FLA_READ_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /**
     * Values for the device argument of write: only DEVICE_FLA selects the fixed UUIDs, and any
     * other int takes the discovered-characteristic path.
     */
    public static final int DEVICE_OTHER = 0;
    public static final int DEVICE_FLA = 1;
    /**
     * Public and static, so callers set it; the socket reader compares it with two machine names
     * to decide when a reading ends. setConfigOnDeviceConnected uses a local of the same name and
     * does not update it.
     */
    public static String currentMachine;

    /**
     * Receives the scan callbacks that scan() forwards unchanged from BleManager.
     */
    public interface BleScanListener {
        void onScanStarted(boolean success);

        void onScanning(BleDevice bleDevice);

        void onScanFinished(List<BleDevice> scanResultList);
    }

    /**
     * Receives GATT connection events from connect(); onConnectSuccess arrives only after the
     * device has been recorded, so getConnectedBleDevice already returns it.
     */
    public interface BleGattConnectListener {
        void onStartConnect();

        void onConnectFail(BleDevice bleDevice, BleException exception);

        void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

        void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
    }

    /**
     * Receives socket connection events; onBleSocketClose is also raised by notifyBySocket when a
     * reconnect or a read fails.
     */
    public interface BleSocketConnectListener {
        void onBleSocketConnectConnected(BluetoothSocket socket, BleDevice bleDevice);

        void onBleSocketConnectStart();

        void onBleSocketConnectFailed(BluetoothSocket bluetoothSocket, BleDevice bleDevice, Throwable throwable);

        void onBleSocketClose(Exception exception);
    }

    /**
     * Single listener slot for the socket reader; it is called on the IO thread that runs the
     * blocking read loop.
     */
    public interface BleSocketNotifyListener {
        void onSocketNotifyClose(Exception exception);

        void onSocketNotifyConnected(BluetoothSocket socket);

        /**
         * buffer is the reader's own 1024-byte array, overwritten by the next read, so only its
         * first len bytes are valid and a listener must copy them to keep them.
         */
        void onSocketNotifyDataChange(String bodyString, String hexString, byte[] buffer, int len);

        void onSocketNotifyEnd();
    }

    public interface BleNotifyListener {
        void onNotifySuccess();

        void onNotifyFailure(BleException exception);

        void onCharacteristicChanged(byte[] data);
    }

    public interface BleWriteListener {

        /**
         * current and total are passed through as FastBle reports them for the write.
         */
        void onWriteSuccess(int current, int total, byte[] justWritten);

        void onWriteFailure(BleException exception);
    }

    /**
     * Last RFCOMM socket created by connectBySocket or by notifyBySocket's reconnect; it is
     * assigned before connect() finishes, so it may hold a socket that never connected.
     */
    private BluetoothSocket socket;
    /**
     * Set only for the duration of one write in send(); a send made while it is true is dropped
     * rather than queued.
     */
    private boolean isSending = false;
    /**
     * Created from the socket's output stream when the reader starts, so send() depends on
     * notifyBySocket having run first.
     */
    private DataOutputStream mOut;

    /**
     * Lazily created on the first successful connection and then reused; each new connection
     * overwrites its fields rather than replacing the object.
     */
    private BleDeviceInfo mConnectedBleDeviceInfo;

    private BleCenter() {

    }

    /**
     * Returns the instance from the holder class, which the JVM creates on first access during
     * class initialisation.
     */
    public static BleCenter getInstance() {
        return BleCenterHolder.bleCenter;
    }

    private static class BleCenterHolder {
        private static BleCenter bleCenter = new BleCenter();
    }

    /**
     * Starts a FastBle scan and fans each callback out to every registered scan listener, in
     * registration order.
     */
    public void scan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.d("scan -- onScanStarted");
                for (BleScanListener bleScanListener : mBleScanListeners) {
                    bleScanListener.onScanStarted(success);
                }
            }

            @Override
            public void onScanning(BleDevice result) {
                // Devices without an advertised name are logged by MAC instead.
                LogUtils.d("scan -- onScanning : " + (TextUtils.isEmpty(result.getName()) ? result.getMac() : result.getName()));
                for (BleScanListener bleScanListener : mBleScanListeners) {
                    bleScanListener.onScanning(result);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                for (BleScanListener bleScanListener : mBleScanListeners) {
                    bleScanListener.onScanFinished(scanResultList);
                }
            }
        });
    }

    /**
     * Connects over GATT; every callback is forwarded to all non-null registered connect
     * listeners.
     */
    public void connect(final BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onStartConnect();
                    }
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onConnectFail(bleDevice, exception);
                    }
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Records the device with a null socket before listeners run, so
                // disconnectOtherDevices later takes its GATT branch for this device.
                setConfigOnDeviceConnected(null, bleDevice);
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onConnectSuccess(bleDevice, gatt, status);
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                LogUtils.d("onDisConnected");
                for (BleGattConnectListener bleGattConnectListener : mBleGattConnectListeners) {
                    if (bleGattConnectListener != null) {
                        bleGattConnectListener.onDisConnected(isActiveDisConnected, device, gatt, status);
                    }
                }
            }
        });
    }

    /**
     * Posts a request with code 0 and the device on RxBus instead of connecting directly; whoever
     * subscribes to ServiceOperatEntity performs the work.
     */
    public void connectByService(BleDevice bleDevice) {
        RxBus.get().sendEvent(new ServiceOperatEntity(0, bleDevice));
    }

    /**
     * Starts the given service only when ServiceUtils reports it is not already running, so
     * repeated calls do not start it twice.
     */
    public void startService(Class service) {
        if (!ServiceUtils.isServiceRunning(service)) {
            ServiceUtils.startService(service);
        }
    }

    /**
     * Returns null until a connection has been recorded, and also after a GATT connection, which
     * records a null socket.
     */
    public BluetoothSocket getCurrentBluetoothSocket() {
        if (mConnectedBleDeviceInfo != null) {
            return mConnectedBleDeviceInfo.getBluetoothSocket();
        }
        return null;
    }


    /**
     * Returns the device of the last recorded connection, or null if none was recorded or
     * disconnectOtherDevices or destroy cleared it.
     */
    public BleDevice getConnectedBleDevice() {
        if (mConnectedBleDeviceInfo != null) {
            return mConnectedBleDeviceInfo.getBleDevice();
        }
        return null;
    }

    /**
     * Reflects FastBle's own list of GATT connections, not the single device recorded here.
     */
    public List<BleDevice> getAllConnectDevice() {
        return BleManager.getInstance().getAllConnectedDevice();
    }

    /**
     * Matches by MAC against the adapter's bonded devices; bleDevice must be non-null because its
     * MAC is read on every comparison.
     */
    public boolean isBoundsDevice(BleDevice bleDevice) {
        List<BleDevice> boundsDevices = getBoundsDevices();
        for (BleDevice bleDevice1 : boundsDevices) {
            if (bleDevice1 == null)
                continue;
            // TextUtils.equals treats two null MACs as equal, so a bonded entry without a MAC
            // matches a device without one.
            if (TextUtils.equals(bleDevice1.getMac(), bleDevice.getMac()))
                return true;
        }
        return false;
    }

    /**
     * True from the moment notifyBySocket commits to reading until the reader's finally block; it
     * blocks a second reader and stops connectBySocket's failure path from closing the shared
     * input stream.
     */
    private boolean isNotify = false;

    /**
     * Starts the background reader for the recorded socket, reconnecting first on the caller's
     * thread if the socket has dropped; it returns without effect when nothing is recorded, the
     * record has no socket, or a reader is already running.
     */
    public void notifyBySocket() {
        final BleDeviceInfo connectedBleDeviceInfo = getConnectedBleDeviceInfo();
        if (connectedBleDeviceInfo == null)
            return;
        if (connectedBleDeviceInfo.getBluetoothSocket() == null)
            return;
        if (isNotify)
            return;
        final BluetoothSocket bluetoothSocket = connectedBleDeviceInfo.getBluetoothSocket();
        LogUtils.d("notifyBySocket bluetoothSocket : " + bluetoothSocket);
        // If this reconnect fails, the new socket is closed, connect listeners get
        // onBleSocketClose, and no reader is started.
        if (!bluetoothSocket.isConnected()) {
            // The reconnect targets the MAC of the recorded device, so a record with a socket but
            // a cleared device cannot reach this point without failing.
            BluetoothAdapter bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(getConnectedBleDevice().getMac());
            BluetoothSocket newSocket = null;
            try {
                // The new socket goes into both the local, so the failure path can close it, and
                // the socket field that the reader later emits.
                socket = newSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID);
                // connect() blocks until the link is up or fails, and here it runs on whichever
                // thread called notifyBySocket.
                socket.connect();
                BleDevice bleDevice = BleManager.getInstance().convertBleDevice(device);
                // Records the reconnected socket with the device rebuilt from the adapter,
                // replacing the old closed socket in the record.
                setConfigOnDeviceConnected(socket, bleDevice);
            } catch (IOException e) {
                LogUtils.e("bt socket onBleSocketClose IOException e : " + e);
                if (newSocket != null) {
                    try {
                        newSocket.close();
                    } catch (IOException ignored) {
                    }
                }
                for (BleSocketConnectListener bleSocketConnectListener : mBleSocketConnectListeners) {
                    if (bleSocketConnectListener != null) {
                        bleSocketConnectListener.onBleSocketClose(e);
                    }
                }
                return;
            }
        }

        // Set on the caller's thread before subscribing, so a second call made before the IO
        // thread starts still returns early.
        isNotify = true;
        // subscribeOn(Schedulers.io()) runs both subscribe and the Consumer on an IO thread, so
        // the blocking loop never occupies the caller's thread.
        Observable.create(new ObservableOnSubscribe<BluetoothSocket>() {

            @Override
            public void subscribe(ObservableEmitter<BluetoothSocket> emitter) throws Exception {
                // The reader uses the socket field, which the reconnect above or the last
                // connectBySocket assigned.
                if (mBleSocketNotifyListener != null) {
                    mBleSocketNotifyListener.onSocketNotifyConnected(socket);
                }
                emitter.onNext(socket);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<BluetoothSocket>() {
            @Override
            public void accept(BluetoothSocket socket) {
                // Number of chunks containing 2a seen so far for the two special machines; the
                // second such chunk ends the reading.
                int count = 0;
                // Running total of bytes received during this reading, logged only when the
                // special end is reached.
                int byteSize = 0;
                try {
                    inputStream = socket.getInputStream();
                    // Replaces the stream that send() writes to with one on the socket being read.
                    mOut = new DataOutputStream(socket.getOutputStream());
                    byte[] buffer = new byte[1024];
                    int len;
                    boolean isReadStart = true;
                    LogUtils.d("notifyBySocket pre while true");
                    // The outer loop runs once: the inner loop ends on end of stream, a break or
                    // an exception, and each of those leaves it too.
                    while (isReadStart) {
                        // Also set before the reader starts; cleared in finally on every exit.
                        isNotify = true;
                        // read() blocks until bytes arrive and returns -1 at end of stream,
                        // which leaves both loops, as does any IOException.
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteSize += len;
                            LogUtils.d("notifyBySocket notifyBySocket len : " + len);

                            // Each chunk is decoded alone, so a multi-byte UTF-8 character split
                            // across two reads shows as broken in both bodyStrings.
                            String bodyString = new String(buffer, 0, len, "UTF-8");
                            String hexString = GetEyeResult.formatHexString(buffer, len, false);
                            LogUtils.d("notifyBySocket notifyBySocket bodyString : " + bodyString);
                            // LogUtils is reset before every append to LOG_TXT, so what that reset
                            // keeps decides how much history the log holds.
                            LogUtils.reset();
                            LogUtils.LOG_TXT
                                    .append("\n")
                                    .append(getNowDate())
                                    .append("socket:")
                                    .append("len")
                                    .append(len)
                                    .append("[a]")
                                    .append(LogUtils.comb(buffer, len))
                                    .append("[s]")
                                    .append(bodyString);
                            if (mBleSocketNotifyListener != null) {
                                // The listener receives the shared buffer together with len, which
                                // it needs because bytes past len are left over from earlier
                                // reads.
                                mBleSocketNotifyListener.onSocketNotifyDataChange(bodyString, hexString, buffer, len);
                            }

                            // For these machines, the second packet containing 2a ends the reading
                            if (hexString != null) {
                                // The end-of-reading rule applies only when currentMachine equals
                                // one of these two names; for every other machine the reader runs
                                // until the stream ends or fails.
                                if (TextUtils.equals(currentMachine, "拓普康验光仪") ||
                                        TextUtils.equals(currentMachine, "拓普康(HZ)")) {
                                    if (hexString.contains("2a")) {
                                        if (mBleSocketNotifyListener != null) {
                                            // Example: a first chunk whose hex contains 2a raises
                                            // count from 0 to 1, chunks without it change nothing,
                                            // and the next chunk containing 2a ends the reading.
                                            // With no listener set, count keeps rising and the
                                            // reading never ends this way.
                                            if (count > 0) {
                                                LogUtils.d("byteSize : " + byteSize);
                                                mBleSocketNotifyListener.onSocketNotifyEnd();
                                                isReadStart = false;
                                                count = -1;
                                                break;
                                            }
                                        }
                                        count++;
                                    }
                                }
                            }
                        }
                        // End of stream: the device closed the socket, and read() would keep
                        // returning -1 at once.
                        isReadStart = false;
                    }
                } catch (IOException e) {
                    LogUtils.d("bt socket onBleSocketClose");
                    // A failed read reports to the connect listeners, not to the socket notify
                    // listener; the socket and streams are left open.
                    for (BleSocketConnectListener bleSocketConnectListener : mBleSocketConnectListeners) {
                        if (bleSocketConnectListener != null) {
                            bleSocketConnectListener.onBleSocketClose(e);
                        }
                    }
                } finally {
                    LogUtils.e("notifyBySocket finally");
                    // Cleared on every exit, so a later notifyBySocket can start a fresh reader on
                    // the same socket.
                    isNotify = false;
                }
            }
        });
    }

    /**
     * Writes a command over the socket output stream synchronously on the caller's thread, and
     * does nothing for null or empty input or while another send is in progress.
     */
    public void send(String command) {
        if (!TextUtils.isEmpty(command) && !isSending) {
            try {
                isSending = true;
                // getBytes() uses the platform default charset; if no reader has created mOut yet,
                // this throws and the failure branch below runs.
                mOut.write(command.getBytes());
                mOut.flush();
                isSending = false;
                // The result of each send is reported to WeiQingStatus, true after a flushed write
                // and false on any Throwable.
                WeiQingStatus.setStatus(true);
                LogUtils.d("发送指令" + command);
            } catch (Throwable e) {
                e.printStackTrace();
                isSending = false;
                WeiQingStatus.setStatus(false);
                if (mBleSocketNotifyListener != null) {
                    // Send failures go only to the single socket notify listener, wrapped in a new
                    // Exception.
                    mBleSocketNotifyListener.onSocketNotifyClose(new Exception("发送失败"));
                }
                LogUtils.d("发送失败");
            }
        }
    }

    /**
     * Input stream of the socket being read; also closed by connectBySocket's failure path when no
     * reader is running.
     */
    private InputStream inputStream;

    /**
     * Opens an RFCOMM socket to the device's MAC in the background and records it on success; a
     * null device is ignored with no callback.
     */
    public void connectBySocket(final BleDevice bleDevice) {
        if (bleDevice == null)
            return;

        // delay holds a successful socket for one second before the consumer sees it; with this
        // delay overload an error is passed on at once.
        Observable.create(new ObservableOnSubscribe<BluetoothSocket>() {

            @Override
            public void subscribe(ObservableEmitter<BluetoothSocket> emitter) {
                BluetoothAdapter bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(bleDevice.getMac());
                try {
                    // The socket field is overwritten on every attempt, before connect() succeeds,
                    // so a failed attempt replaces the previous value.
                    socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID);
                    socket.connect();
                    emitter.onNext(socket);
                } catch (IOException e) {
                    emitter.onError(e);
                }
            }
        }).delay(1, TimeUnit.SECONDS).compose(RxHelper.<BluetoothSocket>io_main()).subscribe(new Consumer<BluetoothSocket>() {
            @Override
            public void accept(BluetoothSocket socket) throws Exception {
                // Records the socket with the device and the machine currently selected, so later
                // reads, sends and disconnects use this link.
                setConfigOnDeviceConnected(socket, bleDevice);
                LogUtils.e("bt socket onBleSocketConnectConnected");
                for (BleSocketConnectListener bleSocketConnectListener : mBleSocketConnectListeners) {
                    if (bleSocketConnectListener != null) {
                        bleSocketConnectListener.onBleSocketConnectConnected(socket, bleDevice);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Closes the inputStream and socket fields, unless they serve a running reader or
                // the recorded connection, before telling listeners. The socket they receive is
                // therefore usually already closed.
                if (inputStream != null && !isNotify) {
                    inputStream.close();
                }
                // Compared by reference: a socket that is also the recorded one is left open.
                if (socket != null && socket != getCurrentBluetoothSocket()) {
                    socket.close();
                }
                LogUtils.e("bt socket onBleSocketConnectFailed throwable : " + throwable);
                for (BleSocketConnectListener bleSocketConnectListener : mBleSocketConnectListeners) {
                    if (bleSocketConnectListener != null) {
                        bleSocketConnectListener.onBleSocketConnectFailed(socket, bleDevice, throwable);
                    }
                }
            }
        });
    }

    /**
     * Tears down the recorded link only when the machine stored with it differs from the one
     * DataCenterUtils now reports; with no record or a matching machine it does nothing.
     */
    private void disconnectOtherDevices() {
        if (mConnectedBleDeviceInfo == null)
            return;
        // The recorded machine is compared, not the device, so switching the selected machine is
        // what triggers the disconnect.
        boolean equals = TextUtils.equals(mConnectedBleDeviceInfo.getCurrentMachine()
                , DataCenterUtils.getInstance().getCurrentMachine());
        if (equals)
            return;

        // A socket connection takes priority: when a socket is recorded it is closed and the GATT
        // branch below is skipped.
        BluetoothSocket bluetoothSocket = mConnectedBleDeviceInfo.getBluetoothSocket();
        if (bluetoothSocket != null) {
            // The record is cleared only after close() succeeds; if close throws, the device and
            // socket stay recorded.
            try {
                bluetoothSocket.close();
                mConnectedBleDeviceInfo.setBleDevice(null);
                mConnectedBleDeviceInfo.setBluetoothSocket(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        // Reached only for GATT connections, which record a null socket; the recorded machine is
        // left unchanged here.
        BleDevice bleDevice = mConnectedBleDeviceInfo.getBleDevice();
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
            mConnectedBleDeviceInfo.setBleDevice(null);
            mConnectedBleDeviceInfo.setBluetoothSocket(null);
        }
    }

    /**
     * Creates the record on first use and then overwrites all three fields, so a GATT connection
     * erases any socket stored by an earlier socket connection.
     */
    private void setConfigOnDeviceConnected(BluetoothSocket bluetoothSocket, BleDevice mBleDevice) {
        String currentMachine = DataCenterUtils.getInstance().getCurrentMachine();
        LogUtils.d("onConnectSuccess getCurrentMachine : " + currentMachine);
        if (mConnectedBleDeviceInfo == null) {
            mConnectedBleDeviceInfo = new BleDeviceInfo();
        }
        // The setters return the record, which lets the three assignments chain.
        mConnectedBleDeviceInfo.setBleDevice(mBleDevice)
                .setBluetoothSocket(bluetoothSocket)
                .setCurrentMachine(currentMachine);
    }

    /**
     * Converts every bonded device on the adapter into a new list; the list is empty, never null,
     * when nothing is bonded.
     */
    public List<BleDevice> getBoundsDevices() {
        List<BleDevice> bleDeviceList = new ArrayList<>();
        Set<BluetoothDevice> bondedDevices = BleManager.getInstance().getBluetoothAdapter().getBondedDevices();
        if (bondedDevices.size() > 0) {
            Iterator<BluetoothDevice> it = bondedDevices.iterator();
            while (it.hasNext()) {
                BluetoothDevice device = it.next();
                BleDevice bleDevice = BleManager.getInstance().convertBleDevice(device);
                bleDeviceList.add(bleDevice);
            }
        }
        return bleDeviceList;
    }

    /**
     * Listeners are kept in registration order; adding the same listener twice makes it receive
     * each event twice.
     */
    private List<BleScanListener> mBleScanListeners = new ArrayList<>();

    /**
     * Adds to the list rather than replacing, despite the set prefix; pair each call with
     * removeBleScanListener.
     */
    public void setBleScanListener(BleScanListener bleScanListener) {
        mBleScanListeners.add(bleScanListener);
    }

    public void removeBleScanListener(BleScanListener bleScanListener) {
        mBleScanListeners.remove(bleScanListener);
    }

    /**
     * The GATT callbacks skip null entries in this list, so a null registration is tolerated.
     */
    private List<BleGattConnectListener> mBleGattConnectListeners = new ArrayList<>();

    public void setBleGattConnectListener(BleGattConnectListener bleGattConnectListener) {
        mBleGattConnectListeners.add(bleGattConnectListener);
    }

    public void removeBleGattConnectListener(BleGattConnectListener bleGattConnectListener) {
        mBleGattConnectListeners.remove(bleGattConnectListener);
    }

    /**
     * Compares the given device with the recorded one by MAC and, on a match, shows a dialog on
     * the given context naming the device; bleDevice must be non-null.
     */
    public boolean isConnectedBle(Context context, final BleDevice bleDevice) {
        boolean isConnected = false;
        if (getConnectedBleDevice() != null) {
            // Only the single recorded device counts; other GATT connections FastBle still holds
            // are not checked.
            isConnected = TextUtils.equals(bleDevice.getMac(), getConnectedBleDevice().getMac());
        }
        if (isConnected) {
            // The message shows the device name, or its MAC when the name is empty, and the
            // confirm action only dismisses the dialog.
            new QMUIDialog.MessageDialogBuilder(context)
                    .setMessage(Utils.getApp().getResources().getString(R.string.reminder_was_paired,
                            TextUtils.isEmpty(bleDevice.getName()) ? bleDevice.getMac() : bleDevice.getName()))
                    .addAction(new QMUIDialogAction(
                            Utils.getApp().getResources().getString(R.string.text_confirm),
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }))
                    .setCancelable(true)
                    .show();
        }
        return isConnected;
    }

    /**
     * Writes bytes to the connected device over GATT, choosing the target by device and passing
     * the FastBle result to bleWriteListener if it is non-null.
     */
    public void write(byte[] sendMsg, int device, final BleWriteListener bleWriteListener) {
        String serviceUuid;
        String characteristicUuid;
        // Searched for on every call, even for DEVICE_FLA, which does not use it.
        BluetoothGattCharacteristic characteristic = BleCenter.getInstance().getWriteCharacteristic();
        if (device == DEVICE_FLA) {
            serviceUuid = FLA_SERVICE_UUID;
            characteristicUuid = FLA_WRITE_UUID;
        } else {
            // With no writable characteristic found, the call returns without writing and without
            // calling the listener.
            if (characteristic == null)
                return;
            serviceUuid = characteristic.getService().getUuid().toString();
            characteristicUuid = characteristic.getUuid().toString();
        }
        // Always targets the recorded device, so a GATT connection must have been made through
        // connect first.
        BleManager.getInstance().write(getConnectedBleDevice(),
                serviceUuid,
                characteristicUuid,
                sendMsg,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d("onWriteSuccess ...");
                        if (bleWriteListener != null) {
                            bleWriteListener.onWriteSuccess(current, total, justWrite);
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d("onWriteFailure ..." + exception.toString());
                        if (bleWriteListener != null) {
                            bleWriteListener.onWriteFailure(exception);
                        }
                    }
                });
    }

    /**
     * Returns the first characteristic, scanning services then characteristics in GATT order,
     * whose property bits overlap pop, or null when there is no GATT or no match. Example for
     * PROPERTY_WRITE (0x08): properties 0x1A give 0x1A & 0x08 = 0x08 and match, while 0x04 alone
     * gives 0 and is skipped.
     */
    private BluetoothGattCharacteristic getBluetoothGattCharacteristic(int pop) {
        LogUtils.d("characteristic getConnectedBleDevice : " + getConnectedBleDevice());
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(getConnectedBleDevice());
        if (gatt == null)
            return null;
        List<BluetoothGattService> serviceList = gatt.getServices();
        LogUtils.d("characteristic services : " + serviceList);
        for (BluetoothGattService service : serviceList) {
            LogUtils.d("characteristic services: " + service.getUuid());
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                LogUtils.d("characteristic : " + characteristic.getUuid() + " \n (characteristic.getProperties() & pop) > 0 : " + ((characteristic.getProperties() & pop) > 0));
                // Return the first characteristic that has the requested property
                if ((characteristic.getProperties() & pop) > 0) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the GATT connect list, this list is iterated without null checks, so every registered
     * listener must be non-null.
     */
    private List<BleNotifyListener> mBleNotifyListeners = new ArrayList<>();

    /**
     * Enables notifications on the given characteristic, or on the fixed service and
     * characteristic when it is null, for the recorded device.
     */
    public void notifyBle(BluetoothGattCharacteristic notifyCharacteristic) {
        String serviceUuid;
        String characteristicUuid;
        if (notifyCharacteristic != null) {
            // A non-null characteristic needs a recorded device here, since its name and MAC are
            // logged before the call.
            LogUtils.d("device name : " + getConnectedBleDevice().getName());
            LogUtils.d("device mac : " + getConnectedBleDevice().getMac());
            LogUtils.d("service uuid : " + notifyCharacteristic.getService().getUuid().toString());
            serviceUuid = notifyCharacteristic.getService().getUuid().toString();
            characteristicUuid = notifyCharacteristic.getUuid().toString();
        } else {
            serviceUuid = FLA_SERVICE_UUID;
            characteristicUuid = FLA_WRITE_UUID;
        }
        BleManager.getInstance().notify(getConnectedBleDevice(),
                serviceUuid,
                characteristicUuid,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        for (BleNotifyListener bleNotifyListener : mBleNotifyListeners) {
                            bleNotifyListener.onNotifySuccess();
                        }
                        LogUtils.d("onNotifySuccess 通知打开成功 : ");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        for (BleNotifyListener bleNotifyListener : mBleNotifyListeners) {
                            bleNotifyListener.onNotifyFailure(exception);
                        }
                        LogUtils.d("onNotifyFailure 通知打开失败 : ");
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Empty or null payloads are dropped before logging, so listeners never
                        // receive them.
                        if (data == null || data.length == 0)
                            return;
                        LogUtils.d("onCharacteristicChanged  : " + new String(data));
                        // Each payload is logged with a timestamp, its length, LogUtils.comb's
                        // form of the bytes and the text, after a reset, as the socket reader
                        // does.
                        LogUtils.reset();
                        LogUtils.LOG_TXT
                                .append("\n")
                                .append(getNowDate())
                                .append("ble:")
                                .append("len")
                                .append(data.length)
                                .append("[a]")
                                .append(LogUtils.comb(data, data.length))
                                .append("[s]")
                                .append(new String(data));
                        for (BleNotifyListener bleNotifyListener : mBleNotifyListeners) {
                            bleNotifyListener.onCharacteristicChanged(data);
                        }

                    }
                });
    }

    /**
     * A new SimpleDateFormat is built on each call, so callers on different threads never share
     * one; output looks like 14:05:09.042.
     */
    public static String getNowDate() {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        return simpleDateFormat.format(now);
    }

    public void setBleNotifyListener(BleNotifyListener bleNotifyListener) {
        mBleNotifyListeners.add(bleNotifyListener);
    }

    public void removeBleNotifyListener(BleNotifyListener bleNotifyListener) {
        mBleNotifyListeners.remove(bleNotifyListener);
    }

    /**
     * Single slot: setting replaces any earlier listener and remove clears it; the reader checks
     * it for null before each use.
     */
    private BleSocketNotifyListener mBleSocketNotifyListener;

    public void setBleSocketNotifyListener(BleSocketNotifyListener bleSocketNotifyListener) {
        mBleSocketNotifyListener = bleSocketNotifyListener;
    }

    public void removeBleSocketNotifyListener() {
        mBleSocketNotifyListener = null;
    }

    /**
     * Receives socket connect results and close events from connectBySocket, notifyBySocket and
     * the reader.
     */
    private List<BleSocketConnectListener> mBleSocketConnectListeners = new ArrayList<>();

    public void setBleSocketConnectListener(BleSocketConnectListener bleSocketConnectListener) {
        mBleSocketConnectListeners.add(bleSocketConnectListener);
    }

    public void removeBleSocketConnectListener(BleSocketConnectListener bleSocketConnectListener) {
        mBleSocketConnectListeners.remove(bleSocketConnectListener);
    }

    /**
     * Returns null when there is no GATT for the recorded device or no characteristic has
     * PROPERTY_NOTIFY.
     */
    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        BluetoothGattCharacteristic characteristic = null;
        characteristic = getBluetoothGattCharacteristic(BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        return characteristic;
    }

    /**
     * Matches only PROPERTY_WRITE; a characteristic with just PROPERTY_WRITE_NO_RESPONSE is not
     * found.
     */
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        BluetoothGattCharacteristic characteristic = null;
        characteristic = getBluetoothGattCharacteristic(BluetoothGattCharacteristic.PROPERTY_WRITE);
        return characteristic;
    }


    /**
     * The device is cleared after disconnectOtherDevices runs, so its GATT branch can still
     * disconnect it when no socket is stored. Clearing the recorded machine makes the comparison
     * fail whenever a machine is currently selected.
     */
    public void destroy() {
        if (mConnectedBleDeviceInfo != null) {
            mConnectedBleDeviceInfo.setCurrentMachine("");
        }
        disconnectOtherDevices();
        if (mConnectedBleDeviceInfo != null) {
            mConnectedBleDeviceInfo.setBleDevice(null);
        }
    }

    /**
     * Disconnects only if the selected machine has changed since the link was recorded; otherwise
     * the link stays up.
     */
    public void stop() {
        disconnectOtherDevices();
    }

    /**
     * True while notifyBySocket is setting up or running its reader.
     */
    public boolean isNotify() {
        return isNotify;
    }

    /**
     * Setting true makes notifyBySocket return early; setting false while a reader runs lets
     * notifyBySocket start another.
     */
    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    /**
     * Returns the live record, not a copy, so changes made by callers affect every method here.
     */
    public BleDeviceInfo getConnectedBleDeviceInfo() {
        return mConnectedBleDeviceInfo;
    }
}
