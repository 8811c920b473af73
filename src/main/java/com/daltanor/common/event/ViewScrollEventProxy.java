/*
 * Dispatches scroll-to-bottom and scroll-to-top notifications to registered ViewScrollEvent
 * listeners. Both methods iterate the inherited registers map and create one Runnable per
 * registration. Each Runnable goes to EventUtils.post along with its listener and
 * isPostMainThread.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class ViewScrollEventProxy extends EventProxy<ViewScrollEvent> implements ViewScrollEvent {

    @Override
    public void onScrollToBottom() {
        if (null != registers) {
            for (Registration<ViewScrollEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs rather than when it is posted, so a listener
                        // unregistered while its task waits is not called.
                        if (registration.isRegistered()) {
                            registration.getListener().onScrollToBottom();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onScrollToTop() {
        // Same null guard and deferred registration check as onScrollToBottom.
        if (null != registers) {
            for (Registration<ViewScrollEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onScrollToTop();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }


}
