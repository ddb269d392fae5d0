/*
 * Drives a socket connection on port 8080 through the shared SocketManager singleton, presenting
 * it as an IClient. connect reuses, redirects or freshly opens the manager's connection, depending
 * on the stored device address. disconnect tears the connection down and clears it, so the next
 * connect opens a new one. init installs a SocketEventListener on the manager that updates
 * connectStatus and relays connection, read and write events to the callback through VccApp.runUi.
 */
package com.elsania.visualchartcontrol.client;

import app.connect.LengthPrefixedData;
import app.connect.RedirectException;
import app.connect.SocketEventListener;
import app.connect.SocketManager;
import app.device.connect.callback.ConnectionCallback;

import android.text.TextUtils;

import com.elsania.visualchartcontrol.VccApp;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

public class MySocketClient implements IClient {

    public static volatile MySocketClient INSTANCE;

    public static MySocketClient getInstance() {
        if (INSTANCE == null) {
            synchronized (MySocketClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MySocketClient();
                }
            }
        }
        return INSTANCE;
    }

    public int connectStatus = IClient.DISCONNECTED;
    public ConnectionCallback mSocketActionListener;

    /**
     * 连接socket
     *
     * @param address 要连接的网络ip地址
     */
    public void connect(final String address) {
        // Status and onConnecting are set before any branch; the early return for an address that
        // is already connected then sets CONNECTED and fires onConnected. init must run first,
        // since a method reference on a null listener throws.
        connectStatus = IClient.CONNECTING;
        VccApp.runUi(mSocketActionListener::onConnecting);
        SocketManager manager = SocketManager.getInstance();
        // Example: moving from A to B while A is connected stores B and disconnects with a
        // RedirectException holding B. If A is known but not connected, the existing manager is
        // switched to B and reconnected. With no earlier address or no manager, B is stored and a
        // new connection is opened below.
        if (!TextUtils.equals(address, manager.deviceAddress)) {
            if (manager.deviceAddress != null) {
                IConnectionManager connection = manager.connectionManager;
                if (connection != null) {
                    manager.deviceAddress = address;
                    if (connection.isConnect()) {
                        // close the current connection, carrying the new target in the exception
                        manager.connectionManager.getReconnectionManager().addIgnoreException(RedirectException.class);
                        manager.connectionManager.disconnect(new RedirectException(new ConnectionInfo(address, 8080)));
                        return;
                    }
                    manager.connectionManager.switchConnectionInfo(new ConnectionInfo(address, 8080));
                    manager.connectionManager.connect();
                    return;
                }
            }
            manager.deviceAddress = address;
        } else {
            // Same address: an open connection is reported as CONNECTED at once without
            // reconnecting, and a closed but existing manager just reconnects.
            IConnectionManager connection = manager.connectionManager;
            if (connection != null && connection.isConnect()) {
                connectStatus = IClient.CONNECTED;
                VccApp.runUi(mSocketActionListener::onConnected);
                return;
            }
            IConnectionManager current = manager.connectionManager;
            if (current != null) {
                current.connect();
                return;
            }
        }
        // Reached only when no usable manager exists. It builds one with a 20000 ms pulse
        // frequency and connection holden enabled, then registers SocketManager's actionAdapter
        // before connecting.
        manager.connectionManager = OkSocket.open(new ConnectionInfo(address, 8080));
        OkSocketOptions option = manager.connectionManager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(option);
        builder.setPulseFrequency(20000L);
        builder.setConnectionHolden(true);
        manager.connectionManager.option(builder.build());
        manager.connectionManager.registerReceiver(manager.actionAdapter);
        manager.connectionManager.connect();
    }

    public void disconnect() {
        // Status drops to DISCONNECTED first, even when no connection exists.
        connectStatus = IClient.DISCONNECTED;
        SocketManager manager = SocketManager.getInstance();
        IConnectionManager connection = manager.connectionManager;
        if (connection != null) {
            // The receiver is unregistered before disconnect(), so events from this teardown are
            // not delivered to actionAdapter.
            connection.getReconnectionManager().detach();
            manager.connectionManager.unRegisterReceiver(manager.actionAdapter);
            manager.connectionManager.getReconnectionManager().removeAll();
        }
        IConnectionManager current = manager.connectionManager;
        if (current != null && current.isConnect()) {
            manager.connectionManager.disconnect();
        }
        // Nulling the manager sends the next connect down the open path. For example, after
        // disconnecting from A, connect(A) finds no manager and opens afresh, and connect(B)
        // stores B and does the same.
        if (manager.connectionManager != null) {
            manager.connectionManager = null;
        }
    }

    @Override
    public String getAddress() {
        // This may be null before any connect, because unlike the Bluetooth client it is not
        // mapped to an empty string.
        return SocketManager.getInstance().deviceAddress;
    }

    @Override
    public int getConnectStatus() {
        return connectStatus;
    }

    @Override
    public void init(ConnectionCallback callback) {
        mSocketActionListener = callback;
        // The listener closes over the callback parameter, so each init call replaces both the
        // stored callback and the manager's listener.
        SocketManager.getInstance().listener = new SocketEventListener() {
            @Override
            public void onConnectionSuccess(ConnectionInfo info, String action) {
                connectStatus = IClient.CONNECTED;
                VccApp.runUi(callback::onConnected);
            }

            @Override
            public void onDisconnection(ConnectionInfo info, String action, Exception e) {
                connectStatus = IClient.DISCONNECTED;
                VccApp.runUi(callback::onDisconnected);
            }

            @Override
            public void onConnectionFailed(ConnectionInfo info, String action, Exception e) {
                // A failed connect reaches the callback as onDisconnected, the same as a dropped
                // connection.
                super.onConnectionFailed(info, action, e);
                connectStatus = IClient.DISCONNECTED;
                VccApp.runUi(callback::onDisconnected);
            }

            @Override
            public void onReadResponse(ConnectionInfo info, String action, OriginalData e) {
                // The body bytes are read here, so the posted lambda holds only the array.
                byte[] bytes = e.getBodyBytes();
                VccApp.runUi(() -> callback.onDataReceived(bytes));
            }

            @Override
            public void onWriteResponse(ConnectionInfo info, String action, ISendable data) {
                super.onWriteResponse(info, action, data);
                VccApp.runUi(callback::onDataSent);
            }
        };
    }

    @Override
    public void send(LengthPrefixedData content) {
        // With no manager, which happens before connect or after disconnect, the content is
        // silently dropped.
        IConnectionManager connection = SocketManager.getInstance().connectionManager;
        if (connection != null) {
            connection.send(content);
        }
    }
}
