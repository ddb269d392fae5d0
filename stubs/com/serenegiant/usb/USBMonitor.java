// Stand-in for the UVCCamera library's com.serenegiant.usb.USBMonitor (not served by any registry): watches
// USB devices through Android's UsbManager (attach/detach broadcasts, permission requests) and tells the
// listener; under Robolectric a device comes from ShadowUsbManager.addOrUpdateUsbDevice(device, permission).
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class USBMonitor {

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /**
     * An opened device: the device and its connection (null where the system gives none).
     */
    public static final class UsbControlBlock {
        private final UsbDevice device;
        private final UsbDeviceConnection connection;

        UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        public UsbDevice getDevice() {
            return device;
        }

        public void close() {
            if (connection != null) connection.close();
        }
    }

    private final Context context;
    private final OnDeviceConnectListener listener;
    private final UsbManager usbManager;
    private final String actionPermission;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UsbControlBlock> ctrlBlocks = new HashMap<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) return;
            String action = intent.getAction();
            if (actionPermission.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    listener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock ctrlBlock = ctrlBlocks.remove(device.getDeviceName());
                if (ctrlBlock != null) {
                    listener.onDisconnect(device, ctrlBlock);
                    ctrlBlock.close();
                }
                listener.onDettach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.actionPermission = "com.serenegiant.USB_PERMISSION." + context.getPackageName();
    }

    /**
     * Starts watching; devices already plugged in are reported through onAttach.
     */
    public synchronized void register() {
        if (registered) return;
        registered = true;
        IntentFilter filter = new IntentFilter(actionPermission);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // Attached devices are reported once, from this snapshot, on the main thread. The
        // library's USBMonitor instead checks the device list again on its own worker thread while
        // it is registered.
        final ArrayList<UsbDevice> attached = new ArrayList<>(usbManager.getDeviceList().values());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UsbDevice device : attached) {
                    listener.onAttach(device);
                }
            }
        });
    }

    public Iterator<UsbDevice> getDevices() {
        return new ArrayList<>(usbManager.getDeviceList().values()).iterator();
    }

    /**
     * Opens the device at once when the app may use it (onConnect), otherwise asks the system; a
     * refusal comes back as onCancel.
     */
    public void requestPermission(UsbDevice device) {
        if (device == null) return;
        if (usbManager.hasPermission(device)) {
            connect(device);
            return;
        }
        Intent intent = new Intent(actionPermission).setPackage(context.getPackageName());
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    private void connect(UsbDevice device) {
        UsbControlBlock ctrlBlock = ctrlBlocks.get(device.getDeviceName());
        boolean createNew = ctrlBlock == null;
        if (createNew) {
            ctrlBlock = new UsbControlBlock(device, usbManager.openDevice(device));
            ctrlBlocks.put(device.getDeviceName(), ctrlBlock);
        }
        // onConnect runs on the thread that called requestPermission, or on the main thread after
        // a permission broadcast. The library opens the device and calls onConnect on its own
        // worker thread.
        listener.onConnect(device, ctrlBlock, createNew);
    }

    public synchronized void destroy() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
        for (UsbControlBlock ctrlBlock : ctrlBlocks.values()) {
            ctrlBlock.close();
        }
        ctrlBlocks.clear();
    }
}
