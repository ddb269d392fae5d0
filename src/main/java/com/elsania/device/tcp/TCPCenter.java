/*
 * Runs three local network endpoints on the AndroidAsync reactor. A raw TCP server (Weilun) hands
 * bytes from other hosts to registered result listeners. An HTTP server answers student lookups
 * from DBCenter. A second TCP server (Suowei) parses eye measurement frames into an EyeResultBean.
 * The one instance from getInstance holds all state, so each start method overwrites the earlier
 * server fields, and destroy stops all three servers. Both TCP servers report status to the same
 * SocketStatusListener, and a heartbeat client connects back to the Weilun server and reports a
 * lost connection on the main thread.
 */
package com.elsania.device.tcp;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseMachineUtils;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.tcp.model.HttpModel;
import com.elsania.device.tcp.model.Student;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.ListenCallback;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TCPCenter {

    /**
     * Private, so the only instance is the one the holder class creates.
     */
    private TCPCenter() {

    }

    /**
     * Stops the Weilun, HTTP and Suowei servers in turn; each stop method checks its own field, so
     * calling this before anything was started does nothing.
     */
    public void destroy() {
        stopWeilunServer();
        stopHttpServer();
        stopSuoweiServer();
    }

    /**
     * Uses the holder idiom: the JVM initialises TCPCenterHolder on the first call, which creates
     * exactly one instance without explicit locking.
     */
    public static TCPCenter getInstance() {
        return TCPCenterHolder.INSTANCE;
    }

    private static class TCPCenterHolder {
        private static TCPCenter INSTANCE = new TCPCenter();
    }

    /**
     * Hex text of the most recent chunk received from a non-local Weilun peer, overwritten on
     * every chunk.
     */
    private String data;
    /**
     * Every listener added here gets each Weilun chunk and end event; add does no duplicate check,
     * so a listener added twice is called twice per event.
     */
    private List<SocketResultListener> mSocketResultListeners = new ArrayList<>();


    /**
     * Passed to onAccepted when the peer's address equals the Weilun server's own host address.
     */
    public static final int SOCKET_CONNECT = 0;
    /**
     * Passed to onAccepted for a peer at any other address.
     */
    public static final int SOCKET_NEW_CONNECT = 1;

    /**
     * 唯伦 Server
     */
    private AsyncServer mWeilunAsyncServer;
    /**
     * Host, port and listening flag of the running Weilun server; null before startWeilunServer
     * and after stopWeilunServer.
     */
    private Server mWeilunServer;

    private AsyncServer suowei ;


    /**
     * Shared by the Weilun and Suowei servers, so one listener sees listening and completion
     * events from both.
     */
    private SocketStatusListener mSocketStatusListener;

    public Server getWeilunServer() {
        return mWeilunServer;
    }

    /**
     * The Server object must be assigned before the reactor starts, because the accept and listen
     * callbacks read mWeilunServer.
     */
    public void startWeilunServer(String host, int port) {
        mWeilunServer = new Server(host, port);
        setUpWeilunServer(mWeilunServer.getHost(), port);
    }

    /**
     * Each call creates a new reactor named "Weilun" and replaces mWeilunAsyncServer; the listen
     * callbacks below run on that reactor's thread.
     */
    private void setUpWeilunServer(final InetAddress inetAddress, int port) {
        mWeilunAsyncServer = new AsyncServer("Weilun");
        mWeilunAsyncServer.listen(inetAddress, port, new ListenCallback() {
            @Override
            public void onAccepted(final AsyncSocket socket) {
                // Socket.getInetAddress returns the remote end, so this is the connecting peer's
                // address.
                InetAddress localAddress = ((Socket) ((AsyncNetworkSocket) socket).getSocket()).getInetAddress();
                LogUtils.d("onAccepted :  " + localAddress.getHostAddress());
                LogUtils.d("[Server] Server onAccepted : " + localAddress.getHostAddress());
                if (mSocketStatusListener != null) {
                    // Example: with the server on host A, a peer connecting from host A gives
                    // SOCKET_CONNECT (0), and a peer from host B gives SOCKET_NEW_CONNECT (1).
                    boolean isSame = TextUtils.equals(getWeilunServer().getHost().getHostAddress(), localAddress.getHostAddress());
                    mSocketStatusListener.onAccepted((Socket) ((AsyncNetworkSocket) socket).getSocket(), isSame ? SOCKET_CONNECT : SOCKET_NEW_CONNECT);
                }

                // Runs whether or not a status listener is set, so every accepted socket gets the
                // data and end callbacks.
                setSocket(socket, localAddress);
            }

            @Override
            public void onListening(AsyncServerSocket socket) {
                // The flag is set only here, so isConnectByWeilunServer turns true once listening
                // has really begun, not when startWeilunServer returns.
                mWeilunServer.setListening(true);
                LogUtils.e("[Server] WeilunServer started listening for connections port" +
                        " : " + socket.getLocalPort() + " mSocketStatusListener : " + mSocketStatusListener);
                if (mSocketStatusListener != null) {
                    mSocketStatusListener.onListening(socket);
                }
            }

            @Override
            public void onCompleted(Exception ex) {
                LogUtils.d("[Server] Successfully shutdown server Exception : " + ex);
                // Clears the flag when the listening socket finishes, with or without an
                // exception.
                mWeilunServer.setListening(false);
                if (mSocketStatusListener != null) {
                    mSocketStatusListener.onCompleted(ex);
                }
                LogUtils.d("[Server] Successfully shutdown server");
            }
        });
    }

    /**
     * Only the most recently accepted peer is kept; sendMessageBySocket writes to it alone.
     */
    private AsyncSocket socket;

    /**
     * Keeps the accepted socket and registers its data, close and end callbacks.
     *
     * @param socket the accepted socket
     * @param localAddress the address of the connected peer
     */
    public void setSocket(final AsyncSocket socket, final InetAddress localAddress) {
        // Replaces the earlier socket, but callbacks already set on older sockets keep firing.
        this.socket = socket;
        LogUtils.d("onServiceConnected setSocket : " + socket);
        // Reset per connection; the callbacks below read the field, not a captured copy, so chunks
        // from any live connection append to the newest buffer.
        byteString = new StringBuffer();
        // register a data callback
        socket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                // Computed for each chunk by comparing the peer's address with this device's
                // current Wi-Fi address; a peer at any other address counts as a client.
                boolean isClient = !TextUtils.equals(localAddress.getHostAddress(), NetworkUtils.getIpAddressByWifi());
                if (isClient) {
                    // Listeners receive the same ByteBufferList that is read into a byte array
                    // just below, so the order matters if a listener consumes it.
                    for (SocketResultListener listener : mSocketResultListeners) {
                        if (listener != null) {
                            listener.onMessageReceive(bb);
                        }
                    }
                    byte[] allByteArray = bb.getAllByteArray();
                    data = HexUtil.formatHexString(allByteArray, false);
                    byteString.append(data);
                    LogUtils.d("[server] onDataAvailable data : " + data);
                } else {
                    // A peer at this device's own Wi-Fi address gets a fixed greeting instead of
                    // having its data forwarded or recorded.
                    Util.writeAll(socket, "Hello Client".getBytes(), new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            if (ex != null) {
                                // most likely the connection was severed
                                LogUtils.e("[Server] write to Client failed : " + ex);
                                return;
                            }
                            LogUtils.d("[Server] Successfully wrote message to Client");
                        }
                    });
                }
            }
        });

        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                LogUtils.d("[server] setClosedCallback");
            }
        });
        socket.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                LogUtils.d("[server] setEndCallback byteString : " + byteString.toString());
                // The same address test as in the data callback decides whether listeners hear the
                // end; unlike that loop, this one does not skip null entries.
                boolean isClient = !TextUtils.equals(localAddress.getHostAddress(), NetworkUtils.getIpAddressByWifi());
                if (isClient) {
                    for (SocketResultListener listener : mSocketResultListeners) {
                        listener.onSocketEnd();
                    }
                }
            }
        });
    }

    /**
     * Posts to the Android main thread through a one-item Observable whose value is ignored, so
     * the heartbeat close listener never runs on the reactor thread.
     */
    private void callTcpSocketCloseCallback() {
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtils.d("[server] setClosedCallback");
                if (mTcpSocketHeartBeatCloseListener != null) {
                    mTcpSocketHeartBeatCloseListener.onHeartBeatClose();
                }
            }
        });
    }

    public String getLocalIp() {
        return NetworkUtils.getIpAddressByWifi();
    }

    /**
     * Shared between calls and set from the write callback on the reactor thread.
     */
    private boolean sendResult = false;

    public boolean sendMessageBySocket(String message) {
        // Cleared first, so a call reports only its own write: true once it has finished.
        sendResult = false;
        // An empty message, or no accepted socket yet, returns false without writing anything.
        if (TextUtils.isEmpty(message) || socket == null) {
            LogUtils.d("can not be null , sendMessageBySocket : " + message + " socket : " + socket);
            return sendResult;
        }
        Util.writeAll(socket, message.getBytes(), new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                if (ex != null) {
                    sendResult = false;
                    LogUtils.e("[Server] write message failed : " + ex);
                    return;
                }
                sendResult = true;
                LogUtils.d("[Server] Successfully wrote message");
            }
        });
        return sendResult;
    }


    /**
     * Holds the hex text of every chunk received since the latest accept; it is only logged when a
     * connection ends.
     */
    private StringBuffer byteString = new StringBuffer();

    /**
     * Nulls mWeilunServer, so isConnectByWeilunServer and the heartbeat client see no server
     * afterwards; the reactor field itself keeps the stopped instance.
     */
    public void stopWeilunServer() {
        LogUtils.d("[TCPCenter] stopWeilunServer");
        if (mWeilunAsyncServer != null) {
            mWeilunAsyncServer.stop();
            mWeilunServer = null;
        }
    }

    /**
     * SOURCE retention means the compiler discards this annotation; it holds no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SOCKET_STATUS{

    }


    /**
     * Callbacks come from the reactor thread; when is SOCKET_CONNECT or SOCKET_NEW_CONNECT.
     */
    public interface SocketStatusListener {
        void onAccepted(Socket socket, int when);

        void onListening(AsyncServerSocket sock);

        void onCompleted(Exception ex);
    }

    /**
     * Adds to the list rather than replacing, so callers must call removeSocketResultListener to
     * stop receiving events.
     */
    public void setSocketResultListener(SocketResultListener socketResultListener) {
        mSocketResultListeners.add(socketResultListener);
    }

    public void removeSocketResultListener(SocketResultListener socketResultListener) {
        mSocketResultListeners.remove(socketResultListener);
    }

    public SocketStatusListener getSocketStatusListener() {
        return mSocketStatusListener;
    }

    public void setSocketStatusListener(SocketStatusListener socketConnectStatusListener) {
        this.mSocketStatusListener = socketConnectStatusListener;
    }

    public interface SocketResultListener {
        void onMessageReceive(ByteBufferList message);

        void onSocketEnd();

        void onSocketClose();
    }


    //===================================================以下是 HttpServer=============================================================


    public AsyncHttpServer mCurrentHttpServer;
    private static final int SUCCEED = 0;
    private static final int FAILED = 1;
    private static final String MSG_SUCCEED = "成功";
    private static final String MSG_FAILED = "失败";

    /**
     * Creates a new server on every call and replaces mCurrentHttpServer, then registers routes
     * and listens on port.
     */
    public AsyncHttpServer getAsyncHttpServer(int port) {
        LogUtils.d("AsyncHttpServer start");
        mCurrentHttpServer = new AsyncHttpServer();
        listenByHttpServer(port);
        return mCurrentHttpServer;
    }


    private Gson gson = new Gson();

    /**
     * Routes must be registered before listen; if no server exists yet, only a log line is written
     * and nothing listens.
     */
    public void listenByHttpServer(int port) {

        if (mCurrentHttpServer != null) {
            mCurrentHttpServer.get("/vision/user", new HttpServerRequestCallback() {
                @Override
                public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                    LogUtils.d("AsyncHttpServer get request : " + request);
                    LogUtils.d("AsyncHttpServer get body : " + request.getBody());
                    LogUtils.d("AsyncHttpServer get method : " + request.getMethod());
                    Multimap query = request.getQuery();
                    String idCard = "";

                    // Scans every query pair; the name match ignores case and a later idCard
                    // overrides an earlier one.
                    Iterator<NameValuePair> iterator = query.iterator();
                    while (iterator.hasNext()) {
                        NameValuePair next = iterator.next();
                        // A null pair ends the handler without sending any response.
                        if (next == null) {
                            return;
                        }
                        if ("idCard".equalsIgnoreCase(next.getName())) {

                            idCard = next.getValue();
                        }
                    }
                    LogUtils.d("AsyncHttpServer get query : " + query);
                    LogUtils.d("AsyncHttpServer get idCard : " + idCard);
                    StudentModel studentByIdCard = DBCenter.getInstance().getStudentByIdCard(idCard);

                    HttpModel httpModel = new HttpModel();
                    // A match needs both a record and a non-empty name; a record with an empty
                    // name still gives FAILED.
                    boolean hasData = studentByIdCard != null && !TextUtils.isEmpty(studentByIdCard.getName());
                    httpModel.setCode(hasData ? SUCCEED : FAILED);
                    httpModel.setMsg(hasData ? MSG_SUCCEED : MSG_FAILED);
                    // On failure an empty Student is sent, so the JSON always carries a data
                    // object. Example: a known idCard gives code 0, MSG_SUCCEED and that student's
                    // name and idCard.
                    httpModel.setData(hasData ? new Student(studentByIdCard.getName(), studentByIdCard.getIdCard()) : new Student());
                    String json = gson.toJson(httpModel);
                    LogUtils.d("AsyncHttpServer : " + json);
                    response.send(json);
                }
            });

            // The upload body is only logged; every POST gets the same fixed acknowledgement.
            mCurrentHttpServer.post("/vision/upload", new HttpServerRequestCallback() {
                @Override
                public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                    LogUtils.d("AsyncHttpServer post request : " + request);
                    LogUtils.d("AsyncHttpServer post query : " + request.getBody());
                    response.send("get it ! ");
                }
            });
            mCurrentHttpServer.listen(port);
        } else {
            LogUtils.d(" listenByHttpServer AsyncHttpServer can not be null !");
        }
    }

    /**
     * Nulling the field makes httpServerIsConnect false and lets getAsyncHttpServer create a fresh
     * server.
     */
    public void stopHttpServer() {
        LogUtils.d("[TCPCenter] stopHttpServer");
        if (mCurrentHttpServer != null) {
            mCurrentHttpServer.stop();
            mCurrentHttpServer = null;
        }
    }

    /**
     * Host, port and listening flag of the Suowei server; nulled by stopSuoweiServer.
     */
    private Server mSuoweiServer;

    /**
     * Only mSuoweiServer is nulled; mSuoweiAsyncServer keeps the stopped reactor.
     */
    public void stopSuoweiServer() {
        LogUtils.d("[TCPCenter] stopSuoweiServer");
        if (mSuoweiAsyncServer != null) {
            mSuoweiAsyncServer.stop();
            mSuoweiServer = null;
        }
    }

    /**
     * True only between the onListening and onCompleted callbacks of a server that has not been
     * stopped.
     */
    public boolean isConnectByWeilunServer() {
        return mWeilunServer != null && mWeilunServer.isListening();
    }

    public boolean isConnectBySuoweiServer() {
        return mSuoweiServer != null && mSuoweiServer.isListening();
    }

    /**
     * Reports only that a server object exists, not that listen succeeded.
     */
    public boolean httpServerIsConnect() {
        return mCurrentHttpServer != null;
    }

    /**
     * Client-side socket of the heartbeat connection; set on a successful connect and replaced on
     * each reconnect.
     */
    private AsyncSocket tcpHeartBeatClientSocket;

    /**
     * With no Weilun server, the close listener is told at once instead of trying to connect.
     */
    private void startTcpHeartBeatClient() {
        LogUtils.d("[Client] writeTo startTcpHeartBeatClient getWeilunServer : " + getWeilunServer());
        if (getWeilunServer() == null) {
            callTcpSocketCloseCallback();
            return;
        }
        // Connects through the Weilun reactor to the Weilun server's own host and port, so the
        // heartbeat exercises that server.
        mWeilunAsyncServer.connectSocket(new InetSocketAddress(getWeilunServer().getHost(), getWeilunServer().getPort()), new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {
                LogUtils.d("[Client] writeTo send TCP_CLIENT_WRITE_TO_SERVER Exception : " + ex);
                if (ex != null) {
                    callTcpSocketCloseCallback();
                    return;
                }
                tcpHeartBeatClientSocket = socket;
                LogUtils.d("[Client] writeTo send TCP_CLIENT_WRITE_TO_SERVER");
                // Announces the connected heartbeat on RxBus; the event argument is passed as is.
                RxBus.get().sendEvent(new ServiceOperatEntity(3));
            }
        });
    }

    /**
     * The first call only starts connecting and returns, so the heartbeat message goes out on a
     * later call once the socket is set.
     */
    public void writeToServer() {
        if (tcpHeartBeatClientSocket == null) {
            startTcpHeartBeatClient();
            return;
        }
        Util.writeAll(tcpHeartBeatClientSocket, "writeTo Hello Server".getBytes(), new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                LogUtils.d("[Client] Successfully wrote writeTo message ex : " + ex);
                if (ex != null) {
                    callTcpSocketCloseCallback();
                }
            }
        });
        // The data and closed callbacks are set again on every call, replacing the earlier ones on
        // the same socket.
        tcpHeartBeatClientSocket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                LogUtils.d("[Client] writeTo Received Message " + new String(bb.getAllByteArray()));
            }
        });
        // A closed heartbeat socket triggers an immediate reconnect, which on failure reaches the
        // close listener.
        tcpHeartBeatClientSocket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                LogUtils.d("[Client] Successfully wrote writeTo setClosedCallback ex : " + ex);
                startTcpHeartBeatClient();
            }
        });
    }

    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    private TcpSocketHeartBeatCloseListener mTcpSocketHeartBeatCloseListener;

    public void setTcpSocketHeartBeatCloseListener(TcpSocketHeartBeatCloseListener mTcpSocketHeartBeatCloseListener) {
        this.mTcpSocketHeartBeatCloseListener = mTcpSocketHeartBeatCloseListener;
    }

    public void removeTcpSocketHeartBeatCloseListener() {
        this.mTcpSocketHeartBeatCloseListener = null;
    }

    public interface TcpSocketHeartBeatCloseListener {
        void onHeartBeatClose();
    }


    //==========================================所未 Server ================================================================


    public void startSuoweiSocketServer(String host, int port) {
        mSuoweiServer = new Server(host, port);
        setUpSuoweiServer(mSuoweiServer.getHost(), port);
    }

    private AsyncServer mSuoweiAsyncServer;

    private void setUpSuoweiServer(InetAddress inetAddress, int port) {
        // One bean per server start, shared by all connections, so right and left eye results
        // build up in the same object and the later eye's pd overwrites the earlier one.
        final EyeResultBean eyeResultBean = new EyeResultBean();
        mSuoweiAsyncServer = new AsyncServer("suowei");
        mSuoweiAsyncServer.listen(inetAddress, port, new ListenCallback() {
            @Override
            public void onAccepted(final AsyncSocket socket) {
                LogUtils.d("[suowei] setUpSuoweiServer accept");
                // Each accepted connection is greeted with the single byte 0x01 before any data is
                // read.
                byte[] bytes = {0x01};
                write(socket, bytes);
                socket.setDataCallback(new DataCallback() {
                    @Override
                    public void onDataAvailable(DataEmitter dataEmitter, final ByteBufferList bb) {
                        final byte[] allByteArray = bb.getAllByteArray();
                        final String hexString = HexUtil.formatHexString(allByteArray, false);
                        System.out.println("[suowei] read hexString : " + hexString);
                        // Byte 0 is tested first, so any chunk starting with 0x01 is handled as
                        // the connect response even if it is longer than 35 bytes.
                        if (allByteArray[0] == 0x01) {
                            LogUtils.e("[suowei] read connect response ");
                        } else if (allByteArray.length > 35 && allByteArray[35] == 0x01) {
                            final String parseData = HexUtil.formatHexString(allByteArray);
                            // Byte 20 selects the eye: 0x01 is parsed as the right eye, 0x02 as
                            // the left; any other value updates nothing but still gets the end
                            // byte.
                            if (allByteArray[20] == 0x01) {
                                final HashMap<Integer, OrEyes> orEyesHashMap = new HashMap<>();
                                LogUtils.d("[suowei] 右眼 this is parseData : " + parseData);
                                OrEyes orBean = ParseMachineUtils.parseRightEye4Suowei(allByteArray);
                                eyeResultBean.setPd(orBean.getPd());
                                eyeResultBean.setOrEar(orBean.getSe());
                                orEyesHashMap.put(0, orBean);
                                eyeResultBean.setOrEyesMap(orEyesHashMap);
                                LogUtils.d("[suowei]  1 eyeResultEntity : " + eyeResultBean);
                                if (mSuoweiDataReceiveListener != null) {
                                    mSuoweiDataReceiveListener.onSuoweiDataReceived(eyeResultBean);
                                }
                                // A failed parse still reaches the listener first, and only then
                                // is 0xFF written back to the device.
                                if (!orBean.isAnalysisSuccess()) {
                                    byte[] printFailedBytes = {(byte) 0xFF};
                                    write(socket, printFailedBytes);
                                }
                            } else if (allByteArray[20] == 0x02) {
                                LogUtils.d("[suowei] 左眼 this is parseData : " + parseData);
                                final HashMap<Integer, OlEyes> olEyesHashMap = new HashMap<>();
                                OlEyes olEyes = ParseMachineUtils.parseLeftEye4Suowei(allByteArray);
                                eyeResultBean.setPd(olEyes.getPd());
                                eyeResultBean.setOlEal(olEyes.getSe());
                                olEyesHashMap.put(0, olEyes);
                                eyeResultBean.setOlEyesMap(olEyesHashMap);
                                LogUtils.d("[suowei]  2 eyeResultEntity : " + eyeResultBean);
                                if (mSuoweiDataReceiveListener != null) {
                                    mSuoweiDataReceiveListener.onSuoweiDataReceived(eyeResultBean);
                                }
                                if (!olEyes.isAnalysisSuccess()) {
                                    byte[] printFailedBytes = {(byte) 0xFF};
                                    write(socket, printFailedBytes);
                                }
                            }
                        } else if (allByteArray.length > 35 && allByteArray[35] == 0x02) {
                            LogUtils.e("this is img");
                        }
                        // Sent after every chunk, including the connect response and unrecognised
                        // data, so the device gets 0xEE once per received chunk.
                        byte[] processEndBytes = {(byte) 0xEE};
                        write(socket, processEndBytes);
                    }
                });

            }

            @Override
            public void onListening(AsyncServerSocket socket) {
                // Reuses the shared status listener, so it cannot tell this server's events from
                // the Weilun server's.
                mSuoweiServer.setListening(true);
                LogUtils.e("[suowei] onListening prepare be connected ip : " + mSuoweiServer.getHost() + ":" + mSuoweiServer.getPort());
                if (mSocketStatusListener != null) {
                    mSocketStatusListener.onListening(socket);
                }
            }

            @Override
            public void onCompleted(Exception ex) {
                mSuoweiServer.setListening(false);
                // The completion is passed on only when the reactor has stopped running.
                boolean running = mSuoweiAsyncServer.isRunning();
                LogUtils.e("[suowei] onCompleted e : " + ex + " isRunning ? " + running);
                if (!running && mSocketStatusListener != null) {
                    mSocketStatusListener.onCompleted(ex);
                }
            }
        });
    }

    /**
     * Writes the whole array and only logs the result; callers are not told whether the write
     * failed.
     */
    public void write(AsyncSocket asyncSocket, byte[] bytes) {
        LogUtils.d("[suowei] message toString : " + bytes.toString() + " messageString : " + HexUtil.encodeHexStr(bytes));
        Util.writeAll(asyncSocket, bytes, new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                LogUtils.e("[suowei] end write ex : " + ex);
            }
        });
    }

    public Server getSuoweiServer() {
        return mSuoweiServer;
    }


    public SuoweiDataReceiveListener getSuoweiDataReceiveListener() {
        return mSuoweiDataReceiveListener;
    }

    public void setSuoweiDataReceiveListener(SuoweiDataReceiveListener suoweiDataReceiveListener) {
        this.mSuoweiDataReceiveListener = suoweiDataReceiveListener;
    }

    /**
     * Called on the reactor thread with the shared bean after each parsed eye frame.
     */
    public SuoweiDataReceiveListener mSuoweiDataReceiveListener;

    public interface SuoweiDataReceiveListener {
        void onSuoweiDataReceived(EyeResultBean eyeResultBean);
    }

}
