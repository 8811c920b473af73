/*
 * Fans out cache-clear calls to every registered CacheEvent receiver. Each method walks the
 * inherited registers map and wraps the forwarded call in one Runnable per holder. It then hands
 * that Runnable to EventDispatcher together with the receiver and the isPostMainThread flag.
 */
package com.daltanor.common.event;

import android.content.Context;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class CacheEventProxy extends EventProxy<CacheEvent> implements CacheEvent {

    @Override
    public void onClearDisk(Context context) {
        // A null registers map means nothing is registered, so the call returns without queuing
        // anything.
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Validity is checked when the task runs, not when it is queued, so a
                        // holder invalidated in between gets no call.
                        if (entry.isValid()) {
                            ((CacheEvent) entry.getEvent()).onClearDisk(context);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onClearMemory(Context context) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (entry.isValid()) {
                            ((CacheEvent) entry.getEvent()).onClearMemory(context);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
