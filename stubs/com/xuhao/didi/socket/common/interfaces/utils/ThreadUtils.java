/*
 * Stand-in for com.xuhao.didi.socket.common.interfaces.utils.ThreadUtils of OkSocket
 * (com.tonystark.android:socket), which no registry serves.
 */
package com.xuhao.didi.socket.common.interfaces.utils;

public class ThreadUtils {

    /**
     * Sleeps; an interrupt ends the sleep early and stays set on the thread.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
