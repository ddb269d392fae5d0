package com.elsania.common.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus: an event sent reaches every current subscriber of its type, on the
 * sender's thread. Late subscribers do not see earlier events.
 */
public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    // Serialized, as events are sent from several threads (receivers, BLE, sockets).
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> getEvent(Class<T> type) {
        return bus.ofType(type);
    }
}
