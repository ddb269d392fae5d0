/*
 * An output filter that forwards bytes to the wrapped stream and keeps a running total of the
 * bytes written.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes bytes to the socket stream and counts how many were written.
 */
public class CountingOutputStream extends FilterOutputStream {
    private long count;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Array writes go to the wrapped stream in one call, and the count grows only after that write
     * returns without throwing.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        count += len;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        count++;
    }

    public long getCount() {
        return count;
    }
}
