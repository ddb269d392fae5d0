/*
 * Adapts one shared BluetoothConnection to IClient as a lazily created process-wide singleton.
 * connect and disconnect stop the connection's reconnect thread before acting. send writes one
 * framed message at a time and uses the connection's sending flag to refuse overlapping sends.
 * State, address and callback all live on the BluetoothConnection; this class only holds the
 * reference to it.
 */
package com.elsania.visualchartcontrol.client;

import app.connect.LengthPrefixedData;
import app.connect.bluetooth.BluetoothConnection;
import app.device.connect.callback.ConnectionCallback;

import android.util.Log;

public class MyBtClient implements IClient {

    public static volatile MyBtClient INSTANCE;

    /**
     * Double-checked locking: the volatile INSTANCE lets the unsynchronized first check skip the
     * lock once the instance exists.
     */
    public static MyBtClient getInstance() {
        if (INSTANCE == null) {
            synchronized (MyBtClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MyBtClient();
                }
            }
        }
        return INSTANCE;
    }

    public BluetoothConnection btClient = new BluetoothConnection();

    @Override
    public void connect(String address) {
        // Auto-reconnect is cleared only when already connected, but the reconnect thread is
        // stopped either way before the new connect.
        if (btClient.state == CONNECTED) {
            btClient.autoReconnect=false;
        }
        btClient.reconnectThread.shutdown();

        btClient.connect(address);
    }

    @Override
    public void disconnect() {
        btClient.autoReconnect = false;
        btClient.reconnectThread.shutdown();
        btClient.closeSocket(false);
    }

    @Override
    public String getAddress() {
        // A null MAC address maps to an empty string, so callers never get null.
        return btClient.macAddress == null ? "" : btClient.macAddress;
    }

    @Override
    public int getConnectStatus() {
        return btClient.state;
    }

    @Override
    public void init(ConnectionCallback callback) {
        btClient.callback = callback;
    }

    @Override
    public void send(LengthPrefixedData content) {
        BluetoothConnection btClient = this.btClient;
        boolean busy;
        if (btClient.sending) {
            Log.i("a.a.a.k.a",
                    "tt_bt checkSend-> \u6b63\u5728\u53d1\u9001\u5176\u5b83\u6570\u636e,\u8bf7\u7a0d\u540e\u518d\u53d1...");
            busy = true;
        } else {
            busy = false;
        }

        // A send made while another is in progress is logged and dropped, not queued, and the
        // caller gets no signal.
        if (!busy) {
            btClient.sending = true;
            try {
                // frame: a zero header word, the payload length, then the payload
                btClient.outputStream.writeInt(0);
                btClient.outputStream.writeInt(content.getContent().length);
                btClient.outputStream.write(content.getContent());
                btClient.outputStream.flush();
                btClient.notifyState(MSG_WRITE, "\u53d1\u9001\u77ed\u6d88\u606f\uff1a" + content);
            } catch (Throwable tr) {
                // Any write failure closes the socket, and the exception is logged rather than
                // rethrown, so sending is still reset below.
                btClient.closeSocket(true);
                Log.e("a.a.a.k.a",
                        "tt_bt-> \u53d1\u9001\u6d88\u606f\u5f02\u5e38,\u65ad\u5f00\u84dd\u7259" + tr.toString());
            }
            btClient.sending = false;
        }
    }
}
