/*
 * Pushes a typed message to each registered FeedbackMessageEvent holder through a per-holder
 * Runnable dispatched by EventDispatcher.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class FeedbackMessageEventProxy extends EventProxy<FeedbackMessageEvent> implements FeedbackMessageEvent {
    @Override
    public void onMessagePush(final int type, final String message) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The check runs inside the task, so only holders still valid at execution
                        // time receive the type and message; stale holders are passed over
                        // silently.
                        if (entry.isValid()) {
                            ((FeedbackMessageEvent) entry.getEvent()).onMessagePush(type, message);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
