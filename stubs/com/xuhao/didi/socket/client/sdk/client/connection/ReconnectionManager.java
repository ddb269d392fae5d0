/*
 * Stand-in for the reconnection manager of OkSocket (com.tonystark.android:socket), which no
 * registry serves. While attached, a connection that failed or dropped with an exception is
 * connected again after a delay, unless that exception's class is on the ignore list.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReconnectionManager {

    private final List<Class<? extends Exception>> ignored = new CopyOnWriteArrayList<>();
    private volatile boolean attached = true;

    public void addIgnoreException(Class<? extends Exception> type) {
        if (!ignored.contains(type)) {
            ignored.add(type);
        }
    }

    /**
     * Empties the ignore list.
     */
    public void removeAll() {
        ignored.clear();
    }

    /**
     * Stops reconnecting this connection.
     */
    public void detach() {
        attached = false;
    }

    boolean isAttached() {
        return attached;
    }

    boolean shouldReconnect(Exception e) {
        if (!attached || e == null) {
            return false;
        }
        for (Class<? extends Exception> type : ignored) {
            if (type.isInstance(e)) {
                return false;
            }
        }
        return true;
    }
}
