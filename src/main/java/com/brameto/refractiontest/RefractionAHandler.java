package com.brameto.refractiontest;

import android.os.Handler;
import android.os.Message;

/**
 * Passes status messages to the owner's callback on this handler's looper. If no callback is set,
 * the message is dropped.
 */
class RefractionAHandler extends Handler {
    final RefractionA owner;

    RefractionAHandler(RefractionA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0 init, 1 start, 2 cancel, 3 complete, 4 result, 5 error
        switch (msg.what) {
            case 0:
                if (owner.callback != null) {
                    owner.callback.initStatus((String) msg.obj);
                }
                break;
            case 1:
                if (owner.callback != null) {
                    owner.callback.start();
                }
                break;
            case 3:
                if (owner.callback != null) {
                    owner.callback.complete();
                }
                break;
            case 5:
                if (owner.callback != null) {
                    owner.callback.error((String) msg.obj);
                }
                break;
            case 4:
                if (owner.callback != null) {
                    owner.callback.result((Result) msg.obj);
                }
                break;
            case 2:
                if (owner.callback != null) {
                    owner.callback.cancel();
                }
                break;
        }
    }
}
