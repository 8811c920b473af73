/*
 * Broadcasts share results to every registered WeChatShareEvent listener. Each of the three
 * callbacks loops over the registrations in the inherited registers map and wraps the forwarded
 * call in a Runnable. It then posts that Runnable through EventUtils.post with the listener and
 * the isPostMainThread flag. Listener code therefore runs from the posted task, not from the loop
 * itself.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class WeChatShareEventProxy extends EventProxy<WeChatShareEvent> implements WeChatShareEvent {

    @Override
    public void onShareSuccess() {
        // No registers map means no registrations, so the success notice is dropped.
        if (null != registers) {
            for (Registration<WeChatShareEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onShareSuccess();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onShareError(String errorCode) {
        if (null != registers) {
            for (Registration<WeChatShareEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            // errorCode is forwarded as received, including null, and the proxy
                            // does not inspect it.
                            registration.getListener().onShareError(errorCode);
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onShareCancel() {
        // Cancel goes through the same null guard and per-registration posting.
        if (null != registers) {
            for (Registration<WeChatShareEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onShareCancel();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
