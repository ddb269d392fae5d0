/*
 * Handles USB events for RefractionMeter. An attach schedules a permission request 500 ms later.
 * On connect, the camera is opened with the granted control block, preview starts on the
 * off-screen surface texture, and the status poll begins. A disconnect stops polling and resets
 * any measurement before queueing the camera close on ThreadPool. Detach and cancel only post an
 * error message.
 */
package com.brameto.refractiontest;

import android.hardware.usb.UsbDevice;
import android.os.Message;
import android.util.Log;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.utils.ThreadPool;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;
import static com.brameto.refractiontest.RefractionMeter.TAG;

class UsbConnectListener implements USBMonitor.OnDeviceConnectListener {
    public UsbConnectListener(RefractionMeter owner) {
        this.owner = owner;
    }

    final RefractionMeter owner;

    @Override
    public void onAttach(final UsbDevice device) {
        Log.i(TAG, "USB_DEVICE_ATTACHED");
        owner.scheduleDeviceRequest(device);
    }

    @Override
    public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
        Log.i(TAG, "USB_DEVICE_CONNECT");
        // open must come first, since startPreview runs on the camera this control block opens.
        owner.cameraHandler.open(ctrlBlock);
        owner.cameraHandler.startPreview(owner.surfaceTexture);
        owner.startStatusTimer();
    }

    @Override
    public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
        Log.i(TAG, "USB_DEVICE_DISCONNECT");
        // The poll stops before reset so StatusCheckTask cannot toggle a new measurement on the
        // disconnected camera; reset also posts MSG_CANCEL.
        owner.stopStatusTimer();
        owner.reset();
        if (owner.cameraHandler != null) {
            // The close runs on a ThreadPool thread instead of inside this callback.
            ThreadPool.queueEvent(new CloseCameraTask(this));
        }
    }


    @Override
    public void onDettach(final UsbDevice device) {
        // Only posts the error and logs; closing the camera is handled in onDisconnect.
        owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "USB DEVICE DETACHED"));
        Log.i(TAG, "USB_DEVICE_DETACHED");
    }

    @Override
    public void onCancel(final UsbDevice device) {
        owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "USB DEVICE CANCEL"));
        Log.i(TAG, "USB_DEVICE_CANCEL");
    }

}
