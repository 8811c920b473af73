/*
 * Listener contract for a pushed message delivered as a raw JSON string.
 */
package com.daltanor.common.event;

import unnamed.BaseEvent;

/**
 * 推送消息(Json)回调
 */
public interface PushMessageJsonEvent extends BaseEvent {
    void onMessageJson(String json);
}
