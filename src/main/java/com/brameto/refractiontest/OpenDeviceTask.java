/*
 * Runnable bound to one USB device. If the camera handler is not yet open, it requests USB
 * permission for that device; otherwise it only sends "is opened" to the UI handler as an
 * init-status message.
 */
package com.brameto.refractiontest;

import android.hardware.usb.UsbDevice;
import android.os.Message;

import static com.brameto.refractiontest.RefractionMeter.MSG_INIT_STATUS;

class OpenDeviceTask implements Runnable
{
    final Refraction refraction;
    final UsbDevice device;
    
    OpenDeviceTask(final Refraction refraction, final UsbDevice device) {
        this.refraction = refraction;
        this.device = device;
    }
    
    @Override
    public void run() {
        if (!this.refraction.cameraHandler.isOpened()) {
            this.refraction.requestUsbPermission(this.device);
        }
        else {
            this.refraction.uiHandler.sendMessage(Message.obtain(this.refraction.uiHandler, MSG_INIT_STATUS, "is opened"));
        }
    }
}
