/*
 * Relays launcher and launcher-ad show events to every registered LauncherShowEvent holder. Each
 * forwarded call is wrapped in a Runnable that EventDispatcher receives along with the holder's
 * event and isPostMainThread.
 */
package com.daltanor.common.event;

import android.app.Activity;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class LauncherShowEventProxy extends EventProxy<LauncherShowEvent> implements LauncherShowEvent {

    @Override
    public void onLauncherAdShow(final Activity activity) {
        // Without a registers map there is no receiver to notify, so the method returns at once.
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Validity is read at run time, so the same Activity can reach some
                        // holders and not others.
                        if (entry.isValid()) {
                            ((LauncherShowEvent) entry.getEvent()).onLauncherAdShow(activity);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onLauncherShow(final Activity activity) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (entry.isValid()) {
                            ((LauncherShowEvent) entry.getEvent()).onLauncherShow(activity);
                        }
                    }
                };
                // Tasks are handed off in registers iteration order; the proxy itself sets no
                // priority.
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
