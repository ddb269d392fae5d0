/*
 * Runnable that closes the camera handler of the listener's owner, on whichever thread runs the
 * task.
 */
package com.brameto.refractiontest;

class RefractionACloseTask implements Runnable {
    final RefractionAUsbListener owner;

    RefractionACloseTask(RefractionAUsbListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.cameraHandler.close();
    }
}
