/*
 * Stand-in for the Bluetooth vision chart display (machine_vision) that the eye-test library
 * (obtatia.cn.eyetest.eyeonlinelib) drives; the real chart can't be had here. Like the chart, it listens on
 * its own address (e.g. 127.0.0.2 beside a phone at 127.0.0.1), TCP port 1989 (hard-coded in the library), and
 * reads packets of JSON text ended by "###":
 * {"m":"heart","p":{"t":..}} is answered {"m":"heart","code":1,"msg":""}###, and {"m":"change","p":{"SM":screen
 * model,"d":distance,"s":row}} shows that row and is answered {"m":"change","code":1,"msg":""}###. The tester
 * reads back the rows shown; with setRefusing(true) the chart answers code 0.
 */
package devices;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VisionChartDevice {
    public static final int PORT = 1989;
    private static final String END = "###";

    /** Each "change" shown: {screen model, distance, row}. */
    public final List<int[]> shown = Collections.synchronizedList(new ArrayList<int[]>());
    /** Heartbeats received. */
    public volatile int heartbeats;
    private volatile boolean refusing;
    private ServerSocket server;

    public void listen(String address) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(address), PORT));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "vision-chart");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException ignored) {
                // stopped
            }
        }, "vision-chart-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** The rows shown, in order. */
    public List<Integer> rows() {
        List<Integer> rows = new ArrayList<>();
        synchronized (shown) {
            for (int[] s : shown) rows.add(s[2]);
        }
        return rows;
    }

    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String packet;
            while ((packet = readPacket(in)) != null) {
                JsonObject request = JsonParser.parseString(packet).getAsJsonObject();
                String method = request.get("m").getAsString();
                if ("change".equals(method)) {
                    JsonObject p = request.getAsJsonObject("p");
                    shown.add(new int[]{p.get("SM").getAsInt(), p.get("d").getAsInt(), p.get("s").getAsInt()});
                } else if ("heart".equals(method)) {
                    heartbeats++;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("m", method);
                reply.addProperty("code", refusing ? 0 : 1);
                reply.addProperty("msg", "");
                out.write((reply.toString() + END).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | RuntimeException ignored) {
            // the library closed the link or sent something it never sends
        }
    }

    /** One packet without its "###", or null at end of stream. */
    private static String readPacket(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            buf.write(b);
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            if (text.endsWith(END)) return text.substring(0, text.length() - END.length());
        }
        return null;
    }
}
