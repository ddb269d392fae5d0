/*
 * Wraps a byte array as a sendable frame with a four-byte big-endian length prefix.
 */
package app.connect;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LengthPrefixedData implements ISendable {

    public byte[] content;

    public LengthPrefixedData(byte[] bytes) {
        this.content = bytes;
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public byte[] parse() {
        // A 3-byte content yields a 7-byte frame starting 00 00 00 03.
        ByteBuffer bb = ByteBuffer.allocate(content.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(content.length);
        bb.put(content);
        return bb.array();
    }
}
