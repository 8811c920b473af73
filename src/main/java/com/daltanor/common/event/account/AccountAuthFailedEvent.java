/*
 * Listener contract with one argument-free callback for failed authentication.
 */
package com.daltanor.common.event.account;

import unnamed.BaseEvent;

/**
 * token认证无效
 */
public interface AccountAuthFailedEvent extends BaseEvent {
    void onAccountAuthFailed();
}
