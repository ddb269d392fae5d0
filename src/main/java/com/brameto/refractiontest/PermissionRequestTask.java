/*
 * Runs 500 ms after a USB attach, posted by scheduleDeviceRequest. If the camera is not yet open,
 * it asks USBMonitor for permission to the device; otherwise it reports "is opened" through
 * MSG_INIT_STATUS instead.
 */
package com.brameto.refractiontest;

import android.hardware.usb.UsbDevice;
import android.os.Message;

import static com.brameto.refractiontest.RefractionMeter.MSG_INIT_STATUS;

class PermissionRequestTask implements Runnable {
    public PermissionRequestTask(RefractionMeter owner, UsbDevice device) {
        this.owner = owner;
        this.device = device;
    }

    private final RefractionMeter owner;
    private final UsbDevice device;

    @Override
    public void run() {
        final boolean opened = owner.cameraHandler.isOpened();
        if (!opened) {
            owner.requestUsbPermission(device);
        } else {
            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_INIT_STATUS, "is opened"));
        }
    }
}
