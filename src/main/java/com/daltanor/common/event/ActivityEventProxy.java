/*
 * Acts as an ActivityEvent itself and relays each of its three callbacks to every registration in
 * the inherited registers map. Every method follows the same steps: return if the map is null,
 * otherwise build one Runnable per registration and pass it to EventDispatcher.post together with
 * the listener and the inherited isPostMainThread flag.
 */
package com.daltanor.common.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.Event;
import unnamed.EventDispatcher;
import unnamed.Registration;

/**
 * Activity 事件 代理
 *
 */
public class ActivityEventProxy extends EventProxy<ActivityEvent> implements ActivityEvent {

    @Override
    public void onActivityViewCreated(final Activity context, final View decorView) {
        // A null map means nothing to deliver, and an empty map simply posts nothing.
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The cast throws ClassCastException if a registered listener does not
                    // implement ActivityEvent.
                    if (registration.isEnabled()) {
                        ((ActivityEvent) registration.getListener()).onActivityViewCreated(context, decorView);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ActivityEvent) registration.getListener()).onNewIntent(activity,intent);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }

    @Override
    public void onWindowFocusChanged(final Activity activity, final boolean hasFocus) {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The enabled flag is checked at run time, but hasFocus is the value captured
                    // from this call even if the task runs later.
                    if (registration.isEnabled()) {
                        ((ActivityEvent) registration.getListener()).onWindowFocusChanged(activity,hasFocus);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }
}
