package com.elsania.device.udp.bean;

/**
 * Message UDPClient sends as JSON; its code says what it is (10 waits for a reply).
 */
public class UdpSendData {

    private int code;

    public UdpSendData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
