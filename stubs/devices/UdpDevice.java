/*
 * Stand-in device: the WSRMK-800 refractor, which sends each result as one UDP datagram of JSON
 * (WsDiopterEntity: Right_s_avg ... pd) to the phone's port 7778 (UDPCenter). Its packets holding
 * "Left_A" are ones the phone ignores.
 *
 * API:
 *   new UdpDevice(phoneIp)           the phone's address (port 7778)
 *   send(json)                       one datagram, UTF-8
 */
package devices;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class UdpDevice {

    public static final int PHONE_PORT = 7778;
    private final String phoneIp;

    public UdpDevice(String phoneIp) {
        this.phoneIp = phoneIp;
    }

    public void send(String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(phoneIp), PHONE_PORT));
        }
    }
}
