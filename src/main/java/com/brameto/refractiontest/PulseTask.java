/*
 * Timer task that raises the camera control value, holds it for about 100 ms and lowers it again;
 * RefractionMeter schedules it every 1500 ms during a measurement.
 */
package com.brameto.refractiontest;

import java.util.TimerTask;

class PulseTask extends TimerTask {

    public PulseTask(RefractionMeter owner) {
        this.owner = owner;
    }

    private final RefractionMeter owner;

    @Override
    public void run() {
        owner.setControlFlag(true);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.setControlFlag(false);
    }
}
