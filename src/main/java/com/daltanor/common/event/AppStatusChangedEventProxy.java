/*
 * Relays the app background and foreground callbacks to each registration in the inherited
 * registers map. One Runnable per registration goes through EventDispatcher.post with the
 * inherited isPostMainThread flag, and a null map makes both methods return without posting.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.Event;
import unnamed.EventDispatcher;
import unnamed.Registration;

/**
 * Description: 应用前台后台切换 代理
 *
 */
public class AppStatusChangedEventProxy extends EventProxy<AppStatusChangedEvent> implements AppStatusChangedEvent {
    @Override
    public void onBackground() {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The enabled flag is read inside the task, so enabling or disabling a
                    // listener takes effect for tasks that have not yet run.
                    if (registration.isEnabled()) {
                        ((AppStatusChangedEvent) registration.getListener()).onBackground();
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }

    @Override
    public void onForeground(final boolean coldStarted) {
        // coldStarted is final so each task captures the value passed in this call.
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((AppStatusChangedEvent) registration.getListener()).onForeground(coldStarted);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }
}
