/*
 * Relays ProfileUpdateEvent notifications to every registration in the inherited registers map.
 * All five callbacks follow one pattern. If the map is null they do nothing; otherwise they build
 * one Runnable per registration and pass it to EventUtils.post with that registration's listener
 * and the isPostMainThread flag. The Runnable checks isRegistered again when it runs, so a
 * listener removed after posting is not called. Because the class is concrete and implements
 * ProfileUpdateEvent, any callback added to that interface needs a matching override here, built
 * the same way.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class ProfileUpdateEventProxy extends EventProxy<ProfileUpdateEvent> implements ProfileUpdateEvent {

    @Override
    public void onUpdateDisplayConfig() {
        // A null registers map leaves nothing to iterate, so the method returns without posting.
        if (null != registers) {
            for (Registration<ProfileUpdateEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onUpdateDisplayConfig();
                        }
                    }
                };
                // Posting happens once per registration, so with three registrations three
                // separate tasks are created and handed off.
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onTimestampAdjust(boolean is24Hour) {
        // The anonymous Runnable captures is24Hour, which Java requires to be effectively final,
        // so each task forwards exactly the value passed to this call.
        if (null != registers) {
            for (Registration<ProfileUpdateEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onTimestampAdjust(is24Hour);
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onUploadDeviceInfo() {
        if (null != registers) {
            for (Registration<ProfileUpdateEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onUploadDeviceInfo();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onUpdatePublicIpInfo() {
        if (null != registers) {
            for (Registration<ProfileUpdateEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onUpdatePublicIpInfo();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onConfigUpdate() {
        // onConfigUpdate carries no data, so the task only forwards the call once the registration
        // check passes.
        if (null != registers) {
            for (Registration<ProfileUpdateEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onConfigUpdate();
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
