/*
 * Listener contract for receiving a pushed message as a MessageEntity object.
 */
package com.daltanor.common.event;

import com.daltanor.common.entity.MessageEntity;

import unnamed.BaseEvent;

/**
 * 推送消息回调
 */
public interface PushMessageEvent extends BaseEvent {
    void onMessagePush(MessageEntity message);
}
