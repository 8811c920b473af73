/*
 * Forwards an activity-destroyed notification to each listener in the inherited registers map.
 * Each call is wrapped in a Runnable and handed to EventDispatcher.post with the inherited
 * isPostMainThread flag.
 */
package com.daltanor.common.event;

import android.app.Activity;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.Event;
import unnamed.EventDispatcher;
import unnamed.Registration;

/**
 *
 * Activity 销毁时 事件 代理
 *
 */
public class ActivityDestroyEventProxy extends EventProxy<ActivityDestroyEvent> implements ActivityDestroyEvent {

    @Override
    public void onActivityDestroy(final Activity activity) {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Enabled state is read when the task runs, not when it is posted, so a
                    // registration disabled in between is skipped.
                    if (registration.isEnabled()) {
                        ((ActivityDestroyEvent) registration.getListener()).onActivityDestroy(activity);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }
}
