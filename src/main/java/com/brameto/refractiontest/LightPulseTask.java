/*
 * Timer task that turns the refraction hue on, sleeps 100 ms on the timer thread and turns it off,
 * giving one short pulse per run; an interrupt only shortens the pause before the hue is turned
 * off.
 */
package com.brameto.refractiontest;

import java.util.TimerTask;

class LightPulseTask extends TimerTask
{
    final Refraction refraction;
    
    LightPulseTask(final Refraction refraction) {
        this.refraction = refraction;
    }
    
    @Override
    public void run() {
        this.refraction.setHue(true);
        try {
            Thread.sleep(100L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.refraction.setHue(false);
    }
}
