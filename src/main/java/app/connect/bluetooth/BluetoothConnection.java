/*
 * Opens an RFCOMM Bluetooth socket to a device by MAC address, reads framed replies on an executor
 * thread and reports state changes and data to a ConnectionCallback on the UI thread. connect
 * starts the attempt and the reader; notifyState maps numeric codes to callback methods and
 * updates state; readPayload assembles each frame body. When a read fails and autoReconnect is on,
 * ReconnectThread retries connect every 4 s until a successful connection shuts it down.
 */
package app.connect.bluetooth;

import app.connect.ByteUtils;
import app.device.connect.callback.ConnectionCallback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.elsania.visualchartcontrol.VccApp;
import com.xuhao.didi.socket.common.interfaces.basic.AbsLoopThread;
import com.xuhao.didi.socket.common.interfaces.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/*
负责通过蓝牙报文通信
 */
public class BluetoothConnection {
    public static final UUID SERVICE_UUID = UUID.fromString("00001234-0000-1000-8000-00805F9B34FB");
    public BluetoothSocket connectedSocket;//已连接好的套接字
    /**
     * Created on the caller's thread in connect and handed to connectedSocket once the worker
     * runs.
     */
    public BluetoothSocket pendingSocket = null;//正在连接的套接字
    public ConnectionCallback callback;//蓝牙连接回调
    public String macAddress;//设备mac地址
    /**
     * Only notifyState writes this, and it does so on the UI thread, so the value lags the call
     * that changes it.
     */
    public int state = 0;//通信状态：0 未连接，1 已连接，2 连接中
    public boolean autoReconnect = true; //是否开启自动重连的开关
    public ReconnectThread reconnectThread = new ReconnectThread();//重连线程，可取消
    public boolean reading;//是否正在读取报文
    public boolean stopped;
    public boolean sending;//是否正在发送报文
    public DataOutputStream outputStream;

    /**
     * Clearing reading ends the read loop, and closing the socket makes a blocked read fail;
     * notify=true also reports state 0.
     */
    public void closeSocket(boolean notify) {
        try {
            reading = false;
            BluetoothSocket socket = connectedSocket;
            if (socket != null) socket.close();

            if (notify)
                notifyState(0, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
    先关闭旧连接，再连接指定mac地址的设备；若当前正在连接则直接返回
     */
    public void connect(String macAddress) {
        Log.i("a", "tt_bt-> 先close再去连接" + macAddress + "  state = " + state);
        this.macAddress = macAddress;
        closeSocket(false);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off the old socket is closed, but no state is reported.
        if (!adapter.isEnabled()) {
            return;
        }
        if (state == 2) {
            Log.i("a", "tt_bt connect-> 当前正在连接");
            return;
        }

        // Connecting is reported before the socket is created, so a creation failure is followed
        // by a disconnect.
        notifyState(2, null);

        BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        try {
            pendingSocket = device.createInsecureRfcommSocketToServiceRecord(SERVICE_UUID);
        } catch (IOException e) {
            closeSocket(true);
            Log.e("a", "tt_bt connect-> createRfcommSocket异常=" + e.toString());
            return;
        }

        ByteUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                connectedSocket = pendingSocket;
                Log.i("a.a.a.k.a", "tt_bt-> 开始连接");
                DataInputStream inputStream = null;
                if (!connectedSocket.isConnected()) {
                    try {
                        connectedSocket.connect();
                        outputStream = new DataOutputStream(connectedSocket.getOutputStream());
                        inputStream = new DataInputStream(connectedSocket.getInputStream());
                    } catch (IOException e) {
                        closeSocket(true);
                        e.printStackTrace();
                        Log.e("a.a.a.k.a", "tt_bt loopRead-> 连接异常= " + e.toString());
                        return;//连接异常，不要去读取数据了
                    }
                }

                //连接成功
                Log.i("a.a.a.k.a", "tt_bt-> 连接成功");
                notifyState(1, connectedSocket.getRemoteDevice());

                //以下代码为读取回复数据
                reading = true;
                while (reading) {
                    try {
                        // Frames are a 4-byte flag and, when it is 0, a 4-byte length and the
                        // payload, all big-endian; e.g. 00000000 00000002 AB CD yields {AB, CD}. A
                        // nonzero flag reads nothing more.
                        int isError = inputStream.readInt();
                        if (isError == 0) {
                            int length = inputStream.readInt();
                            //从输入流中读取数据
                            byte[] byteArray = readPayload(inputStream, length);

                            notifyState(3, byteArray);
                        }
                    } catch (IOException e) {
                        // closeSocket clears reading, so the loop ends after this pass.
                        closeSocket(true);
                        e.printStackTrace();
                        Log.e("a.a.a.k.a", "tt_bt loopRead-> socket读取数据异常= " + e.toString());
                        if (autoReconnect) {
                            Log.i("a.a.a.k.a", "tt_bt loopRead-> 开启重连线程");
                            reconnectThread.start();
                        }
                    }
                }

            }

        });
    }

    // 在主线程中根据状态码通知回调
    public void notifyState(int st, Object obj) {
        // Without a callback nothing runs, so state also keeps its old value.
        if (callback == null) return;

        Log.i("a", "tt_bt notifyUI-> 连接状态改变 = " + st);
        VccApp.runUi(() -> {
            if (st == 2) {
                state = st;
                callback.onConnecting();
            } else if (st == 1) {
                Log.i("a", "tt_bt notifyUI-> 收到通知断开重连线程");
                // A successful connection re-arms autoReconnect and stops any pending retry.
                autoReconnect = true;
                reconnectThread.shutdown();
                state = st;
                callback.onConnected();
            } else if (st == 0) {
                state = st;
                callback.onDisconnected();
            } else if (st == 3) {
                // Code 3 carries a received payload; codes 1 and 0 ignore obj.
                callback.onDataReceived((byte[]) obj);
            } else if (st == 4) {
                callback.onDataSent();
            }
        });
    }

    public static String getTag() {
        return "a";
    }

    /**
     * Reads exactly length bytes in chunks of up to 8192, e.g. 20000 bytes as 8192, 8192 and 3616.
     * A negative length throws IOException, which the read loop treats like a lost connection; a
     * length of zero returns an empty array.
     */
    private static byte[] readPayload(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid payload length: " + length);
        }
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Loop thread that, on each pass, waits 4 s and then calls connect for the stored macAddress
     * unless it has been cancelled.
     */
    public class ReconnectThread extends AbsLoopThread {
        public boolean cancelled;

        @Override
        public void start() {
            super.start();
            // Cleared after starting, so a thread restarted after shutdown can reconnect again.
            cancelled = false;
        }

        @Override
        public void runInLoopThread() {
            ThreadUtils.sleep(4000);
            if (cancelled) return;

            Log.i(getTag(), "tt_bt runInLoopThread-> 开始重连=" + state);
            connect(macAddress);
        }

        @Override
        public void shutdown() {
            // Set before shutting down, so a pass waking from its sleep returns without
            // reconnecting.
            cancelled = true;
            super.shutdown();
        }

        @Override
        public void loopFinish(Exception e) {
            Log.i(getTag(), "tt_bt loopFinish-> 重连结束");
        }
    }

}
