/*
 * Runnable that requests camera permission when the owner's camera handler is not open. Otherwise
 * it reports "is opened" through an init-status message instead of opening again.
 */
package com.brameto.refractiontest;

import android.os.Message;

import static com.brameto.refractiontest.RefractionMeter.MSG_INIT_STATUS;

class RefractionAOpenTask implements Runnable {
    final RefractionA owner;

    RefractionAOpenTask(RefractionA owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.cameraHandler.isOpened()) {
            owner.requestPermission();
        } else {
            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_INIT_STATUS, "is opened"));
        }
    }
}
