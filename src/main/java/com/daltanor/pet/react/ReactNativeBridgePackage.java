/*
 * Builds the native modules for the JavaScript bridge. Each call creates one
 * ReactNativeBridgeHandler, registers it as an Activity event listener on the React context and
 * with ServiceLocator, and gives it to the VCJSBridge module, next to a VCJSEvent module; no view
 * managers are provided.
 */
package com.daltanor.pet.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.daltanor.pet.react.module.VCEventModule;
import com.daltanor.pet.react.module.VCJSBridgeModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ServiceLocator;

public class ReactNativeBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The listener registration, ServiceLocator and the bridge module all hold this one
        // handler, so all three reach the same API cache.
        final ReactNativeBridgeHandler handler = new ReactNativeBridgeHandler();
        reactContext.addActivityEventListener(handler);
        ServiceLocator.register(handler);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new VCJSBridgeModule(reactContext, "VCJSBridge", handler));
        modules.add(new VCEventModule(reactContext, "VCJSEvent"));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
