/*
 * Recomputes connectivity through NetWorkState on every broadcast it receives, and stores the
 * result in the shared SgApp.isConnected flag before reacting to it.
 */
package com.elsania.eyehealth.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elsania.eyehealth.base.SgApp;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private InvokeHandler invokeHandler;

    public interface InvokeHandler {
        void invoke(boolean isConnect);
    }

    public void setInvokeHandler(InvokeHandler invokeHandler) {
        this.invokeHandler = invokeHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnect = NetWorkState.getState(context);
        SgApp.isConnected = isConnect;

        // With no handler set, only a loss of connection shows a long toast; a set handler
        // replaces the toast and receives every result, connected or not.
        if (invokeHandler == null) {
            if (!isConnect) {
                Toast.makeText(context, "暂无网络连接，请检查", Toast.LENGTH_LONG).show();
            }
        } else {
            invokeHandler.invoke(isConnect);
        }
    }
}
