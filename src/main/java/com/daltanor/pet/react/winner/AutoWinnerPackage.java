/*
 * Registers this feature with React Native as one native module and one view manager, both named
 * VCCarouseView.
 */
package com.daltanor.pet.react.winner;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class AutoWinnerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        return Arrays.<NativeModule>asList(new VCWinnerModule());
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        // Supplies the manager that creates and configures the scrolling winner view.
        return Arrays.<ViewManager>asList(new ReactWinnerInfoManager());
    }
}
