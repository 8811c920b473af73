/*
 * Relays the application-created callback and its process name to each registration in the
 * inherited registers map, one posted Runnable per registration; a null map makes it return
 * without posting.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.Event;
import unnamed.EventDispatcher;
import unnamed.Registration;

/**
 * Description: Application 创建时 代理
 *
 */
public class ApplicationCreateEventProxy extends EventProxy<ApplicationCreateEvent> implements ApplicationCreateEvent {

    @Override
    public void onCreate(final String processName) {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Skips a registration that is disabled by the time the task runs.
                    if (registration.isEnabled()) {
                        ((ApplicationCreateEvent) registration.getListener()).onCreate(processName);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }
}
