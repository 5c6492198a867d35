package com.alrovio.news.util;

import rx.g_2;

public class RxBus {

    private final rx.i.f bus;
    private volatile static RxBus instance;

    /**
     * Double-checked locking; volatile makes other threads see a fully constructed instance.
     */
    public static RxBus getInstance() {
        RxBus inst = instance;
        if (instance == null) {
            synchronized (RxBus.class) {
                inst = instance;
                if (instance == null) {
                    instance = inst = new RxBus();
                }
            }
        }
        return inst;
    }

    /**
     * The constructor is public, so separate buses can still be created.
     */
    public RxBus() {
        bus = new rx.i.e<>(rx.i.c_2.K());
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> g_2<T> toObservable(Class<T> cls) {
        return bus.b(cls);
    }
}
