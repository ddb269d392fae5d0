package com.elsania.common.util;

import java.util.Arrays;

/**
 * The app's log: output and its switches go through blankj's LogUtils (getConfig is blankj's
 * Config, set up in AppDelegate). LOG_TXT collects the raw device traffic that GuideActivity
 * shows.
 */
public final class LogUtils {

    /**
     * Device log text (BLE/socket packets, parsed data) shown by GuideActivity. A StringBuffer,
     * as the reader threads append to it while the screen reads it.
     */
    public static final StringBuffer LOG_TXT = new StringBuffer();

    /**
     * LOG_TXT is cleared once it grows past this many characters.
     */
    private static final int LOG_TXT_MAX = 100000;

    static {
        // One frame deeper, so blankj's log head names the caller rather than this class.
        com.blankj.utilcode.util.LogUtils.getConfig().setStackOffset(1);
    }

    private LogUtils() {
    }

    public static com.blankj.utilcode.util.LogUtils.Config getConfig() {
        return com.blankj.utilcode.util.LogUtils.getConfig();
    }

    public static void d(Object msg) {
        com.blankj.utilcode.util.LogUtils.d(msg);
    }

    public static void i(String msg) {
        com.blankj.utilcode.util.LogUtils.i(msg);
    }

    public static void w(String msg) {
        com.blankj.utilcode.util.LogUtils.w(msg);
    }

    public static void e(String msg) {
        com.blankj.utilcode.util.LogUtils.e(msg);
    }

    /**
     * Called before each new device entry: starts LOG_TXT afresh once it has grown too long.
     */
    public static void reset() {
        if (LOG_TXT.length() > LOG_TXT_MAX) {
            LOG_TXT.setLength(0);
        }
    }

    /**
     * The first len bytes as a list of their values, e.g. "[2, 82, 45]".
     */
    public static String comb(byte[] data, int len) {
        return Arrays.toString(Arrays.copyOf(data, len));
    }
}
