/*
 * Broadcasts cat add and delete callbacks to registered CatInfoChangeEvent receivers. It wraps
 * each call in one Runnable per holder and passes it to EventDispatcher, so the caller never
 * invokes receivers directly.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class CatInfoChangeEventProxy extends EventProxy<CatInfoChangeEvent> implements CatInfoChangeEvent {

    @Override
    public void onAddCatCallback(long id) {
        if (null != registers) {
            // The id is a primitive long, so each task captures its own copy of the value.
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // This cast requires every registered event to implement
                        // CatInfoChangeEvent; any other type would throw ClassCastException inside
                        // the task.
                        if (entry.isValid()) {
                            ((CatInfoChangeEvent) entry.getEvent()).onAddCatCallback(id);
                        }
                    }
                };
                // The receiver and the inherited isPostMainThread flag travel with the task; how
                // they are used is decided by EventDispatcher.
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onDelCatCallback() {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (entry.isValid()) {
                            ((CatInfoChangeEvent) entry.getEvent()).onDelCatCallback();
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
