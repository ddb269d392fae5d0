package com.elsania.device.tcp;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Address of a TCP server TCPCenter opens (host, port) and whether it is listening.
 */
public class Server {

    private InetAddress host;

    private int port;

    private boolean listening;

    /**
     * @param host IP text of the local interface to listen on
     */
    public Server(String host, int port) {
        try {
            this.host = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        this.port = port;
    }

    public InetAddress getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isListening() {
        return listening;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }
}
