package com.daltanor.lib.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Registration;

/**
 * Base of the generated *EventProxy classes: the proxy implements its event interface and fans each
 * call out to the listeners registered here (ServiceLocator.register), one posted task per listener.
 */
public abstract class EventProxy<T> {

    /** Listener -> its registration; null until the first listener registers. */
    protected volatile Map<T, Registration> registers;

    /** Deliver on the main thread (inline when already there). */
    protected boolean isPostMainThread = true;

    public synchronized void register(T listener) {
        if (registers == null) {
            registers = new ConcurrentHashMap<>();
        }
        if (!registers.containsKey(listener)) {
            registers.put(listener, new Registration<>(listener));
        }
    }

    public void unregister(Object listener) {
        Map<T, Registration> map = registers;
        Registration registration = map == null ? null : map.remove(listener);
        if (registration != null) {
            registration.cancel();
        }
    }

    public void unregisterAll() {
        Map<T, Registration> map = registers;
        if (map != null) {
            for (Object listener : map.keySet().toArray()) {
                unregister(listener);
            }
        }
    }
}
