/*
 * Handles USB events for RefractionTriple. Attach schedules a delayed permission request. Connect
 * opens the camera with the granted control block, starts preview on the owner's surface texture
 * and starts IO listening. Disconnect stops IO listening and the measurement, then queues the
 * camera close on ThreadPool. Detach and cancel only report an error through the handler.
 */
package com.brameto.refractiontest;

import android.hardware.usb.UsbDevice;
import android.os.Message;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.utils.ThreadPool;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;
import static com.brameto.refractiontest.RefractionTriple.TAG;

class TripleUsbListener implements USBMonitor.OnDeviceConnectListener {
    public TripleUsbListener(RefractionTriple owner) {
        this.owner = owner;
    }

    final RefractionTriple owner;

    @Override
    public void onAttach(final UsbDevice device) {
        DebugLogger.log(TAG, "USB_DEVICE_ATTACHED");
        owner.scheduleDeviceRequest(device);
    }

    @Override
    public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
        DebugLogger.log(TAG, "USB_DEVICE_CONNECT");
        // The camera must be opened with this control block before startPreview can run on it.
        owner.cameraHandler.open(ctrlBlock);
        owner.cameraHandler.startPreview(owner.surfaceTexture);
        owner.startListenIo();
    }

    @Override
    public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
        DebugLogger.log(TAG, "USB_DEVICE_DISCONNECT");
        // Both stop before the close is queued; the close itself runs later on a ThreadPool
        // thread, not inside this callback.
        owner.stopListenIo();
        owner.stopMeasure();
        if (owner.cameraHandler != null) {
            ThreadPool.queueEvent(new CloseTripleCameraTask(this));
        }
    }

    @Override
    public void onDettach(final UsbDevice device) {
        // Detach only posts the error and logs; it does not close the camera itself.
        owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "USB DEVICE DETACHED"));
        DebugLogger.log(TAG, "USB_DEVICE_DETACHED");
    }

    @Override
    public void onCancel(final UsbDevice device) {
        owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "USB DEVICE CANCEL"));
        DebugLogger.log(TAG, "USB_DEVICE_CANCEL");
    }

}
