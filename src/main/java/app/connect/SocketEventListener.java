/*
 * Receiver for socket events forwarded by SocketManager; subclasses must handle connection
 * success, reads and disconnection, while write responses and connection failures default to
 * no-ops.
 */
package app.connect;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public abstract class SocketEventListener {
    public abstract void onConnectionSuccess(ConnectionInfo info, String action);
    public void onWriteResponse(ConnectionInfo info, String action, ISendable sendable) {}
    public abstract void onReadResponse(ConnectionInfo info, String action, OriginalData data);
    public  void onConnectionFailed(ConnectionInfo info, String action, Exception e) {}
    public abstract void onDisconnection(ConnectionInfo info, String action, Exception e);
}
