/*
 * Closes the meter's camera when run, reaching it through the connect listener's owner;
 * UsbConnectListener queues it on ThreadPool after a USB disconnect.
 */
package com.brameto.refractiontest;

class CloseCameraTask implements Runnable {

    public CloseCameraTask(UsbConnectListener owner) {
        this.owner = owner;
    }

    private final UsbConnectListener owner;

    @Override
    public void run() {
        owner.owner.cameraHandler.close();
    }

}
