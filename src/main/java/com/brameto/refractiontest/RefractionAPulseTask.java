/*
 * Timer task that switches the owner's hue output on, sleeps about 100 ms on the timer thread,
 * then switches it off even if the sleep was interrupted.
 */
package com.brameto.refractiontest;

import java.util.TimerTask;

class RefractionAPulseTask extends TimerTask {
    final RefractionA owner;

    RefractionAPulseTask(RefractionA owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setHue(true);
        try{
            Thread.sleep(100L);

        }catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.setHue(false);
    }
}
