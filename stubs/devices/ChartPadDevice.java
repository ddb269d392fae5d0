/*
 * Stand-in for the vision chart display ("pad") that the chart control screens drive (machines vision_bat,
 * vision_bat_156/133/101; com.elsania.visualchartcontrol). The real pad can't be had here. It takes the
 * controller's commands over TCP port 8080 (the port the app hard-codes; each frame a 4-byte big-endian length,
 * then the body) or over a Bluetooth RFCOMM link (each frame a 4-byte 0 flag, the length, then the body). The
 * body's first byte is the command: 0x00 direction, 0x01 row, 0x04 configuration, 0x05 next, 0x07 pad width.
 * It answers the pad width with 0x64 (controller accepted), or 0x65 when the tester marks the pad as taken by
 * another controller, and sends what the tester tells it to show: 0x02 + index (row selected on the chart),
 * 0x03 + index (row read correctly, the result), 0x09 + index + value (C-ring result).
 */
package devices;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartPadDevice {
    public static final int PORT = 8080;

    /** Every command body received, in order. */
    public final List<byte[]> commands = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile boolean taken;
    private volatile DataOutputStream out;
    private volatile boolean bluetooth;
    private ServerSocket server;

    /** Listens on loopback port 8080 for the controller's Wi-Fi connection. */
    public void listen() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    serve(socket.getInputStream(), socket.getOutputStream(), false);
                }
            } catch (IOException ignored) {
                // stopped
            }
        }, "chart-pad-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Serves a Bluetooth link: the controller's socket streams seen from the pad's side. */
    public void attach(InputStream fromController, OutputStream toController) {
        Thread reader = new Thread(() -> serve(fromController, toController, true), "chart-pad-bt");
        reader.setDaemon(true);
        reader.start();
    }

    /** The pad is already driven by another controller: it refuses the next one with 0x65. */
    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    /** The chart moved its selection to this row. */
    public void showSelection(int index) throws IOException {
        send(concat(new byte[]{0x02}, intBytes(index)));
    }

    /** The patient read this row: its index is the result. */
    public void reportRow(int index) throws IOException {
        send(concat(new byte[]{0x03}, intBytes(index)));
    }

    /** C-ring chart: the row read and the number of symbols more (or fewer) read than the row. */
    public void reportCRing(int index, int extra) throws IOException {
        send(concat(concat(new byte[]{0x09}, intBytes(index)), new byte[]{(byte) extra}));
    }

    /** The command codes received, in order. */
    public List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        synchronized (commands) {
            for (byte[] c : commands) codes.add(c.length == 0 ? -1 : c[0] & 0xff);
        }
        return codes;
    }

    /** The last command with this code, or null. */
    public byte[] last(int code) {
        synchronized (commands) {
            for (int i = commands.size() - 1; i >= 0; i--) {
                byte[] c = commands.get(i);
                if (c.length > 0 && (c[0] & 0xff) == code) return c;
            }
        }
        return null;
    }

    /** The 4-byte big-endian int of a command body at this offset. */
    public static int intAt(byte[] body, int offset) {
        return ByteBuffer.wrap(body, offset, 4).getInt();
    }

    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve(InputStream input, OutputStream output, boolean bt) {
        DataInputStream in = new DataInputStream(input);
        synchronized (this) {
            out = new DataOutputStream(output);
            bluetooth = bt;
        }
        try {
            while (true) {
                if (bt && in.readInt() != 0) continue;
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                commands.add(body);
                if (body.length > 0 && body[0] == 0x07) {
                    send(new byte[]{(byte) (taken ? 0x65 : 0x64)});
                }
            }
        } catch (IOException ignored) {
            // controller gone
        }
    }

    private synchronized void send(byte[] body) throws IOException {
        if (out == null) throw new IOException("no controller connected");
        if (bluetooth) out.writeInt(0);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    private static byte[] intBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
