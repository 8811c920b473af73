/*
 * Signals a parameterless update to each registered NotifyUpdateReceiveEvent holder through one
 * dispatched Runnable per holder.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class NotifyUpdateReceiveEventProxy extends EventProxy<NotifyUpdateReceiveEvent> implements NotifyUpdateReceiveEvent {

    @Override
    public void onNotifyUpdate() {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // No payload is captured; the task only needs the holder, whose validity
                        // is checked when the task executes, and a stale holder gets no call.
                        if (entry.isValid()) {
                            ((NotifyUpdateReceiveEvent) entry.getEvent()).onNotifyUpdate();
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
