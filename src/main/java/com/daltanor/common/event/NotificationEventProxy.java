/*
 * Forwards notification requests to registered NotificationEvent holders rather than posting
 * anything itself. Each of the four methods checks the inherited registers map and builds a
 * Runnable per holder that rechecks validity and calls the same method on the receiver. It then
 * passes that Runnable, with the receiver and isPostMainThread, to EventDispatcher.
 */
package com.daltanor.common.event;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;
import unnamed.NotificationHelper;

public class NotificationEventProxy extends EventProxy<NotificationEvent> implements NotificationEvent {
    @Override
    public void onAvatarNotificationNotify(final NotificationHelper.AvatarInfo info, final NotificationCompat.Builder builder) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The same builder object reaches every receiver, so changes one receiver
                        // makes to it are seen by the next.
                        if (entry.isValid()) {
                            ((NotificationEvent) entry.getEvent()).onAvatarNotificationNotify(info, builder);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onNotificationCancel(final int id) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The id is captured as an int copy; the proxy does not check that it
                        // matches a previously notified id.
                        if (entry.isValid()) {
                            ((NotificationEvent) entry.getEvent()).onNotificationCancel(id);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onNotificationCancelAll() {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // With several holders registered, each one receives the cancel-all
                        // request, so the request is repeated once per holder.
                        if (entry.isValid()) {
                            ((NotificationEvent) entry.getEvent()).onNotificationCancelAll();
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onNotificationNotify(final int id, final Notification notification) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // With two valid holders, one onNotificationNotify call results in two
                        // receiver calls carrying the same id and Notification.
                        if (entry.isValid()) {
                            ((NotificationEvent) entry.getEvent()).onNotificationNotify(id, notification);
                        }
                    }
                };
                // Dispatch order follows registers.values() iteration; EventDispatcher decides the
                // execution order.
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
