/*
 * Stand-in device: the Welch Allyn Spot vision screener (machine_weilun_new), which the phone reads over
 * HTTPS at https://<device>/db/SpotResultsExtended.csv behind HTTP digest authentication (user spot,
 * password 0000, as WlHttpCenter sends them). It listens on its own address, port 443, with a
 * self-made certificate (the phone trusts any), asks for digest credentials, and answers the CSV text a
 * tester gives. Every request line and its outcome is kept.
 *
 * API:
 *   new SpotDevice(deviceIp, csv)     the machine at deviceIp holding this SpotResultsExtended.csv text
 *   start() / stop()
 *   requests()                        "GET /db/SpotResultsExtended.csv 401|200|403" per request
 */
package devices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;

import fi.iki.elonen.NanoHTTPD;

public class SpotDevice extends NanoHTTPD {

    public static final String PATH = "/db/SpotResultsExtended.csv";
    private static final String USER = "spot";
    private static final String PASSWORD = "0000";
    private static final String REALM = "Spot";
    private static final Pattern PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    private final String csv;
    private final String nonce = new BigInteger(64, new SecureRandom()).toString(16);
    private final List<String> requests = new ArrayList<>();

    public SpotDevice(String deviceIp, String csv) throws IOException {
        super(deviceIp, 443);
        this.csv = csv;
        makeSecure(NanoHTTPD.makeSSLSocketFactory(keyStore(), keyManagers()), null);
    }

    private static final char[] PASS = "spotdevice".toCharArray();
    private KeyStore keyStore;

    /** A key pair and certificate made by the JDK's keytool for this run. */
    private KeyStore keyStore() throws IOException {
        File file = File.createTempFile("spot", ".p12");
        file.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "spot", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=spot", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, PASS);
            }
            return keyStore;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    private javax.net.ssl.KeyManagerFactory keyManagers() throws IOException {
        try {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, PASS);
            return factory;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void start() throws IOException {
        start(5000, false);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String line = session.getMethod() + " " + session.getUri();
        String authorization = session.getHeaders().get("authorization");
        Response response;
        if (authorization == null || !authorization.startsWith("Digest ")) {
            response = newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "authentication required");
            response.addHeader("WWW-Authenticate", "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + nonce
                    + "\", algorithm=MD5");
        } else if (!valid(session.getMethod().name(), authorization)) {
            response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "wrong credentials");
        } else if (!PATH.equals(session.getUri())) {
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        } else {
            response = newFixedLengthResponse(Response.Status.OK, "text/csv", csv);
        }
        synchronized (this) {
            requests.add(line + " " + response.getStatus().getRequestStatus());
        }
        return response;
    }

    /** RFC 2617 digest check of the request's Authorization header against spot / 0000. */
    private boolean valid(String method, String authorization) {
        Map<String, String> p = new HashMap<>();
        Matcher m = PARAM.matcher(authorization.substring("Digest ".length()));
        while (m.find()) {
            p.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        }
        if (!USER.equals(p.get("username")) || !nonce.equals(p.get("nonce")) || p.get("response") == null) {
            return false;
        }
        String ha1 = md5(USER + ":" + REALM + ":" + PASSWORD);
        String ha2 = md5(method + ":" + p.get("uri"));
        String expected = p.get("qop") == null ? md5(ha1 + ":" + nonce + ":" + ha2)
                : md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2);
        return expected.equalsIgnoreCase(p.get("response"));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
