/*
 * A process-wide event bus: post sends any object to all current subscribers, and toObservable
 * gives a stream filtered to one class. Events posted before a subscription are not replayed,
 * because the subject is a PublishSubject.
 */
package com.alrovio.news.util;

import rx.Observable;

public class RxBus {

    private final rx.subjects.Subject<Object, Object> bus;
    private volatile static RxBus instance;

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static RxBus getInstance() {
        RxBus inst = instance;
        if (inst == null) {
            synchronized (RxBus.class) {
                inst = instance;
                if (instance == null) {
                    instance = inst = new RxBus();
                }
            }
        }
        return inst;
    }

    public RxBus() {
        // Serializing lets post be called from several threads without overlapping onNext calls.
        bus = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> cls) {
        return bus.ofType(cls);
    }
}
