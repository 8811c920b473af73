/*
 * Listener contract with a single argument-free onAccountLogout callback.
 */
package com.daltanor.common.event.account;

import unnamed.BaseEvent;

/**
 * 退出账号
 */
public interface AccountLogoutEvent extends BaseEvent {
    void onAccountLogout();
}
