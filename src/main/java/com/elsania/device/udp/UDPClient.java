/*
 * Serializes UdpSendData to JSON and sends it to the server IP on port 8889, one request at a time
 * on a single background thread. Each send opens a fresh socket bound to local port 7778, sends,
 * and closes it in finally. Only code 10 waits, up to three seconds, for a JSON reply, and a reply
 * code of 100 counts as success. Other codes count as success once the send returns. isConnect is
 * set true on a reported success and false on any exception, and disConnect clears the IP so later
 * sends are dropped.
 */
package com.elsania.device.udp;

import android.text.TextUtils;

import com.elsania.device.udp.bean.UdpSendData;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UDPClient {
    public static final int PORT_SERVER = 8889;
    public static final int PORT_CLIENT = 7778;
    public static final int FINISH_CODE_4 = 4;
    public static final int OPTOTYPE_CONTROL_CODE_2 = 2;
    public static final int SCAN_QR_CODE_10 = 10;
    public static final int OPEN_VISUAL_CODE_11 = 11;
    private static final int TIMEOUT = 3000;//超时时间3S
    private boolean isConnect = false;
    private String service_ip = "192.168.0.147";
    /**
     * One thread keeps sends in order, so two sends never hold port 7778 at the same time.
     */
    Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private UDPClient() {

    }

    private static class UDPClientHolder {
        private static UDPClient INSTANCE = new UDPClient();
    }

    public static UDPClient getInstance() {
        return UDPClientHolder.INSTANCE;
    }

    public void send(UdpSendData udpSendData) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                sendData(udpSendData, null);
            }
        });
    }

    public void send(UdpSendData udpSendData, SendCallback sendCallback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                sendData(udpSendData, sendCallback);
            }
        });
    }

    private void sendData(UdpSendData udpSendData, SendCallback sendCallback) {
        // A null or empty IP, as left by disConnect, drops the request without any callback.
        if (TextUtils.isEmpty(service_ip)) return;
        DatagramSocket clientSocket = null;
        Gson gson = new Gson();
        byte[] requestData = gson.toJson(udpSendData).getBytes();//发送给服务器的数据

        try {
            InetAddress inetAddress = InetAddress.getByName(service_ip);
            DatagramPacket requestPacket = new DatagramPacket(requestData, requestData.length, inetAddress, PORT_SERVER);
            // Binding fixed port 7778 throws if that port is already bound in this process, and
            // the catch below then reports onFail.
            clientSocket = new DatagramSocket(PORT_CLIENT);
            clientSocket.send(requestPacket);
            if (udpSendData.getCode() == SCAN_QR_CODE_10) {
                byte[] message = new byte[1024];
                DatagramPacket replyPacket = new DatagramPacket(message, message.length);
                // 设置接收超时时间为3S
                clientSocket.setSoTimeout(TIMEOUT);
                // On timeout this throws into the catch below, which sets isConnect false and
                // passes the message to onFail.
                clientSocket.receive(replyPacket);//等待服务器应答信息
                String recData = new String(message, 0, replyPacket.getLength());
                // The reply must be a JSON object with an int code. For example, {"code":100}
                // succeeds, and text that does not parse fails through the catch.
                int code = new JSONObject(recData).getInt("code");
                // A reply whose code is not 100 leaves isConnect unchanged and is handed to
                // onFail.
                if (sendCallback != null && code == 100) {
                    isConnect = true;
                    sendCallback.onSuccess();
                } else if (sendCallback != null) {
                    sendCallback.onFail(recData);
                }
            } else {
                // Without a callback, isConnect is left as it was even when the send worked.
                if (sendCallback != null) {
                    isConnect = true;
                    sendCallback.onSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isConnect = false;
            if (sendCallback != null) {
                sendCallback.onFail(e.getMessage());
            }
        } finally {
            if (clientSocket != null) {
                try {
                    clientSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getService_ip() {
        return service_ip;
    }

    public void setService_IP(String service_ip) {
        this.service_ip = service_ip;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void disConnect() {
        // With a null IP, sendData returns before opening a socket until setService_IP supplies a
        // new address.
        service_ip = null;
        isConnect = false;
    }

    public interface SendCallback{
        void onSuccess();
        void onFail(String error);
    }
}
