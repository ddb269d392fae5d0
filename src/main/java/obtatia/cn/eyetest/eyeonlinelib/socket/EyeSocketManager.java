/*
 * Keeps one shared connection to the server whose address is stored under IP_KEY in MMKV, on port
 * 1989, and turns server replies into UI callbacks. startWork builds an EyeSocketClient whose
 * delegate sends a heartbeat on connect. Each successful heartbeat reply schedules the next one 28
 * s later. A reply with a code other than 1 tears the client down and runs startWork again after 2
 * s. UI callbacks are posted to mHandler, so they run on that handler's thread rather than on the
 * socket thread. stopWork ends everything without any reconnect.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import android.os.Handler;
import android.os.Message;

import com.tencent.mmkv.MMKV;

import obtatia.cn.eyetest.eyeonlinelib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeSocketManager {
    private static final int MSG_HEARTBEAT = 0x01;
    private static final int MSG_RECONNECT = 0x02;
    private static final int MSG_CHANGE = 0x03;
    /**
     * volatile makes the double-checked creation in getEyeSocketManager publish a fully built
     * instance to other threads.
     */
    private static volatile EyeSocketManager mEyeSocketManager;
    private final String TAG = EyeSocketManager.class.getSimpleName();
    private EyeSocketClient mClient;
    /**
     * Created with the no-argument Handler constructor while the singleton is built, so it uses
     * the Looper of the thread that first calls getEyeSocketManager, and that thread needs a
     * Looper.
     */
    private SocketHandler mHandler = new SocketHandler();
    private UICallback callback;


    public void setCallback(UICallback callback) {
        this.callback = callback;
    }

    private EyeSocketManager() {

    }

    public static EyeSocketManager getEyeSocketManager() {
        if (mEyeSocketManager == null) {
            synchronized (EyeSocketManager.class) {
                if (mEyeSocketManager == null) {
                    mEyeSocketManager = new EyeSocketManager();
                }
            }
        }
        return mEyeSocketManager;
    }

    /**
     * Cleans the client, which quits its thread, and clears pending heartbeats and reconnects, so
     * nothing restarts until startWork is called again.
     */
    public synchronized void stopWork() {
        if (mClient != null) {
            mClient.clean();
            mClient = null;
        }
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing while a client exists or a connection is up, so repeated calls and reconnect
     * timers cannot create a second client.
     */
    public synchronized void startWork() {
        if (mClient == null && !isConnected()) {
            String ip = MMKV.defaultMMKV().getString("IP_KEY", "");
            mClient = new EyeSocketClient(ip, 1989);
            mClient.setEyeSocketCDelegate(new EyeSocketClient.EyeSocketCDelegate() {
                @Override
                public void onConnected(EyeSocketClient client) {
                    // Runs on the client's worker thread. The reply to this first heartbeat starts
                    // the 28 s heartbeat cycle in handle.
                    sendHeartBeat();
                    if (callback != null) {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onConnected();
                                }
                            });
                        } else {
                            callback.onConnected();
                        }
                    }
                }

                @Override
                public void onResponse(EyeSocketClient client, String responseData) {
                    try {
                        handle(responseData, callback);
                    } catch (Exception e) {
                        // handle catches its own parse errors, so this catch mainly sees failures
                        // before handle's try, such as a null response string, and answers them
                        // with a reconnect.
                        dispose();
                    }

                }

                @Override
                public void onDisconnected(EyeSocketClient client) {
                    if (callback != null) {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDisconnected();
                                }
                            });
                        } else {
                            callback.onDisconnected();
                        }
                    }
                }
            });
            mClient.connect();
        }
    }

    private void handle(String responseData, UICallback callback) {
        // Every ### is removed, not only a trailing one, before the text is parsed as JSON.
        responseData = responseData.replace("###", "");
        LogUtil.e(TAG, "handle = " + responseData);
        try {
            JSONObject responseJson = new JSONObject(responseData);
            if (responseJson.has("m")) {
                String method = responseJson.getString("m");
                // org.json returns a JSON null as the text "null", so both cases mean no method
                // and the reply is ignored.
                if (method == null || method.equals("null"))
                    return;
                if ("heart".equals(method)) {
                    LogUtil.e(TAG, "method = heart");
                    if (responseJson.has("code")) {
                        if (responseJson.getInt("code") == 1) {
                            LogUtil.e(TAG, "method = heart code == 1");
                            // At most one heartbeat is pending, so duplicate replies cannot speed
                            // up the 28000 ms cycle.
                            if (mHandler != null && !mHandler.hasMessages(MSG_HEARTBEAT)) {
                                LogUtil.e(TAG, "method = heart code == 1 no MSG_HEARTBEAT send one heartBeat");
                                mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 28000);
                            }
                        } else {
                            dispose();
                        }
                    }
                } else if ("change".equals(method)) {
                    LogUtil.e(TAG, "method = change");
                    // Unlike the heart branch, a missing code here throws JSONException, which the
                    // outer catch only prints.
                    if (responseJson.getInt("code") == 1) {
                        LogUtil.e(TAG, "method = change code == 1");
                        if (callback != null) {
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onChange();
                                    }
                                });
                            } else {
                                callback.onChange();
                            }
                        }
                    } else {
                        dispose();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return mClient != null && mClient.isConnect();
    }

    public void sendHeartBeat() {
        JSONObject request = new JSONObject();
        try {
            request.put("m", "heart");
            JSONObject param = new JSONObject();
            param.put("t", "" + System.currentTimeMillis());
            request.put("p", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPacket(request.toString() + "###");
    }

    /**
     * Sends the three values as p.SM, p.d and p.s, and the reply is handled by the change branch
     * of handle.
     */
    public void sendChange(int sm, int d, int s) {
        JSONObject request = new JSONObject();
        try {
            request.put("m", "change");
            JSONObject param = new JSONObject();
            param.put("SM", sm);
            param.put("d", d);
            param.put("s", s);
            request.put("p", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPacket(request.toString() + "###");
    }

    /**
     * Silently dropped when no client exists, e.g. between dispose and the delayed startWork.
     */
    private void sendPacket(String content) {
        LogUtil.e(TAG, "sendPacket = " + content);
        if (mClient != null) {
            mClient.sendData(content);
        }
    }

    /**
     * Called from the worker thread on a bad reply. It drops the client so that startWork can
     * build a new one and clears pending heartbeats. After 2000 ms, MSG_RECONNECT calls startWork.
     */
    private synchronized void dispose() {
        if (mClient != null) {
            mClient.dispose();
            mClient = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mHandler && !mHandler.hasMessages(MSG_RECONNECT)) {
            mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
        }
    }

    class SocketHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HEARTBEAT:
                    sendHeartBeat();
                    break;
                case MSG_RECONNECT:
                    startWork();
                    break;
            }
        }
    }

    public interface UICallback {
        void onConnected();

        void onDisconnected();

        void onChange();
    }
}
