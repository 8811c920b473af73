/*
 * Listener contract with a single argument-free onAccountCreate callback.
 */
package com.daltanor.common.event.account;

import unnamed.BaseEvent;

/**
 * 首次创建账号
 */
public interface AccountFirstCreateEvent extends BaseEvent {
    void onAccountCreate();
}
