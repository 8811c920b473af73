/*
 * Relays network connect and disconnect to registered NetworkStatsChangeEvent holders, one
 * EventDispatcher task per holder. The proxy keeps no last-known state, so a holder registered
 * after a change gets no replay of it.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;
import com.daltanor.lib.utils.NetworkUtils;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class NetworkStatsChangeEventProxy extends EventProxy<NetworkStatsChangeEvent> implements NetworkStatsChangeEvent {

    @Override
    public void onConnected(final NetworkUtils.NetworkType type) {
        // Both methods share this guard: a null registers map turns the call into a no-op.
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The type value is captured when the task is built and delivered
                        // unchanged.
                        if (entry.isValid()) {
                            ((NetworkStatsChangeEvent) entry.getEvent()).onConnected(type);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onDisconnected() {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (entry.isValid()) {
                            ((NetworkStatsChangeEvent) entry.getEvent()).onDisconnected();
                        }
                    }
                };
                // Each disconnect still queues one task per holder, even for holders that will be
                // found invalid at run time.
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
