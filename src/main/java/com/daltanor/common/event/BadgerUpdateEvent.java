package com.daltanor.common.event;

import android.app.Notification;

import unnamed.Event;

/**
 * 角标更新事件
 *
 */
public interface BadgerUpdateEvent extends Event {

    /**
     * 更新消息数量后的回调
     *
     * @param count
     */
    void onCountUpdate(int count);

    /**
     * build  notification 回调
     *
     * @param builderCount
     * @param builder
     */
    void onNotification(int builderCount, Notification builder);
}
