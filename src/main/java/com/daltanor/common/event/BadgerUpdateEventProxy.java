/*
 * Relays badge-count updates and built notifications to each registration in the inherited
 * registers map. One Runnable per registration goes through EventDispatcher.post with the
 * inherited isPostMainThread flag, and a null map means nothing is posted.
 */
package com.daltanor.common.event;

import android.app.Notification;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.Event;
import unnamed.EventDispatcher;
import unnamed.Registration;

/**
 * 角标更新事件 代理
 *
 */
public class BadgerUpdateEventProxy extends EventProxy<BadgerUpdateEvent> implements BadgerUpdateEvent {

    @Override
    public void onCountUpdate(final int count) {
        // count is captured as of this call, so a later update does not change what already queued
        // tasks deliver.
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((BadgerUpdateEvent) registration.getListener()).onCountUpdate(count);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }


    @Override
    public void onNotification(final int builderCount, final Notification builder) {
        // The same Notification instance goes to every listener, so a change one listener makes to
        // it is seen by listeners whose tasks run later.
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((BadgerUpdateEvent) registration.getListener()).onNotification(builderCount, builder);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(), isPostMainThread, task);
        }
    }
}
