/*
 * Delivers permission results to PermissionsEvent listeners. Each of the three callbacks walks the
 * registrations in the inherited registers map. For each one it wraps the listener call in a
 * Runnable and hands it to EventUtils.post, together with that listener and the inherited
 * isPostMainThread flag. The activity and permissions array go to listeners as received, so all
 * listeners share the same array reference.
 */
package com.daltanor.common.event;

import android.app.Activity;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventUtils;
import unnamed.Registration;

public class PermissionsEventProxy extends EventProxy<PermissionsEvent> implements PermissionsEvent {

    @Override
    public void onPermissionAllow(Activity activity, String[] permissions) {
        // A null registers map means there are no registrations to walk, so the call returns
        // without posting anything; an empty map likewise posts nothing.
        if (null != registers) {
            for (Registration<PermissionsEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Registration is checked inside run, when the task executes, not when it
                        // is posted, so a listener unregistered in between is skipped.
                        if (registration.isRegistered()) {
                            registration.getListener().onPermissionAllow(activity, permissions);
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onPermissionDenied(Activity activity, String[] permissions) {
        // Same null guard and per-registration posting as onPermissionAllow.
        if (null != registers) {
            for (Registration<PermissionsEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onPermissionDenied(activity, permissions);
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(Activity activity, String[] permissions) {
        if (null != registers) {
            for (Registration<PermissionsEvent> registration : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isRegistered()) {
                            registration.getListener().onPermissionDeniedAndNeverAsk(activity, permissions);
                        }
                    }
                };
                EventUtils.post(registration.getListener(), isPostMainThread, task);
            }
        }
    }
}
