/*
 * Delivers a pushed MessageEntity to every registered PushMessageEvent listener by posting one
 * Runnable per registration through EventUtils.post. All listeners share the same message
 * reference, and a listener unregistered before its task runs is skipped.
 */
package com.daltanor.common.event;

import com.daltanor.common.entity.MessageEntity;
import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class PushMessageEventProxy extends EventProxy<PushMessageEvent> implements PushMessageEvent {

    @Override
    public void onMessagePush(final MessageEntity message) {
        if (null != registers) {
            for (Registration<PushMessageEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onMessagePush(message);
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
