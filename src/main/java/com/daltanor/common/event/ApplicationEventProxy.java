/*
 * Implements ApplicationEvent by fanning each of its nine callbacks out to every registration in
 * the inherited registers map. All methods share one pattern: return early when the map is null,
 * build a Runnable per registration that re-checks isEnabled and casts the listener to
 * ApplicationEvent, then hand it to EventDispatcher.post with the inherited isPostMainThread flag.
 * Nothing is returned or collected from listeners, so callers get no sign of whether any listener
 * ran. Because the class is concrete, any callback added to ApplicationEvent needs a matching
 * method here.
 */
package com.daltanor.common.event;

import android.app.Activity;

import com.daltanor.common.base.BaseApplication;
import com.daltanor.lib.eventbus.EventProxy;

import unnamed.Event;
import unnamed.EventDispatcher;
import unnamed.Registration;

/**
 * Description: Application 事件 代理
 *
 */
public class ApplicationEventProxy extends EventProxy<ApplicationEvent> implements ApplicationEvent {


    @Override
    public void onMainProcessCreate(final BaseApplication application) {
        // The same BaseApplication instance is captured and passed to every listener.
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onMainProcessCreate(application);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }

    @Override
    public void onPushProcessCreate(final BaseApplication application) {
        // Delivers exactly like onMainProcessCreate; which of the two runs is decided by the
        // caller, not here.
        if (registers == null) return;

        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onPushProcessCreate(application);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }

    }

    @Override
    public void onAppInit() {
        if (registers == null) return;
        // One task per registration is posted, in the iteration order of the registers map.
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onAppInit();
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }

    @Override
    public void onAppExit() {
        if (registers == null) return;
        // Only registrations present in the map while this loop runs receive the callback, so a
        // listener registered afterwards misses it.
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onAppExit();
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }



    @Override
    public void onLoginPageShow() {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The cast to ApplicationEvent throws ClassCastException for a listener of
                    // another type.
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onLoginPageShow();
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }

    @Override
    public void onFirstPageFirstCreate(final Activity activity) {
        // The Activity is captured by the task, so it stays referenced until the task has run.
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onFirstPageFirstCreate(activity);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }

    @Override
    public void onApplicationUpdateCheck() {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Disabled registrations are skipped at run time rather than filtered out when
                    // posting.
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onApplicationUpdateCheck();
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }

    @Override
    public void onApplicationReInstallCheck() {
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onApplicationReInstallCheck();
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }

    @Override
    public void onEnvironmentChange(final int oldEnv) {
        // oldEnv is final so each task captures the value passed in this call.
        if (registers == null) return;
        for (final Registration registration : registers.values()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registration.isEnabled()) {
                        ((ApplicationEvent) registration.getListener()).onEnvironmentChange(oldEnv);
                    }
                }
            };
            EventDispatcher.post((Event) registration.getListener(),isPostMainThread,task);
        }
    }
}
