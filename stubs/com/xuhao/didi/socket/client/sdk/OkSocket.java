/*
 * Stand-in for com.xuhao.didi.socket.client.sdk.OkSocket of OkSocket
 * (com.tonystark.android:socket), which no registry serves.
 */
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.ConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

public class OkSocket {

    /**
     * A new, not yet connected, connection to info.
     */
    public static IConnectionManager open(ConnectionInfo info) {
        return new ConnectionManager(info);
    }
}
