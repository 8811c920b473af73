/*
 * Forwards fragment pause and resume notifications to registered FragmentEvent holders. Both
 * methods loop over the inherited registers map and dispatch one validity-checked Runnable per
 * holder through EventDispatcher.
 */
package com.daltanor.common.event;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class FragmentEventProxy extends EventProxy<FragmentEvent> implements FragmentEvent {

    @Override
    public void onFragmentPaused(final Activity activity, final Fragment fragment) {
        // A null map short-circuits the call; an empty one simply queues nothing.
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The queued task keeps the Activity and Fragment references until it
                        // runs, even if the receiver turns out to be invalid.
                        if (entry.isValid()) {
                            ((FragmentEvent) entry.getEvent()).onFragmentPaused(activity, fragment);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onFragmentResumed(final Activity activity, final Fragment fragment) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (entry.isValid()) {
                            ((FragmentEvent) entry.getEvent()).onFragmentResumed(activity, fragment);
                        }
                    }
                };
                // The receiver object and isPostMainThread travel with the task; EventDispatcher
                // decides how they affect execution.
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
