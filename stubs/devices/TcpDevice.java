/*
 * Stand-in device: a machine that connects to a TCP server the phone runs (TCPCenter): the Suowei WiFi
 * refractor (phone port 9000; the phone greets with 0x01, the machine sends its result frames, the phone
 * answers 0xEE, or 0xFF when a frame doesn't parse) and the Welch Allyn VS100 (phone port 9100; the machine
 * streams its text result and then ends the stream). The machine has its own address: the test gives it
 * one on the phone's subnet (e.g. 127.0.0.2 beside a phone at 127.0.0.1).
 *
 * API:
 *   TcpDevice.connect(deviceIp, phoneIp, port)   the machine connects from deviceIp to the phone
 *   send(byte[]) / send(String)                  the machine sends bytes / text (UTF-8)
 *   received() / awaitReceived(count, millis)    bytes the phone sent so far / wait until count bytes came
 *   end()                                        the machine is done sending (ends its output stream)
 *   close()
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TcpDevice {

    private final Socket socket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private TcpDevice(Socket socket) {
        this.socket = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "TcpDevice reader");
        reader.setDaemon(true);
        reader.start();
    }

    public static TcpDevice connect(String deviceIp, String phoneIp, int port) throws IOException {
        Socket socket = new Socket();
        socket.bind(new InetSocketAddress(InetAddress.getByName(deviceIp), 0));
        socket.connect(new InetSocketAddress(InetAddress.getByName(phoneIp), port), 5000);
        return new TcpDevice(socket);
    }

    private void read() {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                synchronized (received) {
                    received.write(buffer, 0, n);
                    received.notifyAll();
                }
            }
        } catch (IOException e) {
            // the phone or the test closed the link
        }
    }

    public void send(byte[] bytes) throws IOException {
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }

    public void send(String text) throws IOException {
        send(text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] received() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    /** Waits until the phone has sent at least count bytes, at most millis; returns what came. */
    public byte[] awaitReceived(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (received.size() < count && System.currentTimeMillis() < end) {
                received.wait(50);
            }
            return received.toByteArray();
        }
    }

    public void end() throws IOException {
        socket.shutdownOutput();
    }

    public void close() throws IOException {
        socket.close();
    }
}
