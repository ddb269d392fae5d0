/*
 * Stand-in for com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter of OkSocket
 * (com.tonystark.android:socket), which no registry serves. Connection events, called on the main
 * thread; every method does nothing until overridden. action names the event.
 */
package com.xuhao.didi.socket.client.sdk.client.action;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public abstract class SocketActionAdapter {

    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
    }

    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
    }

    /**
     * One frame received: 4-byte big-endian body length, then the body.
     */
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
    }

    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
    }

    /**
     * e is null when disconnect() was called, else the cause (an I/O error or the exception given
     * to disconnect(Exception)).
     */
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
    }
}
