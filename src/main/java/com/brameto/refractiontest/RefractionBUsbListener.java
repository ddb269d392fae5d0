/*
 * Handles USB monitor events for the owner's camera. Attach schedules a permission request.
 * Connect opens the camera with the granted control block, starts preview on the owner's surface
 * texture and only then starts IO listening. Disconnect stops listening and clears the alarm and
 * running flags before closing. Detach and cancel only post an error message.
 */
package com.brameto.refractiontest;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

import com.serenegiant.usb.USBMonitor;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;

class RefractionBUsbListener implements USBMonitor.OnDeviceConnectListener {
    final RefractionB owner;

    RefractionBUsbListener(RefractionB owner) {
        this.owner = owner;
    }

    @Override
    public void onAttach(UsbDevice device) {
        LogUtil2.log(RefractionB.TAG, "USB_DEVICE_ATTACHED");
        owner.scheduleDevicePermission(device);
    }

    @Override
    public void onDettach(UsbDevice device) {
        owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "USB DEVICE DETACHED"));
        LogUtil2.log(RefractionB.TAG, "USB_DEVICE_DETACHED");
    }

    @Override
    public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
        LogUtil2.log(RefractionB.TAG, "USB_DEVICE_CONNECT");
        // Open must precede startPreview, and IO listening starts last so a trigger always finds a
        // previewing camera.
        owner.cameraHandler.open(ctrlBlock);
        owner.cameraHandler.startPreview(owner.surfaceTexture);
        owner.startListenIO();
    }

    @Override
    public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        LogUtil2.log(RefractionB.TAG, "USB_DEVICE_DISCONNECT");
        owner.stopListenIO();
        // Clearing these first stops the frame callback from taking frames while the camera is
        // being closed.
        owner.alarmActive = false;
        owner.running = false;
        if (owner.cameraHandler != null) {
            // new Handler() uses the calling thread's Looper, so the close is deferred to a later
            // turn of that thread's loop. The calling thread must have a Looper.
            new Handler().post(new RefractionBCloseTask(this));
        }
    }

    @Override
    public void onCancel(UsbDevice device) {
        owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "USB DEVICE CANCEL"));
        LogUtil2.log(RefractionB.TAG, "USB_DEVICE_CANCEL");
    }
}
