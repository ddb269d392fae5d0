/*
 * Runs one UDP listener on local port 7778 as a process-wide singleton and lets callers send
 * datagrams from that same socket. start hands a blocking receive loop to a background thread. The
 * loop decodes each packet as text and passes it to the receive listener, while the socket
 * listener hears of start-up and bind failures. stop clears the flag and closes the socket, which
 * makes the pending receive throw and ends the loop. send does nothing until the loop has created
 * the socket.
 */
package com.elsania.device.udp;

import com.elsania.common.util.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UDPCenter {

    UdpSocketListener udpSocketListener;
    UdpReceiveListener udpReceiveListener;
    boolean isReceive;
    DatagramSocket ds = null;
    /**
     * A single thread, so a start call made while the loop runs is queued and only runs after that
     * loop has ended.
     */
    Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private UDPCenter() {

    }

    private static class UDPCenterHolder {
        /**
         * Created on the first getInstance call; class initialization makes that creation happen
         * once across threads.
         */
        private static UDPCenter INSTANCE = new UDPCenter();
    }

    public static UDPCenter getInstance() {
        return UDPCenterHolder.INSTANCE;
    }

    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                startUdpSocket();
            }
        });
    }

    private void startUdpSocket() {
        // isReceive is only set true after the bind succeeds, so a failed bind leaves later start
        // calls free to retry.
        if (isReceive) return;
        //设置接收的最大字节
        byte[] message = new byte[1024];
        try {
            ds = new DatagramSocket(7778);
        } catch (SocketException e) {
            LogUtils.d("[t_t] -> " + e.getMessage());
            if (udpSocketListener != null) {
                udpSocketListener.onError(e.getMessage());
            }
            return;
        }
        LogUtils.d("[t_t] -> 开始接收客户端发来的数据");
        DatagramPacket dp_receive = new DatagramPacket(message, 1024);
        if (udpSocketListener != null) {
            udpSocketListener.onStart();
        }

        isReceive = true;

        //接收客户端返回的数据
        while (isReceive) {
            //接收从客户端发送过来的数据
            try {
                // Blocks until a datagram arrives. Closing the socket in stop makes this throw,
                // which is how the loop ends.
                ds.receive(dp_receive);
            } catch (IOException e) {
                LogUtils.e("[t_t] -> 接收异常:" + e.getMessage());
                isReceive = false;
                break;
            }
            String udpData = new String(dp_receive.getData(), 0, dp_receive.getLength());
            LogUtils.d("[t_t] -> 收到的数据:" + udpData);
            if (udpReceiveListener != null) {
                udpReceiveListener.onUdpReceive(udpData);
            }
            // receive shrinks the packet length to the bytes read, so it is restored to the full
            // buffer before the next, possibly longer, packet. Data past 1024 bytes is cut off.
            dp_receive.setLength(1024);
        }
        // Also reached after a receive error, so the socket gets closed and the flag cleared
        // either way.
        stop();
    }

    public void send(byte[] byteArray, String ip, int port) {
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // Nothing is sent if the host name does not resolve or the loop has not opened the socket
        // yet.
        if (ds != null && inetAddress != null) {
            DatagramPacket dp_send = new DatagramPacket(byteArray, byteArray.length, inetAddress, port);
            try {
                ds.send(dp_send);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void setUdpListener(UdpSocketListener listener) {
        udpSocketListener = listener;
    }

    public void unUdpListener() {
        udpSocketListener = null;
    }

    public void setUdpReceiveListener(UdpReceiveListener listener) {
        udpReceiveListener = listener;
    }

    public void unUdpReceiveListener() {
        udpReceiveListener = null;
    }

    public void stop() {
        isReceive = false;
        if (ds != null) {
            if (!ds.isClosed()) {
                ds.close();
                LogUtils.d("[t_t] -> UdpSocket关闭");
            }
        }
    }

    public boolean isConnected() {
        return isReceive;
    }

    public interface UdpSocketListener {
        void onStart();
        void onError(String error);
    }
    public interface UdpReceiveListener {
        void onUdpReceive(String data);
    }

}
