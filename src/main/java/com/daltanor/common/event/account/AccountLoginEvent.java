/*
 * Listener contract with a single argument-free onAccountLogin callback.
 */
package com.daltanor.common.event.account;

import unnamed.BaseEvent;

/**
 * 登录成功
 */
public interface AccountLoginEvent extends BaseEvent {
    void onAccountLogin();
}
