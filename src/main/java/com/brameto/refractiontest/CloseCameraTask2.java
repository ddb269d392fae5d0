package com.brameto.refractiontest;

class CloseCameraTask2 implements Runnable
{
    final DeviceConnectListener listener;
    
    CloseCameraTask2(final DeviceConnectListener listener) {
        this.listener = listener;
    }
    
    /**
     * Queued by onDisconnect so the close runs on a pool thread.
     */
    @Override
    public void run() {
        listener.refraction.cameraHandler.close();
    }
}
