/*
 * Listener contract with a single argument-free onAccountUpdate callback.
 */
package com.daltanor.common.event.account;

import unnamed.BaseEvent;

public interface AccountUpdateEvent extends BaseEvent {
    void onAccountUpdate();

}
