/*
 * Timer task that polls the owner's IO input. A zero reading counts toward a fault streak and
 * fires the button action once at least ten polls have passed since the last trigger. A non-zero
 * reading resets the streak.
 */
package com.brameto.refractiontest;

import android.os.Message;

import java.util.TimerTask;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;

class RefractionAPollTask extends TimerTask {
    final RefractionA owner;

    RefractionAPollTask(RefractionA owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int ret = owner.getIoValue();
        if (ret == 0) {
            owner.unusedState ++;
            if (owner.ioState >= 10) {
                owner.ioState = 0;
                owner.onButtonClicked();
            }
        } else {
            owner.unusedState = 0;
        }
        // The input held low for too many consecutive polls is treated as a fault
        if (owner.unusedState >= 10) {
            owner.stopListenIoState();
            owner.stop();
            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "IO Error"));
        }
        owner.ioState++;
        // The modulo keeps ioState from overflowing int: after 1999999999 it wraps to 0.
        owner.ioState = owner.ioState % 2000000000;
    }
}
