/*
 * Forwards a pushed JSON string to each registered PushMessageJsonEvent listener, posting one
 * Runnable per registration. Nothing is posted when registers is null, and isRegistered is checked
 * again when each task runs.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class PushMessageJsonEventProxy extends EventProxy<PushMessageJsonEvent> implements PushMessageJsonEvent {

    @Override
    public void onMessageJson(final String json) {
        if (null != registers) {
            for (Registration<PushMessageJsonEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onMessageJson(json);
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
