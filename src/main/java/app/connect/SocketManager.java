/*
 * Single shared bridge between the socket library's connection manager and one
 * SocketEventListener. Its action adapter logs each socket event and forwards it to the listener
 * when one is set. A disconnection caused by RedirectException is handled here by switching the
 * connection info and reconnecting, so the listener sees no disconnection for it.
 */
package app.connect;

import android.util.Log;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

public class SocketManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SocketManager instance;
    /**
     * Must be set before a RedirectException disconnection arrives, since the redirect path calls
     * it directly.
     */
    public IConnectionManager connectionManager = null;
    /**
     * Only one listener is held; with none set, events are just logged.
     */
    public SocketEventListener listener;
    public String deviceAddress;
    public SocketActionAdapter actionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            Log.i(getTag(), "tt_bt onSocketConnectionSuccess-> ");
            if (listener != null) {
                listener.onConnectionSuccess(info, action);
            }
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            super.onSocketConnectionFailed(info, action, e);
            Log.i(getTag(), "tt_bt onSocketConnectionFailed-> ");
            if (listener != null) {
                listener.onConnectionFailed(info, action, e);
            }
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            Log.i(getTag(), "tt_bt onSocketReadResponse-> ");
            if (listener != null) {
                listener.onReadResponse(info, action, data);
            }

        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            Log.i(getTag(), "tt_bt onSocketWriteResponse-> ");
            if (listener != null) {
                listener.onWriteResponse(info, action, data);
            }

        }


        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            // The exception decides the path: RedirectException reconnects, while any other
            // exception or a null one (manual disconnect) reaches the listener.
            super.onSocketDisconnection(info, action, e); // 调用父类方法
            Log.i(getTag(), "tt_bt onSocketDisconnection-> ");
            if (e != null) {
                if (e instanceof RedirectException) {
                    Log.d("socket", "正在重定向连接(Redirect Connecting)...");
                    // Switching the info before connect() makes the new connection use the
                    // redirect target.
                    connectionManager.switchConnectionInfo(((RedirectException) e).redirectInfo);
                    connectionManager.connect();
                } else {
                    Log.d("socket", "异常断开(Disconnected with exception):" + e.getMessage());
                    if (listener != null) {
                        listener.onDisconnection(info, action, e);
                    }
                }
            } else {
                Log.d("socket", "正常断开(Disconnect Manually)");
                if (listener != null) {
                    listener.onDisconnection(info, action, e);
                }
            }
        }
    };

    public static String getTag() {
        return "f";
    }

    public static SocketManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // stops two threads that both passed the first from each constructing one.
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

}
