/*
 * Exposes one promise-based method, call, to JS under a module name chosen by the creator. Each
 * call logs the requested name and the current activity, which can be null when none is attached.
 * It then passes both, with the promise, to the injected JsBridgeHandler. The module never settles
 * the promise itself, so the handler must resolve or reject it.
 */
package com.daltanor.lib.react.module;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import unnamed.Logger;

public class JsBridgeModule extends ReactContextBaseJavaModule {

    private final String name;

    private final JsBridgeHandler jsBridgeHandler;

    public JsBridgeModule(ReactApplicationContext reactContext, String name, JsBridgeHandler jsBridgeHandler) {
        super(reactContext);
        this.name = name;
        this.jsBridgeHandler = jsBridgeHandler;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @ReactMethod
    public void call(String methodName, Promise promise){
        Logger.debug("uri = {}", methodName);
        Activity activity = this.getCurrentActivity();
        Logger.debug("activity = {}", activity);
        jsBridgeHandler.actionReact(activity, methodName, promise);
    }

    public interface JsBridgeHandler {
        void actionReact(Activity activity, String action, Promise promise);
    }
}
