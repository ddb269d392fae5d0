/*
 * Stand-in device: a machine that posts its results to an HTTP server the phone runs: the Wanling
 * refractor (phone port 9988, HttpService mode 1: first /auth with its name and password, then /data with
 * its measurements, each as an envelope {"Func","Stat","Data"} whose Data is JSON text), the biometers
 * Huoyan, Suoer, SYS and ASK (phone port 9988, modes 2-5) and the XSG vision trainer (phone port 8091,
 * /v1/screen/complete). Every post carries the JSON as its body (NanoHTTPD hands a body that is not a form
 * to the phone's server as "postData").
 *
 * API:
 *   new HttpPostDevice(phoneIp, port)
 *   post(path, json)                 posts the JSON, returns the phone's reply body (status in lastStatus)
 *   HttpPostDevice.envelope(func, dataJson)   the Wanling envelope with Data = dataJson
 */
package devices;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpPostDevice {

    private final String phoneIp;
    private final int port;
    public int lastStatus;

    public HttpPostDevice(String phoneIp, int port) {
        this.phoneIp = phoneIp;
        this.port = port;
    }

    public String post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + phoneIp + ":" + port + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        lastStatus = connection.getResponseCode();
        InputStream in = lastStatus >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
        }
        connection.disconnect();
        return new String(reply.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String envelope(String func, String dataJson) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Func", func);
        envelope.addProperty("Data", dataJson);
        return envelope.toString();
    }
}
