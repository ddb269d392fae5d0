/*
 * Keeps a global screening flag that lapses by itself: setStatus(true) stamps the current time,
 * and getIsScreening is true only within 10 * UNIT = 10000 ms of that stamp.
 */
package com.elsania.device.ble;

public class WeiQingStatus {

    private static long lastCmdTime;
    private static boolean isScreening;
    private static final int UNIT = 1000;

    public static void setStatus(boolean status) {
        if (status)
            lastCmdTime = System.currentTimeMillis();
        else
            lastCmdTime = 0;
        isScreening = status;
    }

    public static boolean getIsScreening() {
        return isScreening && !bigInterval();
    }

    public static boolean bigInterval() {
        return System.currentTimeMillis() - lastCmdTime > 10 * UNIT;
    }
}
