/*
 * Stand-in for the connection of OkSocket (com.tonystark.android:socket), which no registry
 * serves. A TCP client on java.net.Socket. Frames read from the server are a 4-byte big-endian body
 * length followed by the body; a background thread reads them and each goes to
 * onSocketReadResponse. Receivers are called on the main thread.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ConnectionManager implements IConnectionManager {

    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_COMPLETE = "action_read_complete";
    public static final String ACTION_WRITE_COMPLETE = "action_write_complete";

    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final long RECONNECT_DELAY_MS = 10000;
    /**
     * Writes of all connections, one after the other, off the caller's thread.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkSocket-writer");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile ConnectionInfo info;
    private volatile OkSocketOptions options = OkSocketOptions.getDefault();
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final ReconnectionManager reconnection = new ReconnectionManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Socket socket;
    private boolean connecting;

    public ConnectionManager(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public void option(OkSocketOptions options) {
        // The options are stored and returned by getOption, but nothing here reads them. The
        // connect timeout, frame layout and pulse stay fixed, unlike OkSocket, where these options
        // set them.
        this.options = options;
    }

    @Override
    public void registerReceiver(SocketActionAdapter receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter receiver) {
        receivers.remove(receiver);
    }

    @Override
    public void switchConnectionInfo(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public ReconnectionManager getReconnectionManager() {
        return reconnection;
    }

    @Override
    public synchronized boolean isConnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public synchronized void connect() {
        if (connecting || socket != null) {
            return;
        }
        connecting = true;
        final ConnectionInfo target = info;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead(target);
            }
        }, "OkSocket-" + target);
        reader.setDaemon(true);
        reader.start();
    }

    private void connectAndRead(ConnectionInfo target) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(target.getIp(), target.getPort()), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            closeQuietly(s);
            synchronized (this) {
                connecting = false;
            }
            dispatchEnd(target, ACTION_CONNECTION_FAILED, e);
            return;
        }
        synchronized (this) {
            connecting = false;
            socket = s;
        }
        dispatch(new Event() {
            @Override
            public void to(SocketActionAdapter r, ConnectionInfo i) {
                r.onSocketConnectionSuccess(i, ACTION_CONNECTION_SUCCESS);
            }
        }, target);
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length < 0) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] body = new byte[length];
                in.readFully(body);
                final OriginalData data = new OriginalData(body);
                dispatch(new Event() {
                    @Override
                    public void to(SocketActionAdapter r, ConnectionInfo i) {
                        r.onSocketReadResponse(i, ACTION_READ_COMPLETE, data);
                    }
                }, target);
            }
        } catch (IOException e) {
            if (drop(s)) {
                dispatchEnd(target, ACTION_DISCONNECTION, e);
            }
        }
    }

    @Override
    public void send(final ISendable sendable) {
        // Writes from every connection share the one WRITER thread, so a slow write on one socket
        // holds up sends on another. The library gives each connection its own writer thread.
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                Socket s;
                synchronized (ConnectionManager.this) {
                    s = socket;
                }
                if (s == null) {
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(sendable.parse());
                    out.flush();
                    dispatch(new Event() {
                        @Override
                        public void to(SocketActionAdapter r, ConnectionInfo i) {
                            r.onSocketWriteResponse(i, ACTION_WRITE_COMPLETE, sendable);
                        }
                    }, info);
                } catch (IOException e) {
                    if (drop(s)) {
                        dispatchEnd(info, ACTION_DISCONNECTION, e);
                    }
                }
            }
        });
    }

    @Override
    public void disconnect() {
        disconnect(null);
    }

    @Override
    public void disconnect(Exception e) {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s != null && drop(s)) {
            dispatchEnd(info, ACTION_DISCONNECTION, e);
        }
    }

    /**
     * Closes s if it is still the connection's socket; returns whether it was.
     */
    private synchronized boolean drop(Socket s) {
        if (socket != s) {
            return false;
        }
        socket = null;
        closeQuietly(s);
        return true;
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private interface Event {
        void to(SocketActionAdapter receiver, ConnectionInfo info);
    }

    private void dispatch(final Event event, final ConnectionInfo target) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter r : receivers) {
                    event.to(r, target);
                }
            }
        });
    }

    /**
     * A failed connect or a disconnection; afterwards, on the main thread, a reconnect is planned
     * if the reconnection manager asks for one.
     */
    private void dispatchEnd(final ConnectionInfo target, final String action, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter r : receivers) {
                    if (ACTION_CONNECTION_FAILED.equals(action)) {
                        r.onSocketConnectionFailed(target, action, e);
                    } else {
                        r.onSocketDisconnection(target, action, e);
                    }
                }
                if (reconnection.shouldReconnect(e)) {
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (reconnection.isAttached()) {
                                connect();
                            }
                        }
                    }, RECONNECT_DELAY_MS);
                }
            }
        });
    }
}
