/*
 * Periodic IO check for RefractionB, counting the same way as StatusCheckTask. A read of 0 counts
 * toward an error, and once ioPollCount has reached 10 it also triggers onButtonClicked and
 * restarts that count. Ten consecutive reads of 0 stop IO listening and the alarm and post "IO
 * Error".
 */
package com.brameto.refractiontest;

import android.os.Message;

import java.util.TimerTask;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;

class IoWatchdogTask extends TimerTask {

    public IoWatchdogTask(RefractionB owner) {
        this.owner = owner;
    }

    private final RefractionB owner;

    @Override
    public void run() {
        int state = owner.readIoState();
        if (state == 0) {
            owner.warningCount++;
            if (owner.ioPollCount >= 10) {
                owner.ioPollCount = 0;
                owner.onButtonClicked();
            }
        } else {
            owner.warningCount = 0;
        }

        if (owner.warningCount >= 10) {
            owner.stopListenIO();
            owner.stopAlarm();
            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "IO Error"));
        }
        owner.ioPollCount++;
        // Wraps the counter below 2000000000 so the increment never overflows int.
        owner.ioPollCount %= 2000000000;
    }

}
