/*
 * Closes RefractionTriple's camera when run, reaching it through TripleUsbListener's owner, which
 * queues it on ThreadPool after a USB disconnect.
 */
package com.brameto.refractiontest;

class CloseTripleCameraTask implements Runnable {

    public CloseTripleCameraTask(TripleUsbListener owner) {
        this.owner = owner;
    }

    private final TripleUsbListener owner;

    @Override
    public void run() {
        owner.owner.cameraHandler.close();
    }

}
