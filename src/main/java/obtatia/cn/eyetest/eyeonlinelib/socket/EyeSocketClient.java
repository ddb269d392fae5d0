/*
 * Runs all socket work for one server on a private HandlerThread, so connecting, writing and
 * reading are serialized through its message queue and never block the caller. Public methods only
 * post messages, and the handler then connects, sends a request and waits for its reply, or
 * retries. Any failure closes the socket, tells the delegate onDisconnected and posts
 * MSG_DISCONNECT. That message waits 2000 ms before MSG_RECONNECT posts MSG_CONNECT again, and the
 * cycle repeats until a connect succeeds or the queue is cleared.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;

import obtatia.cn.eyetest.eyeonlinelib.utils.LogUtil;

public class EyeSocketClient {
    private static final int MSG_CONNECT = 0x01;
    private static final int MSG_DISCONNECT = 0x02;
    private static final int MSG_RECONNECT = 0x03;
    private static final int MSG_SEND_DATA = 0x04;

    private static final String TAG = "EyeSocketClient";
    /**
     * Byte sequence handed to readToData as the end marker of a reply.
     */
    private static final String suffix = "###";
    private String host; // 服务器地址
    private int port; // 服务器端口
    private EyeSocket eyeSocket;
    private HandlerThread mCheckMsgThread; // 子线程
    Handler mCheckMsgHandler;  // 消息Handler
    private EyeSocketCDelegate eyeSocketCDelegate;

    protected boolean isConnect() {
        return eyeSocket != null && eyeSocket.isValid();
    }

    public void setEyeSocketCDelegate(EyeSocketCDelegate eyeSocketCDelegate) {
        this.eyeSocketCDelegate = eyeSocketCDelegate;
    }

    public void connect() {
        mCheckMsgHandler.sendEmptyMessage(MSG_CONNECT);
    }

    /**
     * Queued behind any earlier messages, so requests go out one at a time and each waits for its
     * reply before the next is written.
     */
    public void sendData(String msg) {
        Message message = mCheckMsgHandler.obtainMessage(MSG_SEND_DATA, msg);
        message.sendToTarget();
    }

    /**
     * Closes the socket, drops every queued message and posts MSG_DISCONNECT, so the client
     * reconnects by itself after 2000 ms.
     */
    public void dispose() {
        if (eyeSocket != null) {
            eyeSocket.absoluteClose();
        }
        mCheckMsgHandler.removeCallbacksAndMessages(null);
        mCheckMsgHandler.sendEmptyMessage(MSG_DISCONNECT);

    }

    /**
     * Unlike dispose, this quits the worker thread, so no reconnect follows and this client cannot
     * be used again.
     */
    public void clean() {
        if (eyeSocket != null) {
            eyeSocket.absoluteClose();
            eyeSocket = null;
        }
        mCheckMsgHandler.removeCallbacksAndMessages(null);
        mCheckMsgThread.quit();
    }

    public EyeSocketClient(String ip, int port) {
        this.host = ip;
        this.port = port;
        // Always null in a new instance, so each client starts its own thread.
        if (mCheckMsgThread == null) {
            mCheckMsgThread = new HandlerThread("bee-socket-thread");
            mCheckMsgThread.start();
            mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    LogUtil.d(TAG, "handleMessage = " + msg);
                    switch (msg.what) {
                        case MSG_CONNECT:
                            try {
                                LogUtil.d(TAG, "connect EyeSocket ===== begin------" + System.currentTimeMillis());
                                // Any earlier socket is closed before it is replaced, so a
                                // repeated connect never leaves two open.
                                if (eyeSocket != null) {
                                    eyeSocket.absoluteClose();
                                }
                                eyeSocket = new EyeSocket(host, port);
                                LogUtil.d(TAG, "connect EyeSocket ===== end------" + System.currentTimeMillis());
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onConnected(EyeSocketClient.this);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (eyeSocket != null) {
                                    eyeSocket.absoluteClose();
                                }
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onDisconnected(EyeSocketClient.this);
                                }
                                mCheckMsgHandler.sendEmptyMessage(MSG_DISCONNECT);
                            }
                            break;
                        case MSG_SEND_DATA:
                            String request = (String) msg.obj;
                            try {
                                // If no socket exists yet, the NullPointerException is caught
                                // below like an I/O error and leads to the reconnect path.
                                eyeSocket.getRequest().write(CharsetUtil.stringToData(request, CharsetUtil.UTF_8));
                                LogUtil.d(TAG, "requst finish " + request);
                                // The reply is read on this same thread, so the next queued
                                // message waits until readToData returns or throws.
                                byte[] responseData = eyeSocket.getResponse().readToData(suffix.getBytes(), true);
                                LogUtil.d(TAG, "responseData = " + CharsetUtil.dataToString(responseData, CharsetUtil.UTF_8));
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onResponse(EyeSocketClient.this, CharsetUtil.dataToString(responseData, CharsetUtil.UTF_8));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (eyeSocket != null) {
                                    eyeSocket.absoluteClose();
                                }
                                if (eyeSocketCDelegate != null) {
                                    eyeSocketCDelegate.onDisconnected(EyeSocketClient.this);
                                }
                                mCheckMsgHandler.sendEmptyMessage(MSG_DISCONNECT);
                            }
                            break;
                        case MSG_RECONNECT:
                            mCheckMsgHandler.sendEmptyMessage(MSG_CONNECT);
                            break;
                        case MSG_DISCONNECT:
                            // Keeps at most one reconnect pending, so repeated failures do not
                            // stack up retries. For example, two failures within 2000 ms still
                            // produce only one MSG_RECONNECT.
                            if (!mCheckMsgHandler.hasMessages(MSG_RECONNECT)) {
                                mCheckMsgHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * These callbacks run on the worker thread, not on the caller's thread.
     */
    public interface EyeSocketCDelegate {
        void onConnected(EyeSocketClient client);

        void onResponse(EyeSocketClient client, String responseData);

        void onDisconnected(EyeSocketClient client);
    }

}
