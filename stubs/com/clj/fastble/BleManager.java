/*
 * Stand-in for com.clj.fastble.BleManager of FastBle (com.clj.fastble:FastBleLib), which no
 * registry serves. Written from this project's calls, on Android's Bluetooth LE API: scans with
 * BluetoothLeScanner, connects with BluetoothDevice.connectGatt and discovers the services,
 * enables notifications (setCharacteristicNotification plus the client configuration descriptor)
 * and writes characteristics in packets of setSplitWriteNum bytes. Every callback runs on the main
 * thread. Under Robolectric the Bluetooth shadows play the device.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    private boolean logEnabled;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;
    /**
     * Connected devices by MAC address. Changed on the main thread only.
     */
    private final Map<String, Link> links = Collections.synchronizedMap(new LinkedHashMap<String, Link>());
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call resets the context, handler, adapter, link table and scan here; the library keeps
     * its first init and ignores later calls.
     */
    public void init(Application app) {
        context = app;
        handler = new Handler(Looper.getMainLooper());
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        links.clear();
        scan = null;
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * A failed connect is tried again count more times, interval ms apart.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    /**
     * Any value is stored here, and write sends the data unsplit when it is zero or less; the
     * library keeps its previous value when given a non-positive number.
     */
    public BleManager setSplitWriteNum(int num) {
        splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public BleDevice convertBleDevice(BluetoothDevice device) {
        return new BleDevice(device);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        synchronized (links) {
            for (Link link : links.values()) {
                list.add(link.device);
            }
        }
        return list;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        return link == null ? null : link.gatt;
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    // ---------------------------------------------------------------------------------- scan

    /**
     * Scans for the time set by initScanRule; each new device goes to onScanning, the whole list
     * to onScanFinished.
     */
    public void scan(final BleScanCallback callback) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
                if (scanner == null) {
                    callback.onScanStarted(false);
                    return;
                }
                // A running scan is stopped and replaced, and its callback never gets
                // onScanFinished; the library refuses the new scan with onScanStarted(false)
                // instead.
                if (scan != null) {
                    scan.stop();
                }
                scan = new Scan(scanner, callback);
                callback.onScanStarted(true);
                log("scan started");
                scanner.startScan(scan);
                // Only the rule's scan timeout is applied here; the library also filters results
                // by the rule's service UUIDs, device names and MAC.
                if (scanRule.getScanTimeOut() > 0) {
                    handler.postDelayed(scan.finish, scanRule.getScanTimeOut());
                }
            }
        });
    }

    private final class Scan extends ScanCallback {
        final BluetoothLeScanner scanner;
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (scan != Scan.this) {
                    return;
                }
                stop();
                log("scan finished, " + found.size() + " devices");
                callback.onScanFinished(found);
            }
        };

        Scan(BluetoothLeScanner scanner, BleScanCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        void stop() {
            scan = null;
            handler().removeCallbacks(finish);
            scanner.stopScan(this);
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (scan != Scan.this || result.getDevice() == null) {
                        return;
                    }
                    for (BleDevice d : found) {
                        if (d.getMac().equals(result.getDevice().getAddress())) {
                            return;
                        }
                    }
                    BleDevice device = new BleDevice(result.getDevice());
                    found.add(device);
                    callback.onScanning(device);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed: " + errorCode);
            handler().post(finish);
        }
    }

    // ---------------------------------------------------------------------------------- connect

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                // onStartConnect is reported before the checks, so a refused connect gets it too;
                // the library calls only onConnectFail when Bluetooth is off or the device is
                // missing.
                callback.onStartConnect();
                if (!isBlueEnable() || bleDevice == null || bleDevice.getDevice() == null) {
                    callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enabled or no device"));
                    return;
                }
                Link link = links.get(bleDevice.getMac());
                if (link != null) {
                    callback.onConnectSuccess(link.device, link.gatt, BluetoothGatt.GATT_SUCCESS);
                    return;
                }
                new Link(bleDevice, callback).connect();
            }
        });
    }

    public void disconnect(final BleDevice bleDevice) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
                if (link != null) {
                    link.activeDisconnect = true;
                    link.gatt.disconnect();
                }
            }
        });
    }

    /**
     * Stops a running scan and drops every connection without further callbacks.
     */
    public void destroy() {
        if (scan != null) {
            scan.stop();
        }
        synchronized (links) {
            for (Link link : links.values()) {
                BluetoothGatt gatt = link.gatt;
                link.gatt = null;
                gatt.disconnect();
                gatt.close();
            }
            links.clear();
        }
    }

    // ---------------------------------------------------------------------------------- notify

    /**
     * Turns on notifications of the characteristic; what the device then sends goes to
     * onCharacteristicChanged.
     */
    public void notify(final BleDevice bleDevice, final String serviceUuid, final String characteristicUuid,
                       final BleNotifyCallback callback) {
        // A null callback is not rejected when notify is called here; the library throws
        // IllegalArgumentException for it at once.
        handler().post(new Runnable() {
            @Override
            public void run() {
                Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
                BluetoothGattCharacteristic ch = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
                if (ch == null) {
                    callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected or characteristic not found"));
                    return;
                }
                link.enableNotify(ch, callback);
            }
        });
    }

    // ---------------------------------------------------------------------------------- write

    /**
     * Writes data in packets of at most setSplitWriteNum bytes, one after the other; each written
     * packet is reported to onWriteSuccess.
     */
    public void write(final BleDevice bleDevice, final String serviceUuid, final String characteristicUuid,
                      final byte[] data, final BleWriteCallback callback) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
                BluetoothGattCharacteristic ch = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
                // The characteristic's write properties are not checked here, whereas the library
                // fails a write to a characteristic that allows neither write nor
                // write-without-response.
                if (ch == null || data == null || data.length == 0) {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected, characteristic not found or no data"));
                    return;
                }
                int size = splitWriteNum > 0 ? splitWriteNum : data.length;
                int total = (data.length + size - 1) / size;
                for (int i = 0; i < total; i++) {
                    byte[] packet = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
                    link.writes.add(new Packet(ch, packet, i + 1, total, callback));
                }
                link.writeNext();
            }
        });
    }

    private static final class Packet {
        final BluetoothGattCharacteristic characteristic;
        final byte[] data;
        final int index;
        final int total;
        final BleWriteCallback callback;

        Packet(BluetoothGattCharacteristic characteristic, byte[] data, int index, int total, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.data = data;
            this.index = index;
            this.total = total;
            this.callback = callback;
        }
    }

    // ---------------------------------------------------------------------------------- link

    /**
     * One device's GATT link. Android calls the BluetoothGattCallback methods on its own threads;
     * each hands over to the main thread, where all state of the link is kept.
     */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        int retries;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BleNotifyCallback pendingNotify;
        UUID pendingNotifyUuid;
        final ArrayDeque<Packet> writes = new ArrayDeque<>();
        Packet writing;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                connectFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
            }
        };
        final Runnable notifyTimeout = new Runnable() {
            @Override
            public void run() {
                notifyDone(BluetoothGatt.GATT_FAILURE, "notify timeout", BleException.ERROR_CODE_TIMEOUT);
            }
        };
        final Runnable writeTimeout = new Runnable() {
            @Override
            public void run() {
                writeFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "write timeout"));
            }
        };

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            log("connect " + device.getMac());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.getDevice().connectGatt(context, false, this);
            }
            if (gatt == null) {
                connectFailed(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt failed"));
                return;
            }
            handler().postDelayed(connectTimeout, connectOverTime);
        }

        void connectFailed(BleException e) {
            handler().removeCallbacks(connectTimeout);
            BluetoothGatt old = gatt;
            gatt = null;
            if (old != null) {
                old.disconnect();
                old.close();
            }
            if (retries < reConnectCount) {
                retries++;
                log("connect failed (" + e.getMessage() + "), retry " + retries);
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, reConnectInterval);
            } else {
                callback.onConnectFail(device, e);
            }
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!connected && !g.discoverServices()) {
                            connectFailed(new BleException(BleException.ERROR_CODE_GATT, "discoverServices failed"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        if (connected) {
                            lost(status);
                        } else {
                            connectFailed(new BleException(BleException.ERROR_CODE_GATT, "connect failed, gatt status " + status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt || connected) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        connectFailed(new BleException(BleException.ERROR_CODE_GATT, "discover services failed, gatt status " + status));
                        return;
                    }
                    handler().removeCallbacks(connectTimeout);
                    connected = true;
                    links.put(device.getMac(), Link.this);
                    log("connected " + device.getMac());
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        /**
         * The connected link went down, asked for or not.
         */
        void lost(int status) {
            BluetoothGatt g = gatt;
            connected = false;
            gatt = null;
            links.remove(device.getMac());
            handler().removeCallbacks(notifyTimeout);
            handler().removeCallbacks(writeTimeout);
            g.close();
            if (pendingNotify != null) {
                notifyDone(BluetoothGatt.GATT_FAILURE, "disconnected", BleException.ERROR_CODE_GATT);
            }
            while (writing != null || !writes.isEmpty()) {
                if (writing == null) {
                    writing = writes.poll();
                }
                writeFailed(new BleException(BleException.ERROR_CODE_GATT, "disconnected"));
            }
            log("disconnected " + device.getMac());
            callback.onDisConnected(activeDisconnect, device, g, status);
        }

        void enableNotify(BluetoothGattCharacteristic ch, BleNotifyCallback cb) {
            int props = ch.getProperties();
            if ((props & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic does not notify"));
                return;
            }
            if (!gatt.setCharacteristicNotification(ch, true)) {
                cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "setCharacteristicNotification failed"));
                return;
            }
            if (pendingNotify != null) {
                notifyDone(BluetoothGatt.GATT_FAILURE, "replaced by another notify request", BleException.ERROR_CODE_OTHER);
            }
            notifyCallbacks.put(ch.getUuid(), cb);
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
            // A characteristic without the client configuration descriptor counts as enabled here;
            // the library reports onNotifyFailure for it.
            if (descriptor == null) {
                cb.onNotifySuccess();
                return;
            }
            pendingNotify = cb;
            pendingNotifyUuid = ch.getUuid();
            // The library's notify always writes the notification value and enables indications
            // through a separate indicate call; here an indicate-only characteristic gets the
            // indication value.
            descriptor.setValue((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            handler().postDelayed(notifyTimeout, operateTimeout);
            if (!gatt.writeDescriptor(descriptor)) {
                notifyDone(BluetoothGatt.GATT_FAILURE, "writeDescriptor failed", BleException.ERROR_CODE_GATT);
            }
        }

        void notifyDone(int status, String failure, int code) {
            handler().removeCallbacks(notifyTimeout);
            BleNotifyCallback cb = pendingNotify;
            pendingNotify = null;
            if (cb == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                cb.onNotifySuccess();
            } else {
                notifyCallbacks.remove(pendingNotifyUuid);
                cb.onNotifyFailure(new BleException(code, failure));
            }
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt && pendingNotify != null && descriptor.getCharacteristic() != null
                            && descriptor.getCharacteristic().getUuid().equals(pendingNotifyUuid)) {
                        notifyDone(status, "descriptor write failed, gatt status " + status, BleException.ERROR_CODE_GATT);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            deliver(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliver(g, characteristic, value);
        }

        private void deliver(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, byte[] value) {
            final byte[] data = value == null ? null : value.clone();
            handler().post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback cb = g == gatt ? notifyCallbacks.get(characteristic.getUuid()) : null;
                    if (cb != null) {
                        cb.onCharacteristicChanged(data);
                    }
                }
            });
        }

        void writeNext() {
            if (writing != null || writes.isEmpty()) {
                return;
            }
            writing = writes.poll();
            writing.characteristic.setValue(writing.data);
            handler().postDelayed(writeTimeout, operateTimeout);
            if (!gatt.writeCharacteristic(writing.characteristic)) {
                writeFailed(new BleException(BleException.ERROR_CODE_GATT, "writeCharacteristic failed"));
            }
        }

        /**
         * Fails the packet being written and drops the rest of its data.
         */
        void writeFailed(BleException e) {
            handler().removeCallbacks(writeTimeout);
            Packet failed = writing;
            writing = null;
            if (failed == null) {
                return;
            }
            for (Iterator<Packet> it = writes.iterator(); it.hasNext(); ) {
                if (it.next().callback == failed.callback) {
                    it.remove();
                }
            }
            failed.callback.onWriteFailure(e);
            if (gatt != null) {
                writeNext();
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt || writing == null) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        writeFailed(new BleException(BleException.ERROR_CODE_GATT, "write failed, gatt status " + status));
                        return;
                    }
                    handler().removeCallbacks(writeTimeout);
                    Packet done = writing;
                    writing = null;
                    done.callback.onWriteSuccess(done.index, done.total, done.data);
                    writeNext();
                }
            });
        }
    }
}
