/*
 * Runnable that closes the camera handler of the listener's owner, on the thread that runs it.
 */
package com.brameto.refractiontest;

class RefractionBCloseTask implements Runnable {
    final RefractionBUsbListener owner;

    RefractionBCloseTask(RefractionBUsbListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.cameraHandler.close();
    }
}
