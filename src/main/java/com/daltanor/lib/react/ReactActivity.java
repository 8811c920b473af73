/*
 * Base activity that hosts a React Native application through a ReactDelegate. Lifecycle, key,
 * intent, result and permission callbacks are forwarded to the delegate. For back presses, keys
 * and new intents the delegate is asked first, and the platform default runs only when it does not
 * handle the event. onCreate starts the component named by getMainComponentName with the props
 * string from getInitialProps, so subclasses supply both.
 */
package com.daltanor.lib.react;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import unnamed.ReactDelegate;

public abstract class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Initialized during construction, before any subclass field initializers run, so
     * getMainComponentName must not depend on subclass instance fields.
     */
    public final ReactDelegate reactDelegate = createReactDelegate();

    public ReactDelegate createReactDelegate() {
        return new ReactDelegate(this, getMainComponentName());
    }

    public abstract String getMainComponentName();

    public abstract String getInitialProps();

    public void startReactApplication(String name, String launchOptions) {
        reactDelegate.runApplication(name, launchOptions);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by React when JS does not consume a back press. It goes straight to the
        // superclass, because calling onBackPressed here would send the event back into the
        // delegate.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!reactDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactDelegate.onCreate(savedInstanceState);
        String mainComponentName = getMainComponentName();
        startReactApplication(mainComponentName, getInitialProps());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reactDelegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuit evaluation means the superclass handler runs only when the delegate
        // returns false for the key event.
        return reactDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return reactDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return reactDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!reactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reactDelegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        reactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        reactDelegate.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        reactDelegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        // The request is handed to the delegate, and the outcome comes back through
        // onRequestPermissionsResult, which passes it on as well.
        reactDelegate.requestPermissions(permissions, requestCode, listener);
    }

}
