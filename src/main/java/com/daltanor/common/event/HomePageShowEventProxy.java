/*
 * Broadcasts home page show events, both first and repeated, to registered HomePageShowEvent
 * holders. Each call builds one Runnable per holder and sends it through EventDispatcher.
 */
package com.daltanor.common.event;

import android.app.Activity;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class HomePageShowEventProxy extends EventProxy<HomePageShowEvent> implements HomePageShowEvent {

    @Override
    public void onHomePageFirstShow(final Activity activity) {
        // The proxy does not track whether a first show already happened; it forwards
        // onHomePageFirstShow every time it is called.
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Holders that are no longer valid when the task executes are skipped
                        // silently.
                        if (entry.isValid()) {
                            ((HomePageShowEvent) entry.getEvent()).onHomePageFirstShow(activity);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onHomePageShow(final Activity activity) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // A registered object that does not implement HomePageShowEvent makes this
                        // cast throw inside the task.
                        if (entry.isValid()) {
                            ((HomePageShowEvent) entry.getEvent()).onHomePageShow(activity);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
