/*
 * Registers under a caller-chosen name. hide and show share one pattern: read the current
 * activity, return at once if there is none, then post the work to that activity's UI thread.
 */
package com.daltanor.lib.react.module;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.lang.ref.WeakReference;

import unnamed.ReactSplashHost;

/**
 * Lets JS show or hide the splash view on the current activity if that activity implements
 * ReactSplashHost.
 */
public final class SplashViewModule extends ReactContextBaseJavaModule {

    private String name;

    public SplashViewModule(ReactApplicationContext reactContext, String name) {
        super(reactContext);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @ReactMethod
    public void hide() {
        Activity activity = this.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The posted task captures only a weak reference, so a queued task does not keep the
        // activity alive. If the activity was collected or is finishing when the task runs, the
        // task does nothing.
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        activity.runOnUiThread(() -> {
            Activity actInvoking = ref.get();
            if (actInvoking == null || actInvoking.isFinishing()) {
                return;
            }
            // Activities that do not implement ReactSplashHost are skipped silently.
            if (actInvoking instanceof ReactSplashHost) {
                ((ReactSplashHost) actInvoking).hideSplashView();
            }
        });
    }

    @ReactMethod
    public void show() {
        Activity activity = this.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        // Same UI-thread and weak-reference handling as hide, calling showSplashView instead.
        activity.runOnUiThread(() -> {
            Activity actInvoking = ref.get();
            if (actInvoking == null || actInvoking.isFinishing()) {
                return;
            }
            if (actInvoking instanceof ReactSplashHost) {
                ((ReactSplashHost) actInvoking).showSplashView();
            }
        });
    }
}
