/*
 * Turns RefractionMeter message codes into calls on the Refraction's callback. Init status and
 * error carry a String in obj, result carries a Result, and start, cancel and complete carry
 * nothing. The no-argument Handler constructor binds it to the looper of the thread that creates
 * it, so the callback methods run on that thread.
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

class RefractionHandler extends Handler
{
    final Refraction refraction;
    
    RefractionHandler(final Refraction refraction) {
        this.refraction = refraction;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // A null callback drops the message without error, and codes not listed are ignored. Each
        // cast must match what the sender put in obj, or a ClassCastException is thrown on the
        // handler thread.
        switch (msg.what) {
            case MSG_INIT_STATUS: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.initStatus((String)msg.obj);
                    break;
                }
                break;
            }
            case MSG_START: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.start();
                    break;
                }
                break;
            }
            case MSG_CANCEL: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.cancel();
                    break;
                }
                break;
            }
            case MSG_COMPLETE: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.complete();
                    break;
                }
                break;
            }
            case MSG_RESULT: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.result((Result)msg.obj);
                    break;
                }
                break;
            }
            case MSG_ERROR: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.error((String)msg.obj);
                    break;
                }
                break;
            }
        }
    }
}
