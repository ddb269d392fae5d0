/*
 * Declares the connection contract that the Bluetooth and socket clients implement, with the
 * message-type and connection-state constants their status values use.
 */
package com.elsania.visualchartcontrol.client;

import app.connect.LengthPrefixedData;
import app.device.connect.callback.ConnectionCallback;

public interface IClient {
    // message types
    int MSG_READ = 3;
    int MSG_WRITE = 4;
    // connection states
    int DISCONNECTED = 0;
    int CONNECTED = 1;
    int CONNECTING = 2;

    void connect(String address);

    void disconnect();

    String getAddress();

    int getConnectStatus();

    /**
     * Implementations keep this callback for later connection events, so call it before connect.
     */
    void init(ConnectionCallback callback);

    void send(LengthPrefixedData content);
}
