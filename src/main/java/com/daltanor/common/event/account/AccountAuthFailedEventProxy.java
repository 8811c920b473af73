/*
 * Relays the authentication-failure notice to each registration in the inherited registers map, as
 * a separate Runnable posted through EventUtils.post. A null map posts nothing, and a listener
 * unregistered before its task runs is skipped.
 */
package com.daltanor.common.event.account;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class AccountAuthFailedEventProxy extends EventProxy<AccountAuthFailedEvent> implements AccountAuthFailedEvent {

    @Override
    public void onAccountAuthFailed() {
        if (null != registers) {
            for (Registration<AccountAuthFailedEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onAccountAuthFailed();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
