/*
 * Runtime exception carrying the ConnectionInfo that SocketManager switches to and reconnects with
 * on disconnection.
 */
package app.connect;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public class RedirectException extends RuntimeException {
    public ConnectionInfo redirectInfo;

    public RedirectException(ConnectionInfo redirectInfo) {
        this.redirectInfo = redirectInfo;
    }
}
