/*
 * Timer task that makes one pulse: hue is set to 1, held for 100 ms, then set back to 0.
 * startWarning repeats it every 1500 ms.
 */
package com.brameto.refractiontest;

import java.util.TimerTask;

class IoWarningTask extends TimerTask {
    final RefractionTriple owner;

    IoWarningTask(RefractionTriple triple) {
        owner = triple;
    }

    @Override
    public void run() {
        owner.setHueValue(true);
        try {
            Thread.sleep( 100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.setHueValue(false);
    }
}
