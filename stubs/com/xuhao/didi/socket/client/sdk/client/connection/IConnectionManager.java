/*
 * Stand-in for com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager of OkSocket
 * (com.tonystark.android:socket), which no registry serves. One client connection, from
 * OkSocket.open; ConnectionManager implements it.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

public interface IConnectionManager {

    OkSocketOptions getOption();

    void option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter receiver);

    void unRegisterReceiver(SocketActionAdapter receiver);

    /**
     * Connects in the background; the result goes to onSocketConnectionSuccess or
     * onSocketConnectionFailed. Does nothing while connected or connecting.
     */
    void connect();

    /**
     * Closes the connection; receivers get onSocketDisconnection with a null exception.
     */
    void disconnect();

    /**
     * Closes the connection; receivers get onSocketDisconnection with e.
     */
    void disconnect(Exception e);

    /**
     * The server the next connect() goes to.
     */
    void switchConnectionInfo(ConnectionInfo info);

    boolean isConnect();

    /**
     * Writes sendable.parse() in the background, then onSocketWriteResponse. Dropped when not
     * connected.
     */
    void send(ISendable sendable);

    ReconnectionManager getReconnectionManager();
}
