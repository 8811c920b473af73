/*
 * Sends onAccountRegister to registered AccountRegisterEvent listeners, each through its own
 * Runnable handed to EventUtils.post. When registers is null nothing happens, and each task
 * re-checks isRegistered at run time.
 */
package com.daltanor.common.event.account;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class AccountRegisterEventProxy extends EventProxy<AccountRegisterEvent> implements AccountRegisterEvent {

    @Override
    public void onAccountRegister() {
        if (null != registers) {
            for (Registration<AccountRegisterEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onAccountRegister();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
