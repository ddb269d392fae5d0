/*
 * Runs a TCP server on its own thread that serves one client at a time. It sends the byte 0x01 on
 * connect, then reads chunks and answers each handled chunk with 0xee until the client closes.
 * Chunks are sorted by the byte values at fixed offsets and only logged.
 */
package com.elsania.device.tcp;

import com.elsania.common.util.LogUtils;
import com.clj.fastble.utils.HexUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerListeningThread extends Thread {

    private ServerSocket serverSocket;

    private int bindPort;


    public ServerListeningThread(int bindPort) {
        this.bindPort = bindPort;
    }

    @Override
    public void run() {
        try {
            // If the bind fails, run exits through the outer catch with nothing reported to other
            // code.
            serverSocket = new ServerSocket(bindPort);

            while (true) {

            //接受socket连接请求
            Socket sc = serverSocket.accept();

            try {
                HttpRequestHandler requestHandler = new HttpRequestHandler(sc);
                OutputStream resultStream = sc.getOutputStream();

                resultStream.write(0x01);
                resultStream.flush();

                while (true) {
                    byte[] data = requestHandler.handle();


                    //数据为空的情况
                    if (data.length <= 0) {
                        break;
                    }
                    if (data[0] == 0x01) {// 连接回复
                        LogUtils.e("connect response");
                    } else {
                        // A chunk with byte 35 equal to 0x02 makes every later chunk be read and
                        // discarded until end of stream. Chunks shorter than 36 bytes throw here,
                        // which ends the connection.
                        if (data[35] == 0x02) { //读取图片
                            while (true) {
                                data = requestHandler.handle();
                                if (data.length <= 0) {
                                    break;
                                }
                                LogUtils.e("read img");

                            }
                        } else {
                            // Byte 20 picks one of two log labels; other values log nothing but
                            // still get the 0xee reply.
                            if (data[20] == 0x01) {
                                LogUtils.e("右眼 ： "+HexUtil.formatHexString(data));
                            } else if (data[20] == 0x02) {
                                LogUtils.e("左眼 ： "+HexUtil.formatHexString(data));
                            }
                        }

                    }
                    resultStream.write(0xee);
                    resultStream.flush();

                }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        sc.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The outer loop never ends normally, so this close only runs after an exception has
            // left it.
            if (serverSocket != null && !serverSocket.isClosed()) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
