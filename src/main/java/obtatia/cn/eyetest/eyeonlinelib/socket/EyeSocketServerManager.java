/*
 * Runs a TCP server on port 1989 that accepts clients on one background thread and hands each
 * connection to a cached thread pool, where each message ending in "###" is parsed as a JSON
 * request. A "heart" request is answered with a heart response. A "change" request passes its SM,
 * D and S values to the registered ChangeCallback and is then answered with a "change" response.
 * Every response also ends in "###". The class is a lazily created singleton: startWork opens the
 * server socket and starts the accept loop, and stopWork closes the socket, which makes the
 * blocked accept throw and end its loop, then shuts both pools down.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import android.util.Log;

import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obtatia.cn.eyetest.eyeonlinelib.pojo.ParamBean;
import obtatia.cn.eyetest.eyeonlinelib.pojo.RequestBean;
import obtatia.cn.eyetest.eyeonlinelib.pojo.ResponseBean;
import obtatia.cn.eyetest.eyeonlinelib.utils.LogUtil;
import obtatia.cn.eyetest.eyeonlinelib.utils.StringUtils;

public class EyeSocketServerManager {
    protected String TAG = getClass().getSimpleName();

    /**
     * Only one callback is kept and a later set replaces it; when it is null, a "change" request
     * is still answered but nobody is notified.
     */
    private ChangeCallback changeCallback;

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    public interface ChangeCallback{
        /**
         * Arguments arrive in the order screen model, D, S, taken from the request's SM, D and S
         * parameters.
         */
        void change(int SreanModel, int D, int S);
    }

    /**
     * Volatile so that the double-checked locking in the getter never hands out a reference to a
     * half-built instance.
     */
    private static volatile EyeSocketServerManager mEyeSocketServerManager = null;
    /**
     * Delimiter that ends every incoming message and is appended to every response; it is also
     * stripped from the request text before JSON parsing.
     */
    private static final String suffix = "###";

    /**
     * Single thread, so one accept loop runs per started pool.
     */
    private ExecutorService acceptThreadPool;

    /**
     * Cached pool, so each connected client gets its own reader thread.
     */
    private ExecutorService readThreadPool;

    public static EyeSocketServerManager getEyeSocketServerManager() {
        if (mEyeSocketServerManager == null) {
            synchronized (EyeSocketServerManager.class) {
                // Second check inside the lock keeps two racing threads from both constructing an
                // instance.
                if (mEyeSocketServerManager == null) {
                    mEyeSocketServerManager = new EyeSocketServerManager();
                }
            }
        }
        return mEyeSocketServerManager;
    }

    private EyeSocketServerManager() {
        acceptThreadPool = Executors.newSingleThreadExecutor();
        readThreadPool = Executors.newCachedThreadPool();
    }

    private ServerSocket mServerSocket;



    /**
     * Relies on mServerSocket already being opened by startWork, because the accept task
     * dereferences it on the pool thread.
     */
    public void startAcceptSocket() {
        acceptThreadPool.submit(new SocketAcceptRunable());
    }

    public void readData(Socket socket) {
        readThreadPool.submit(new SocketReadRunable(socket));
    }

    /**
     * Loops on accept and passes each new socket to readData. The loop ends when accept throws an
     * IOException, as it does when stopWork closes the server socket.
     */
    class SocketAcceptRunable implements Runnable {
        /**
         * Holds only the most recently accepted socket; it is not closed here, because the reader
         * task takes over each one.
         */
        Socket socket = null;

        @Override
        public void run() {
            try {
                while (true) {
                    socket = mServerSocket.accept();
                    LogUtil.e(TAG, "accept----");
                    LogUtil.e(TAG, socket.getInetAddress().getHostAddress());
                    readData(socket);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Owns one client socket and reads and answers one request per loop pass; the socket is closed
     * in finally however the loop ends.
     */
    private class SocketReadRunable implements Runnable{
        private Socket mSocket;

        public SocketReadRunable(Socket socket) {
            this.mSocket = socket;
        }

        @Override
        public void run() {
            try {
                SocketInputReader socketInputReader = new SocketInputReader(mSocket.getInputStream());
                while (socketInputReader.isValid(mSocket)){
                    Log.e(TAG, "*等待客户端输入*");
                    //获取这个客户端输入流里面的数据
                    byte[] data = socketInputReader.readToData(suffix.getBytes(), true);
                    Log.e(TAG, "获取到客户端的信息长度：= " + (data  == null ? "null" : data.length));
                    //字节数组转为字符串
                    String response = CharsetUtil.dataToString(data, "UTF-8");
                    Log.e(TAG, "获取到客户端的信息：zzz = " + response);
                    // Empty decoded text ends the loop, and the connection is closed in finally.
                    if (!StringUtils.isNotEmpty(response)){
                        break;
                    }
                    //去除后缀
                    response = response.replace(suffix, "");

                    // A null result ends the loop; malformed JSON throws JsonSyntaxException, a
                    // RuntimeException caught below that also closes the socket.
                    RequestBean requestBean = new Gson().fromJson(response, RequestBean.class);
                    if (requestBean == null){
                        break;
                    }
                    DataOutputStream os = new DataOutputStream(mSocket.getOutputStream());
                    // A null method name throws NullPointerException and ends the connection; an
                    // unknown name gets no reply and the loop waits for the next message.
                    switch (requestBean.getM()){
                        case "heart":{
                            ResponseBean resp = new ResponseBean();
                            resp.setM("heart");
                            resp.setCode(1);
                            resp.setMsg("");
                            String hres = new Gson().toJson(resp) + suffix;
                            LogUtil.e(TAG, "hres = " + hres);
                            // writeBytes sends only the low byte of each char; the fields set here
                            // are plain ASCII.
                            os.writeBytes(hres);
                            break;
                        }
                        case "change":{
                            // If the request has no p object, the getters below throw
                            // NullPointerException, which is caught and closes the connection.
                            ParamBean paramBean = requestBean.getP();
                            int D = paramBean.getD();
                            int S = paramBean.getS();
                            int SreanModel = paramBean.getSM();
                            if(changeCallback != null){
                                Log.e("EVIEW", "SreanModel: " + SreanModel);
                                // The callback runs on this reader thread, and the reply is
                                // written only after it returns.
                                changeCallback.change(SreanModel, D, S);
                            }
                            ResponseBean resp = new ResponseBean();
                            resp.setM("change");
                            resp.setCode(1);
                            resp.setMsg("");
                            String cres = new Gson().toJson(resp) +suffix;
                            LogUtil.e(TAG, "cres = " + cres);
                            os.writeBytes(cres);
                            break;

                        }
                    }

                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                //链接断开
            } finally {
                if (mSocket != null){
                    try {
                        mSocket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // Cleared so that a later pass through finally does not close the socket
                    // twice.
                    mSocket = null;
                }
            }
        }
    }

    /**
     * Recreates any pool that stopWork cleared, then binds port 1989. If binding fails, for
     * example because a running server already holds the port, the exception is printed and no
     * accept task is submitted.
     */
    public void startWork(){
        try {
            if (acceptThreadPool == null){
                acceptThreadPool = Executors.newSingleThreadExecutor();
            }
            if (readThreadPool == null){
                readThreadPool = Executors.newCachedThreadPool();
            }
            mServerSocket = new ServerSocket(1989);//监听端口
            startAcceptSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void stopWork(){
        if (mServerSocket != null){
            try {
                // Closed first so the accept thread blocked in accept throws and its task finishes
                // before the pools shut down.
                mServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mServerSocket = null;
        }
        if (acceptThreadPool != null && !acceptThreadPool.isShutdown()){
            // shutdown does not interrupt running tasks, so reader threads and their client
            // sockets stay open until each client's loop ends.
            acceptThreadPool.shutdown();
            acceptThreadPool = null;
        }
        if (readThreadPool != null && !readThreadPool.isShutdown()){
            readThreadPool.shutdown();
            readThreadPool = null;
        }

    }
}
