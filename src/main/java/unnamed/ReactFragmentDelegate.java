/*
 * Drives a ReactDelegate for a React Native component from the fragment's lifecycle. onCreate
 * builds the delegate from the fragment's activity, component name and launch options, and the
 * loading, instance-manager and lifecycle methods forward to it, so onCreate must run before them.
 * After a load, a fragment implementing ReactViewCallback receives the root view, and onResume
 * also runs a one-shot pending callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;

/**
 * Links a Fragment's lifecycle to a ReactDelegate that is created in onCreate.
 */
public class ReactFragmentDelegate {
    /**
     * Null until onCreate; the forwarding methods use it without a check.
     */
    public ReactDelegate delegate;
    public Fragment fragment;
    public final Bundle launchOptions;
    public final String mainComponentName;

    public ReactFragmentDelegate(Fragment fragment, String mainComponentName, Bundle launchOptions) {
        Logger.info("fragment:{} mainComponentName:{} launchOptions:{}", fragment, mainComponentName, launchOptions);
        this.fragment = fragment;
        this.mainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
    }

    public Context getContext() {
        // Throws NullPointerException when the fragment has no activity, for example before attach
        // or after detach.
        return java.util.Objects.requireNonNull(fragment.getActivity());
    }

    public Bundle getLaunchOptions() {
        return this.launchOptions;
    }

    public String getMainComponentName() {
        return this.mainComponentName;
    }

    public Activity getActivity() {
        // The cast works because getContext returns the fragment's activity.
        return (Activity) this.getContext();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return this.delegate.getReactInstanceManager();
    }

    public void loadApp(String appKey, String bundleFilePath) {
        Logger.info("loadApp appKey:{} bundleFilePath:{}", appKey, bundleFilePath);
        this.delegate.loadBundle(appKey, bundleFilePath);
        // The root view goes to the fragment only if it implements ReactViewCallback; otherwise
        // nothing here attaches it.
        if (fragment instanceof ReactViewCallback) {
            ((ReactViewCallback) fragment).onReactViewAttach(delegate.getReactRootView());
        }
    }

    public void loadAppDebug(String appKey) {
        Logger.info("loadAppDebug appKey:{}", appKey);
        this.delegate.loadDebug(appKey);
        if (fragment instanceof ReactViewCallback) {
            ((ReactViewCallback) fragment).onReactViewAttach(delegate.getReactRootView());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult requestCode:{} resultCode:{} data:{}", requestCode, resultCode, data);
        this.delegate.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle rnSavedInstanceState) {
        String mainComponentName = this.getMainComponentName();
        Logger.info("onCreate savedInstanceState:{} mainComponentName:{}", rnSavedInstanceState, mainComponentName);
        // The saved state is only logged; the delegate is built from the launch options alone.
        this.delegate = new ReactDelegate(this.getActivity(), mainComponentName, this.getLaunchOptions());
    }

    public void onDestroy() {
        Logger.info("onDestroy");
        this.delegate.onDestroy();
    }

    public void onPause() {
        Logger.info("onPause");
        this.delegate.onPause();
    }

    /**
     * Set by callers to run once on the next onResume.
     */
    public Callback pendingCallback;

    public void onResume() {
        Logger.info("onResume");
        this.delegate.onResume();
        // Run after the delegate resumes, then cleared, so each assignment fires at most once.
        if (pendingCallback != null) {
            pendingCallback.invoke();
            pendingCallback = null;
        }
    }
}
