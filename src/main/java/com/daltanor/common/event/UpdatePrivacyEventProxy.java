/*
 * Broadcasts onPrivacyApply to registered UpdatePrivacyEvent listeners by wrapping each call in a
 * Runnable for EventUtils.post. A null registers map results in no posts, and each task re-checks
 * its registration before calling the listener.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class UpdatePrivacyEventProxy extends EventProxy<UpdatePrivacyEvent> implements UpdatePrivacyEvent{

    @Override
    public void onPrivacyApply() {
        if (null != registers) {
            for (Registration<UpdatePrivacyEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onPrivacyApply();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
