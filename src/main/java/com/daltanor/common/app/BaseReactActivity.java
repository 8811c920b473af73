/*
 * Hosts a React Native screen through a ReactDelegate that the subclass builds in
 * onReactDelegateCreate. The rest of the activity lifecycle, results, permissions and keys are
 * routed to it after the framework call. Back handling asks the delegate first and falls back to
 * the base class's onBackNavigationClick. onBackPressed adds a short time gate so that presses
 * close together bypass the delegate. callReactMethod pushes named string events into JavaScript
 * only while the React context is live, and the splash hooks only log.
 */
package com.daltanor.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import unnamed.ErrorReporter;
import unnamed.Logger;
import unnamed.ReactDelegate;
import unnamed.ReactSplashHost;

/**
 * Forwards lifecycle, result, permission and key events to the ReactDelegate built in
 * onCreate. Every forward except in onCreate checks for a null delegate.
 */
public abstract class BaseReactActivity extends BaseCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, ReactSplashHost {

    /**
     * Minimum gap in milliseconds, measured with System.currentTimeMillis, for a back press to be
     * offered to the delegate.
     */
    private final static int MIN_PRESSED_DELAY_TIME = 10;

    private long pressedCount;
    /**
     * Time of the last back press offered to the delegate; it starts at 0, so the first press
     * always passes the gate.
     */
    private long lastPressedTime;

    protected ReactDelegate delegate;

    @Override
    public void invokeDefaultOnBackPressed() {
        Logger.info("invokeDefaultOnBackPressed");
        onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("onNewIntent intent:{} delegate:{}", intent, delegate);
        if (delegate != null) {
            delegate.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.info("onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{} delegate:{}",
                requestCode, permissions, grantResults, delegate);
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("onActivityResult requestCode:{} resultCode:{} data:{} delegate:{}",
                requestCode, resultCode, data, delegate);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must return a non-null delegate, because onCreate calls onCreate on the result directly.
     */
    public abstract ReactDelegate onReactDelegateCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate savedInstanceState:{} delegate:{}",
                savedInstanceState, delegate);
        // super.onCreate runs first, so the base activity is set up before the delegate is built,
        // and the log above shows the delegate as it was before this assignment.
        delegate = onReactDelegateCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume delegate:{}", delegate);
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }

    public void callReactMethod(String event, String str) {
        // no host when the JS engine's native libraries did not load
        if (delegate != null && delegate.getReactInstanceManager() != null) {
            ReactContext currentReactContext = delegate.getReactInstanceManager().getCurrentReactContext();
            if (currentReactContext != null && currentReactContext.getCurrentActivity() != null && !currentReactContext.getCurrentActivity().isFinishing() && currentReactContext.getCatalystInstance() != null) {
                currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, str);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is forwarded only when the React context's current activity is this one. If
        // another activity holds the context, only a warning is logged, and with no context
        // nothing happens. A Throwable from the delegate is caught and reported, so pausing
        // carries on.
        if (delegate != null && delegate.getReactInstanceManager() != null) {
            final ReactContext currentReactContext = delegate.getReactInstanceManager().getCurrentReactContext();
            if (currentReactContext != null) {
                if (currentReactContext.getCurrentActivity() == this) {
                    Logger.info("onPause delegate:{}", delegate);
                    try {
                        delegate.onPause();
                    } catch (Throwable e) {
                        ErrorReporter.report("rn_bundle_tag", e.getMessage());
                        ErrorReporter.report(e);
                        Logger.error("onPause delegate:{}", e.getMessage());
                    }
                } else {
                    Activity mActivity = currentReactContext.getCurrentActivity();
                    if (mActivity != null) {
                        Logger.warn("onPause error : currentReactContext.CurrentActivity is {}", mActivity);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy delegate:{}", delegate);
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onBackNavigationClick() {
        // The empty branch means the delegate consumed the click; otherwise the base class handles
        // it.
        if (delegate != null && delegate.onBackPressed()) {
        } else {
            super.onBackNavigationClick();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info("onBackPressed delegate:{}", delegate);
        long pressedTime = System.currentTimeMillis();
        // Example: the last offered press was at 1000 ms. A press at 1005 is only 5 ms later, so
        // it goes straight to super.onBackNavigationClick without asking the delegate and without
        // moving lastPressedTime. A press at 1010 is offered again. Calling super rather than this
        // class's onBackNavigationClick keeps the delegate from being asked a second time.
        if (pressedTime - lastPressedTime >= MIN_PRESSED_DELAY_TIME) {
            // 按下的如果是BACK，同时没有重复
            pressedCount = 0;
            lastPressedTime = pressedTime;
            Logger.info("onBackPressed real");
            if (delegate == null || !delegate.onBackPressed()) {
                super.onBackNavigationClick();
            }
        } else {
            super.onBackNavigationClick();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.info("onKeyUp keyCode:{} event:{} delegate:{}",
                keyCode, event, delegate);
        if (delegate != null) {
            // If the delegate consumes the key, super.onKeyUp is never called; otherwise super's
            // result is returned. onKeyLongPress and onKeyDown below use the same short-circuit.
            return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Logger.debug("onKeyLongPress keyCode:{} event:{} delegate:{}",
                keyCode, event, delegate);
        return (delegate != null &&
                delegate.onKeyLongPress(keyCode, event)) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("onKeyDown keyCode:{} event:{} delegate:{}",
                keyCode, event, delegate);
        return (delegate != null &&
                delegate.onKeyDown(keyCode, event))
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        Logger.info("requestPermissions requestCode:{} permissions:{} listener:{} delegate:{}",
                requestCode, permissions, listener, delegate);
        // With a null delegate the request is dropped and the listener is never called.
        if (delegate != null) {
            delegate.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void showSplashView() {
        Logger.info("showSplashView");
    }

    @Override
    public void hideSplashView() {
        Logger.info("hideSplashView");
    }
}
