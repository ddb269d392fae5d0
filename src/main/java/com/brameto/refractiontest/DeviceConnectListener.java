/*
 * Turns USB monitor events into actions on a Refraction instance. Attach calls
 * requestPermissionDelayed. Connect opens the camera handler with the granted control block,
 * starts preview onto the instance's surface texture and then starts IO listening. Disconnect
 * stops IO and measuring before closing the camera on a pool thread, and detach and cancel only
 * send an error string to the UI handler. Every event is also written through DebugLogger.
 */
package com.brameto.refractiontest;

import android.hardware.usb.UsbDevice;
import android.os.Message;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.utils.ThreadPool;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;

class DeviceConnectListener implements USBMonitor.OnDeviceConnectListener
{
    final Refraction refraction;
    
    DeviceConnectListener(final Refraction refraction) {
        this.refraction = refraction;
    }
    
    @Override
    public void onAttach(final UsbDevice device) {
        DebugLogger.log(Refraction.TAG, "USB_DEVICE_ATTACHED");
        this.refraction.requestPermissionDelayed(device);
    }
    
    @Override
    public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
        DebugLogger.log(Refraction.TAG, "USB_DEVICE_CONNECT");
        // Open must come before startPreview, because preview needs the camera the control block
        // opened, and IO listening starts only after preview.
        this.refraction.cameraHandler.open(ctrlBlock);
        this.refraction.cameraHandler.startPreview(this.refraction.surfaceTexture);
        this.refraction.startListenIo();
    }
    
    @Override
    public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
        DebugLogger.log(Refraction.TAG, "USB_DEVICE_DISCONNECT");
        // IO and measuring stop first so nothing is still using the camera when the queued close
        // runs.
        this.refraction.stopListenIo();
        this.refraction.stopMeasure();
        if (this.refraction.cameraHandler != null) {
            // The close runs as a queued task on the thread pool rather than inline on this
            // callback thread.
            ThreadPool.queueEvent(new RefractionCloseTask(this));
        }
    }
    
    @Override
    public void onDettach(final UsbDevice device) {
        this.refraction.uiHandler.sendMessage(Message.obtain(this.refraction.uiHandler, MSG_ERROR, "USB DEVICE DETACHED"));
        DebugLogger.log(Refraction.TAG, "USB_DEVICE_DETACHED");
    }
    
    @Override
    public void onCancel(final UsbDevice device) {
        this.refraction.uiHandler.sendMessage(Message.obtain(this.refraction.uiHandler, MSG_ERROR, "USB DEVICE CANCEL"));
        DebugLogger.log(Refraction.TAG, "USB_DEVICE_CANCEL");
    }
}
