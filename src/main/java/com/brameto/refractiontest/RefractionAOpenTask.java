package com.brameto.refractiontest;

import android.os.Message;

/**
 * Requests USB permission only if the camera is not open. Otherwise it reports init status "is
 * opened".
 */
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
            owner.handler.sendMessage(Message.obtain(owner.handler, 0, "is opened"));
        }
    }
}
