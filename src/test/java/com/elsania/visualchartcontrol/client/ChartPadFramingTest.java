/*
 * Checks the byte helpers and both frame formats against literal byte arrays. In the Bluetooth
 * case a ByteArrayOutputStream is swapped in as the client's output stream, which captures exactly
 * what send writes.
 */
package com.elsania.visualchartcontrol.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import app.connect.ByteUtils;
import app.connect.LengthPrefixedData;

/**
 * The chart pad's command framing: command byte and 4-byte big-endian ints, framed with a 4-byte length
 * over Wi-Fi (OkSocket) and with a 0 flag word before the length over Bluetooth (MyBtClient).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartPadFramingTest {
    private static final byte[] ROW_6 = ByteUtils.concat(new byte[]{0x01}, ByteUtils.intToBytes(6));

    @Test
    public void commandsCarryBigEndianInts() {
        // 6 is written high byte first as 0,0,0,6. -1 becomes four 0xFF bytes, which Java's signed
        // byte shows as -1. Reading 0,0,1,0x59 gives 256 + 89 = 345.
        assertArrayEquals(new byte[]{0x01, 0, 0, 0, 6}, ROW_6);
        assertArrayEquals(new byte[]{0x00, -1, -1, -1, -1}, ByteUtils.concat(new byte[]{0x00}, ByteUtils.intToBytes(-1)));
        assertEquals(345, ByteUtils.bytesToInt(new byte[]{0, 0, 1, 0x59}));
        assertEquals(0x65, ByteUtils.byteToInt((byte) 0x65));
    }

    @Test
    public void wifiFrameIsLengthThenBody() {
        // The length counts only the body: a 1-byte command plus its 4-byte int gives 5.
        assertArrayEquals(new byte[]{0, 0, 0, 5, 0x01, 0, 0, 0, 6}, new LengthPrefixedData(ROW_6).parse());
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x05}, new LengthPrefixedData(new byte[]{0x05}).parse());
    }

    @Test
    public void bluetoothFrameHasAZeroFlagFirst() {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        MyBtClient client = new MyBtClient();
        client.btClient.outputStream = new DataOutputStream(wire);
        client.send(new LengthPrefixedData(ROW_6));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 5, 0x01, 0, 0, 0, 6}, wire.toByteArray());
    }
}
