/*
 * Exposes the inherited JsBridgeModule call entry point to JavaScript under a name given at
 * construction, adding debug logging on initialize.
 */
package com.daltanor.pet.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.daltanor.lib.react.module.JsBridgeModule;

import unnamed.Logger;

/**
 * @Description ReactNative桥接module
 */
@ReactModule(name = "VCJSBridge")
public class VCJSBridgeModule extends JsBridgeModule {
    public VCJSBridgeModule(ReactApplicationContext reactContext, String name, JsBridgeModule.JsBridgeHandler jsBridgeHandler) {
        super(reactContext, name, jsBridgeHandler);
    }

    @Override
    public void initialize() {
        super.initialize();
        Logger.debug("initialize");
    }

    @Override
    @ReactMethod
    public void call(String url, Promise promise) {
        super.call(url, promise);
    }
}
