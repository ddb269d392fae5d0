/*
 * Timer task that polls RefractionTriple.getIoStatus and treats a reading of 0 as a press. A press
 * toggles measurement only when at least 10 ticks have passed since the last toggle. After 10
 * consecutive zero readings it stops listening and measuring and posts an error.
 */
package com.brameto.refractiontest;

import android.os.Message;

import java.util.TimerTask;

import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;

class IoPollTask extends TimerTask {

    final RefractionTriple owner;

    IoPollTask(RefractionTriple triple) {
        super();
        owner = triple;
    }

    @Override
    public void run() {
        if (owner.getIoStatus() == 0) {
            owner.errorCount ++;
            DebugLogger.log(RefractionTriple.TAG, "getIOStatus Clicked ========== " + owner.ioCounter);
            // With the 100 ms period set in startListenIo, 10 ticks allow at most one toggle per
            // second.
            if (owner.ioCounter >= 10) {
                owner.ioCounter = 0;
                this.owner.onButtonClicked();
            }
        } else {
            owner.errorCount = 0;
        }
        if (owner.errorCount >= 10) {
            DebugLogger.log(RefractionTriple.TAG, "持续按压为非正常操作");
            this.owner.stopListenIo();
            this.owner.stopMeasure();
            // 5: error message for the callback handler
            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_ERROR, "IO Error"));
        }
        this.owner.ioCounter += 1;
        // Wraps the counter well before int overflow.
        this.owner.ioCounter = this.owner.ioCounter % 2000000000;
    }

}
