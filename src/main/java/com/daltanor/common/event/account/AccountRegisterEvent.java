/*
 * Listener contract with a single argument-free onAccountRegister callback.
 */
package com.daltanor.common.event.account;

import unnamed.BaseEvent;

public interface AccountRegisterEvent extends BaseEvent {
    void onAccountRegister();
}
