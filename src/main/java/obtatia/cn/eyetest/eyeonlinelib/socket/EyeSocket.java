/*
 * Wraps one blocking TCP connection that the constructor opens, so a created instance is already
 * connected or construction has thrown IOException. A host that looks like a dotted IPv4 address
 * is used as it is, and any other host is resolved by name. The same 10 s limit bounds the connect
 * and every later read. Callers read through getResponse and write through getRequest, check
 * liveness with isValid or isReadable, and release the connection with absoluteClose.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import obtatia.cn.eyetest.eyeonlinelib.utils.LogUtil;

public class EyeSocket {
    private Socket httpSocket;
    private String host;
    private int port;
    private SocketInputReader socketResponseOut;
    private CountingOutputStream socketRequestIn;

    /**
     * Milliseconds, used both as the connect timeout and as the read timeout set after connecting.
     */
    private static final int TIME_OUT = 10000;
    private static final String IpMatch = "^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$";
    private static final String TAG = EyeSocket.class.getSimpleName();

    public Socket getRealSocket() {
        return httpSocket;
    }

    public EyeSocket(String ip, int port) throws IOException {
        host = ip;
        this.port = port;
        LogUtil.d(TAG, "Host: " + host);
        LogUtil.d(TAG, "Port: " + port);
        InetSocketAddress inetAddress;
        if (host.matches(IpMatch)) {
            inetAddress = new InetSocketAddress(host, port);
        } else {
            InetAddress address = InetAddress.getByName(host);
            inetAddress = new InetSocketAddress(address.getHostAddress(), this.port);
        }
        httpSocket = new Socket();
        LogUtil.d(TAG, "do connect EyeSocket ===== begin------" + System.currentTimeMillis() + " thread = " + Thread.currentThread().getName());
        httpSocket.connect(inetAddress, TIME_OUT);
        LogUtil.d(TAG, "do connect EyeSocket ===== end------" + System.currentTimeMillis() + " thread = " + Thread.currentThread().getName());
        // Guards against a socket that connected but is already closed or half shut down, so the
        // streams below are only taken from a usable socket.
        if (!isValid()) {
            throw new IOException("HttpSocket:: socket is not connected or is closed.");
        }
        httpSocket.setSoTimeout(TIME_OUT);
        socketResponseOut = new SocketInputReader(httpSocket.getInputStream());

        socketRequestIn = new CountingOutputStream(httpSocket.getOutputStream());
    }

    public boolean isValid() {
        return null != httpSocket &&
                httpSocket.isConnected() &&
                !httpSocket.isClosed() &&
                !httpSocket.isInputShutdown() &&
                !httpSocket.isOutputShutdown();
    }

    public SocketInputReader getResponse() {
        return socketResponseOut;
    }

    public CountingOutputStream getRequest() {
        return socketRequestIn;
    }


    /**
     * Only flushes pending output and drops both stream references, and the socket itself stays
     * open. Flush errors are logged, not thrown.
     */
    public void close() {
        if (null != socketResponseOut) {
            socketResponseOut = null;
        }
        if (null != socketRequestIn) {
            try {
                socketRequestIn.flush();
            } catch (IOException e) {
                LogUtil.w("EyeSocket", toString() + " flush to client error::", e);
            }
            socketRequestIn = null;
        }
    }


    /**
     * close() has already nulled both stream fields, so the stream branches below are skipped and
     * closing the socket ends the connection, which also closes its streams. Each step swallows
     * its exception and still nulls the field.
     */
    public void absoluteClose() {
        close();
        try {
            if (null != socketResponseOut) {
                socketResponseOut.close();
                socketResponseOut = null;
            }

        } catch (Exception e) {
            socketResponseOut = null;
            LogUtil.w("EyeSocket", toString() + " close http socket current in stream issue", e);
        }
        try {
            if (null != socketRequestIn) {
                socketRequestIn.close();
                socketRequestIn = null;
            }
        } catch (Exception e) {
            socketRequestIn = null;
            LogUtil.w("EyeSocket", toString() + " close http socket current out stream issue", e);
        }

        try {
            if (null != httpSocket) {
                httpSocket.close();
                httpSocket = null;
            }
        } catch (Exception e) {
            LogUtil.w("EyeSocket", toString() + " close http socket issue", e);
            httpSocket = null;
        }
    }

    /**
     * Probes the connection with a one-byte read under a 1 ms timeout. A timeout means the
     * connection is open with nothing pending and returns true. End of stream (-1), an unexpected
     * byte (which is consumed) or any other IOException returns false.
     */
    public boolean isReadable() {
        if (!isValid()) {
            return false;
        }
        int oldTimeout = 0;
        try {
            oldTimeout = httpSocket.getSoTimeout();
            httpSocket.setSoTimeout(1);
            int result = httpSocket.getInputStream().read();
            if (result == -1) {
                LogUtil.w("EyeSocket", "socket meet end.");
            } else {
                LogUtil.w("EyeSocket", "httpSocket has content, error");
            }
            return false;
        } catch (SocketTimeoutException e) {
            // a read that times out means the connection is still open
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Restores the caller's read timeout. If getSoTimeout itself failed, oldTimeout is
                // still 0, which makes later reads wait without limit.
                httpSocket.setSoTimeout(oldTimeout);
            } catch (SocketException e) {
                LogUtil.w("EyeSocket", "isReadable", e);
            }
        }
    }


}
