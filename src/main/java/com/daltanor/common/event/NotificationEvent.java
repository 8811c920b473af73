/*
 * Receiver contract for notification requests: post a built Notification under an id, post an
 * avatar notification from AvatarInfo and a builder, cancel by id, or cancel all.
 */
package com.daltanor.common.event;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import unnamed.BaseEvent;
import unnamed.NotificationHelper;

public interface NotificationEvent extends BaseEvent {
    /**
     * 自定义通知
     */
    void onNotificationNotify(int id, Notification notification);

    /**
     * 头像通知
     */
    void onAvatarNotificationNotify(NotificationHelper.AvatarInfo info, NotificationCompat.Builder builder);

    /**
     * 取消通知
     */
    void onNotificationCancel(int id);

    /**
     * 取消所有通知
     */
    void onNotificationCancelAll();
}
