/*
 * Receiver contract for a pushed message tagged with an integer type.
 */
package com.daltanor.common.event;

import unnamed.BaseEvent;

public interface FeedbackMessageEvent extends BaseEvent {
    void onMessagePush(int type, String message);
}
