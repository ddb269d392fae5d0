/*
 * Delivers RefractionTriple's message codes to its callback on the handler's looper thread, using
 * RefractionMeter's code values. Init status and error payloads are cast to String. A result
 * arrives as a list whose first three Result entries are passed to a three-argument result call.
 * Each branch skips the call when no callback is set, and codes without a case are ignored.
 */
package com.brameto.refractiontest;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import static com.brameto.refractiontest.RefractionMeter.MSG_CANCEL;
import static com.brameto.refractiontest.RefractionMeter.MSG_COMPLETE;
import static com.brameto.refractiontest.RefractionMeter.MSG_ERROR;
import static com.brameto.refractiontest.RefractionMeter.MSG_INIT_STATUS;
import static com.brameto.refractiontest.RefractionMeter.MSG_RESULT;
import static com.brameto.refractiontest.RefractionMeter.MSG_START;

class TripleCallbackHandler extends Handler {

    public TripleCallbackHandler(RefractionTriple owner) {
        this.owner = owner;
    }

    private final RefractionTriple owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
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
                    // The payload must be an ArrayList of Result with at least three entries; the
                    // cast is unchecked, and get throws IndexOutOfBoundsException when fewer
                    // entries are present.
                    ArrayList<Result> resultList = (ArrayList<Result>) msg.obj;
                    owner.callback.result(resultList.get(0), resultList.get(1), resultList.get(2));
                }
                break;
            case MSG_ERROR:
                if (owner.callback != null) {
                    owner.callback.error((String) msg.obj);
                }
                break;
        }
    }

}
