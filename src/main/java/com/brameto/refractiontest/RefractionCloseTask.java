/*
 * Closes the camera handler of the listener's Refraction; DeviceConnectListener queues it to the
 * thread pool on USB disconnect.
 */
package com.brameto.refractiontest;

class RefractionCloseTask implements Runnable
{
    final DeviceConnectListener listener;
    
    RefractionCloseTask(final DeviceConnectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.refraction.cameraHandler.close();
    }
}
