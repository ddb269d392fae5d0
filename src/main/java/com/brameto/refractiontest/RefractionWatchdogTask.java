/*
 * Timer task that polls the owner's IO input. A zero reading adds to warnCount and toggles
 * measurement once ioCount has reached ten since the last toggle. A non-zero reading resets
 * warnCount. Ten consecutive zero readings stop IO listening and measurement and post an "IO
 * Error" message to the UI handler.
 */
package com.brameto.refractiontest;

import android.os.Message;

import java.util.TimerTask;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;

class RefractionWatchdogTask extends TimerTask {
    final Refraction owner;

    RefractionWatchdogTask(Refraction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int ret = owner.readIoState();
        if (ret == 0) {
            owner.warnCount ++;
            LogUtil2.log(Refraction.TAG, "getIOStatus Clicked ========== " + owner.ioCount);
            // ioCount is reset here and incremented at the end of every run, so toggles are at
            // least ten polls apart.
            if (owner.ioCount >= 10) {
                owner.ioCount = 0;
                owner.toggleMeasure();
            }
        } else {
            owner.warnCount = 0;
        }
        // The input held low for too many consecutive polls is treated as a fault
        if (owner.warnCount >= 10) {
            LogUtil2.log(Refraction.TAG, "持续按压为非正常操作");
            owner.stopListenIo();
            owner.stopMeasure();
            owner.uiHandler.sendMessage(Message.obtain(owner.uiHandler, MSG_ERROR, "IO Error"));
        }
        owner.ioCount++;
        // The modulo keeps ioCount from overflowing int: after 1999999999 it wraps to 0.
        owner.ioCount = owner.ioCount % 2000000000;
    }
}
