/*
 * Timer task that startStatusTimer runs every 100 ms to poll the camera status. A status of
 * exactly 0 counts as idle and, once toggleCount has reached 10, also toggles capture; any other
 * value clears the idle count. Ten consecutive idle polls stop the timer, reset the meter and post
 * "IO Error".
 */
package com.brameto.refractiontest;

import android.os.Message;

import java.util.TimerTask;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;

class StatusCheckTask extends TimerTask {

    public StatusCheckTask(RefractionMeter owner) {
        super();
        this.owner = owner;
    }

    private final RefractionMeter owner;

    @Override
    public void run() {
        int state = owner.getStatus();
        if (state == 0) {
            owner.idleCount++;
            if (owner.toggleCount >= 10) {
                owner.toggleCount = 0;
                owner.toggleCapture();
            }
        } else {
            owner.idleCount = 0;
        }

        if (owner.idleCount >= 10) {
            // Example: ten zero reads in a row, about one second at 100 ms, bring idleCount to 10;
            // the timer is stopped first, so this branch fires once.
            owner.stopStatusTimer();
            owner.reset();
            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "IO Error"));
        }
        owner.toggleCount++;
        // Wraps below 2000000000 so the increment cannot overflow int.
        owner.toggleCount %= 2000000000;
    }

}
