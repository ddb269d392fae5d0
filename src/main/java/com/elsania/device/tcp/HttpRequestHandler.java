/*
 * Wraps an accepted socket and returns what one blocking read yields, up to 2048 bytes, so a
 * single call may hold part of a message or several messages.
 */
package com.elsania.device.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class HttpRequestHandler{
    Socket socket;
    public HttpRequestHandler(Socket socket){
        this.socket=socket;
    }

    /**
     * 从socket读取一次数据，无数据时返回空数组
     */
    public byte[] handle() throws IOException {
        byte[] buff = new byte[2048];
        InputStream stream = socket.getInputStream();
        int len = stream.read(buff);
        // A read returns -1 at end of stream; the empty array is what the server loop takes as the
        // client closing.
        if (len <= 0){
            return new byte[0];
        }
        // The copy is trimmed so that the caller's data.length equals the bytes received.
        byte[] data = new byte[len];
        System.arraycopy(buff, 0 , data,0, len);

        return data;

    }


}
