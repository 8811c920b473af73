/*
 * Broadcasts onAccountLogin by posting, through EventUtils.post, one Runnable per registration
 * held in the inherited registers map. Nothing is posted if that map is null, and the task
 * re-checks isRegistered before calling the listener.
 */
package com.daltanor.common.event.account;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class AccountLoginEventProxy extends EventProxy<AccountLoginEvent> implements AccountLoginEvent {

    @Override
    public void onAccountLogin() {
        if (null != registers) {
            for (Registration<AccountLoginEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onAccountLogin();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
