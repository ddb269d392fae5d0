/*
 * Turns the numeric codes that RefractionMeter posts from its worker and timer threads into calls
 * on the RefractionCallBack set from outside. The calls run on the thread whose looper the handler
 * was created on. Each code maps to one callback method. The payload is cast to String for init
 * status and error text, and to Result for a measurement result. The callback field is read fresh
 * for every message, so setting or clearing it affects messages already queued, and a null
 * callback drops the event.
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

class CallbackHandler extends Handler {

    public CallbackHandler(RefractionMeter owner) {
        this.owner = owner;
    }

    private final RefractionMeter owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than the six known ones reach the default branch and are ignored.
        switch (msg.what) {
            case MSG_INIT_STATUS:
                if (owner.callback != null) {
                    owner.callback.initStatus((String) msg.obj);
                }
                break;
            case MSG_START:
                if (owner.callback != null) {
                    owner.callback.start();
                }
                break;
            case MSG_CANCEL:
                if (owner.callback != null) {
                    owner.callback.cancel();
                }
                break;
            case MSG_COMPLETE:
                if (owner.callback != null) {
                    owner.callback.complete();
                }
                break;
            case MSG_RESULT:
                if (owner.callback != null) {
                    owner.callback.result((Result) msg.obj);
                }
                break;
            case MSG_ERROR:
                if (owner.callback != null) {
                    owner.callback.error((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

}
