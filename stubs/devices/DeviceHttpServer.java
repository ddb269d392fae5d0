/*
 * Stand-in device: a machine the phone calls over HTTP at the address the user typed in
 * IpSettingActivity: the Zeiss biometer (port 8081, GET /readMDB, answers
 * {"success","code":200,"result":{ZeissData}}) and the XSG vision trainer (port 8080,
 * POST /appcheck/v1/userinfo with the phone's ReqVisionData, answers RespData {"respcd":"0000",...}).
 * It listens on its own address (e.g. 127.0.0.2 beside a phone at 127.0.0.1) and answers each path with
 * the JSON a tester gives; every request is kept.
 *
 * API:
 *   new DeviceHttpServer(deviceIp, port)
 *   answer(path, json)          the reply for this path (other paths: 404)
 *   start() / stop()
 *   requests()                  "METHOD path body" of every request so far
 */
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

public class DeviceHttpServer extends NanoHTTPD {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();

    public DeviceHttpServer(String deviceIp, int port) {
        super(deviceIp, port);
    }

    public DeviceHttpServer answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    public void start() throws IOException {
        start(5000, false);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String body = "";
        try {
            String length = session.getHeaders().get("content-length");
            if (length != null) {
                byte[] bytes = new byte[Integer.parseInt(length)];
                InputStream in = session.getInputStream();
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                body = new String(bytes, 0, read, StandardCharsets.UTF_8);
            }
        } catch (IOException | NumberFormatException e) {
            body = "(unreadable: " + e + ")";
        }
        synchronized (this) {
            requests.add(session.getMethod() + " " + session.getUri() + " " + body);
        }
        String json = answers.get(session.getUri());
        if (json == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", json);
    }
}
