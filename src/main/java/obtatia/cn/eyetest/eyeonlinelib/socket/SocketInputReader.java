package obtatia.cn.eyetest.eyeonlinelib.socket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Reads terminator-delimited packets (the library uses "###") from a socket stream.
 */
public class SocketInputReader {
    private final InputStream in;

    public SocketInputReader(InputStream in) {
        this.in = new BufferedInputStream(in);
    }

    /**
     * Blocks until the bytes end with suffix and returns them, with the suffix when includeSuffix
     * is true. At end of stream returns what was read, or null when nothing was.
     */
    public byte[] readToData(byte[] suffix, boolean includeSuffix) throws IOException {
        byte[] buffer = new byte[256];
        int length = 0;
        while (true) {
            int b = in.read();
            if (b == -1) {
                return length == 0 ? null : Arrays.copyOf(buffer, length);
            }
            if (length == buffer.length) {
                buffer = Arrays.copyOf(buffer, length * 2);
            }
            buffer[length++] = (byte) b;
            if (endsWith(buffer, length, suffix)) {
                return Arrays.copyOf(buffer, includeSuffix ? length : length - suffix.length);
            }
        }
    }

    private static boolean endsWith(byte[] buffer, int length, byte[] suffix) {
        if (length < suffix.length) {
            return false;
        }
        for (int i = 0; i < suffix.length; i++) {
            if (buffer[length - suffix.length + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid(Socket socket) {
        return socket != null && socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown();
    }

    public void close() throws IOException {
        in.close();
    }
}
