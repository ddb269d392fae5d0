/*
 * Stand-in for com.clj.fastble.utils.HexUtil of FastBle (com.clj.fastble:FastBleLib), which no
 * registry serves. Bytes as lower-case hex text.
 */
package com.clj.fastble.utils;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two hex digits per byte, e.g. {0x01, (byte) 0xAB} gives "01ab". Null gives null.
     */
    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    /**
     * addSpace puts one space between bytes: "01 ab".
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS[(data[i] >> 4) & 0x0f]).append(DIGITS[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String encodeHexStr(byte[] data) {
        return formatHexString(data, false);
    }
}
