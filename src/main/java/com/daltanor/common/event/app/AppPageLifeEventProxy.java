/*
 * Fans out each AppPageLifeEvent call to every listener held in the inherited registers map. Each
 * method first takes the map reference. Then, for each Registration, it posts a separate Runnable
 * through EventPoster, passing the listener and the inherited isPostMainThread flag. The Runnable
 * rechecks isValid before calling the same method on the listener with the same Activity. A
 * registration that stops being valid after posting but before running is therefore skipped.
 */
package com.daltanor.common.event.app;

import android.app.Activity;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;

public class AppPageLifeEventProxy extends EventProxy<AppPageLifeEvent> implements AppPageLifeEvent {

    @Override
    public void onFirstPageFirstCreate(Activity activity) {
        // Reading the field once keeps the null check and the loop on the same map, even if the
        // field is replaced while this method runs.
        Map<AppPageLifeEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // The Activity is captured by reference, so every listener receives the same
                // instance.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((AppPageLifeEvent) registration.getTarget()).onFirstPageFirstCreate(activity);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLauncherShow(Activity activity) {
        Map<AppPageLifeEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((AppPageLifeEvent) registration.getTarget()).onLauncherShow(activity);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onHomePageShow(Activity activity) {
        Map<AppPageLifeEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((AppPageLifeEvent) registration.getTarget()).onHomePageShow(activity);
                        }
                    }
                });
            }
        }
    }
}
