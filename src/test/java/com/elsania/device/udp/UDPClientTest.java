/*
 * Plays the peer of UDPClient on the loopback address. It receives the scan request sent with code
 * 10 and answers with code 101, and the client's callback must then report failure with the reply
 * text as its error.
 */
package com.elsania.device.udp;

import static org.junit.Assert.assertEquals;

import com.elsania.device.udp.bean.UdpSendData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The scan request (code 10) waits for the peer's reply: a code other than 100 is a failure. */
@RunWith(RobolectricTestRunner.class)
public class UDPClientTest {

    @Test(timeout = 20000)
    public void scanReplyOtherThan100Fails() throws Exception {
        // The peer socket is bound before send, so the request has a port to land on; closing it
        // at the end frees the port.
        try (DatagramSocket peer = new DatagramSocket(UDPClient.PORT_SERVER, InetAddress.getLoopbackAddress())) {
            UDPClient.getInstance().setService_IP("127.0.0.1");
            // The callback may run off the test thread; the queue hands its outcome over, and poll
            // yields null after ten seconds if nothing arrived.
            BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
            UDPClient.getInstance().send(new UdpSendData(UDPClient.SCAN_QR_CODE_10), new UDPClient.SendCallback() {
                @Override
                public void onSuccess() {
                    outcome.add("success");
                }

                @Override
                public void onFail(String error) {
                    outcome.add("fail " + error);
                }
            });
            DatagramPacket request = new DatagramPacket(new byte[1024], 1024);
            peer.receive(request);
            byte[] reply = "{\"code\":101}".getBytes(StandardCharsets.UTF_8);
            peer.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            assertEquals("fail {\"code\":101}", outcome.poll(10, TimeUnit.SECONDS));
        }
    }
}
