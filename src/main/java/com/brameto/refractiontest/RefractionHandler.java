package com.brameto.refractiontest;

import android.os.Handler;
import android.os.Message;

/**
 * Message codes: 0 initStatus, 1 start, 2 cancel, 3 complete, 4 result, 5 error.
 */
class RefractionHandler extends Handler
{
    final Refraction refraction;
    
    RefractionHandler(final Refraction refraction) {
        this.refraction = refraction;
    }
    
    /**
     * Uses the implicit Handler() constructor, so messages run on the looper of the thread that
     * created it.
     */
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Messages are dropped while callback is null. Codes 0 and 5 need a String in obj and code
        // 4 needs a Result, or the cast throws.
        switch (msg.what) {
            case 0: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.initStatus((String)msg.obj);
                    break;
                }
                break;
            }
            case 1: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.start();
                    break;
                }
                break;
            }
            case 2: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.cancel();
                    break;
                }
                break;
            }
            case 3: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.complete();
                    break;
                }
                break;
            }
            case 4: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.result((Result)msg.obj);
                    break;
                }
                break;
            }
            case 5: {
                if (this.refraction.callback != null) {
                    this.refraction.callback.error((String)msg.obj);
                    break;
                }
                break;
            }
        }
    }
}
