/*
 * Runnable that asks for permission on the given USB device only while the owner's camera handler
 * is closed; if the camera is already open it posts an init-status message reading "is opened"
 * instead.
 */
package com.brameto.refractiontest;

import android.hardware.usb.UsbDevice;
import android.os.Message;

import static com.brameto.refractiontest.RefractionMeter.MSG_INIT_STATUS;

class RefractionAAttachTask implements Runnable {
    final RefractionA owner;
    final UsbDevice device;

    RefractionAAttachTask(RefractionA owner, UsbDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        if (!owner.cameraHandler.isOpened()) {
            owner.requestDevicePermission(device);
        } else {
            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_INIT_STATUS, "is opened"));
        }
    }
}
