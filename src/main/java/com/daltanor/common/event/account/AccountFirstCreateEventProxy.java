/*
 * Sends onAccountCreate to every registered AccountFirstCreateEvent listener. One Runnable per
 * registration goes to EventUtils.post with the listener and isPostMainThread. The task calls the
 * listener only if its registration is still active when it runs.
 */
package com.daltanor.common.event.account;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class AccountFirstCreateEventProxy extends EventProxy<AccountFirstCreateEvent> implements AccountFirstCreateEvent {

    @Override
    public void onAccountCreate() {
        if (null != registers) {
            for (Registration<AccountFirstCreateEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onAccountCreate();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
