/*
 * Handler that forwards status messages to the owner's callback on the handler's thread.
 * Init-status and error messages carry a String in obj, and result messages carry a Result. Start,
 * complete and cancel carry nothing. Each case checks the callback for null, so messages that
 * arrive with no callback set are dropped. Unknown what codes match no case and are ignored.
 */
package com.brameto.refractiontest;

import android.os.Handler;
import android.os.Message;

import static com.brameto.refractiontest.RefractionMeter.MSG_CANCEL;
import static com.brameto.refractiontest.RefractionMeter.MSG_COMPLETE;
import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;
import static com.brameto.refractiontest.RefractionMeter.MSG_INIT_STATUS;
import static com.brameto.refractiontest.RefractionMeter.MSG_RESULT;
import static com.brameto.refractiontest.RefractionMeter.MSG_START;

class RefractionBHandler extends Handler {
    final RefractionB owner;

    RefractionBHandler(RefractionB owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0 init, 1 start, 2 cancel, 3 complete, 4 result, 5 error
        switch (msg.what) {
            case MSG_INIT_STATUS:
                if (owner.callback != null) {
                    // The cast relies on senders putting a String in obj; any other type throws
                    // ClassCastException here.
                    owner.callback.initStatus((String) msg.obj);
                }
                break;
            case MSG_START:
                if (owner.callback != null) {
                    owner.callback.start();
                }
                break;
            case MSG_COMPLETE:
                if (owner.callback != null) {
                    owner.callback.complete();
                }
                break;
            case MSG_ERROR:
                if (owner.callback != null) {
                    owner.callback.error((String) msg.obj);
                }
                break;
            case MSG_RESULT:
                if (owner.callback != null) {
                    // Result messages must carry a Result object, or this cast fails.
                    owner.callback.result((Result) msg.obj);
                }
                break;
            case MSG_CANCEL:
                if (owner.callback != null) {
                    owner.callback.cancel();
                }
                break;
        }
    }
}
