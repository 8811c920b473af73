/*
 * Listener contract for two argument-free scroll notifications, bottom and top.
 */
package com.daltanor.common.event;

import unnamed.BaseEvent;

public interface ViewScrollEvent extends BaseEvent {
    void onScrollToBottom();

    void onScrollToTop();
}
