/*
 * Checks SocketInputReader on an in-memory stream, then starts the chart server and talks to it
 * over a loopback socket. The second test splits the change packet across two writes, so the
 * server has to hold a partial packet until its terminator arrives. Each reply is read with the
 * same reader and must echo the method with code 1, and the change callback records its three ints
 * for checking.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The eye-test socket framing the vision chart link rests on: JSON text ended by "###", read packet by
 * packet however the bytes arrive, and the chart side (EyeSocketServerManager on 1989) answering heart and change.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeSocketFramingTest {

    @Test
    public void packetsAreSplitAtTheTerminator() throws Exception {
        SocketInputReader reader = new SocketInputReader(new ByteArrayInputStream(
                "{\"m\":\"heart\"}###{\"m\":\"change\"}###{\"m\"".getBytes(StandardCharsets.UTF_8)));
        // The boolean sets whether the terminator is kept: true returns it with the packet, false
        // strips it.
        assertEquals("{\"m\":\"heart\"}###", new String(reader.readToData("###".getBytes(), true), StandardCharsets.UTF_8));
        assertEquals("{\"m\":\"change\"}", new String(reader.readToData("###".getBytes(), false), StandardCharsets.UTF_8));
        assertArrayEquals("an unended packet is what is left at the end", "{\"m\"".getBytes(), reader.readToData("###".getBytes(), true));
        // Once the stream is spent, null is returned.
        assertNull(reader.readToData("###".getBytes(), true));
    }

    @Test
    public void chartServerAnswersHeartAndChange() throws Exception {
        List<int[]> changes = new CopyOnWriteArrayList<>();
        EyeSocketServerManager chart = EyeSocketServerManager.getEyeSocketServerManager();
        // The change packet's SM, d and s arrive as model, distance and row, so 1, 5 and 7 are
        // expected.
        chart.setChangeCallback((model, distance, row) -> changes.add(new int[]{model, distance, row}));
        chart.startWork();
        try (Socket socket = connect()) {
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            SocketInputReader in = new SocketInputReader(socket.getInputStream());
            // This write ends in the middle of the change packet, so the heart reply has to come
            // before that packet is complete.
            out.write("{\"m\":\"heart\",\"p\":{\"t\":\"1700000000000\"}}###{\"m\":\"cha".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertReply("heart", in);
            out.write("nge\",\"p\":{\"SM\":1,\"d\":5,\"s\":7}}###".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertReply("change", in);
            assertEquals(1, changes.size());
            assertArrayEquals(new int[]{1, 5, 7}, changes.get(0));
        } finally {
            // Stops the shared server even when an assertion fails.
            chart.stopWork();
        }
    }

    private static void assertReply(String method, SocketInputReader in) throws Exception {
        String reply = new String(in.readToData("###".getBytes(), false), StandardCharsets.UTF_8);
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals(method, json.get("m").getAsString());
        assertEquals(1, json.get("code").getAsInt());
    }

    /**
     * Retries the connection to port 1989 every 50 ms, since the server may not be accepting yet
     * right after startWork. After 5 seconds the last ConnectException is rethrown.
     */
    private static Socket connect() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), 1989);
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
    }
}
