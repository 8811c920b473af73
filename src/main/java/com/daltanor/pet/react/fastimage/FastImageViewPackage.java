/*
 * Supplies React Native with the VC-prefixed fast-image native module and view manager. Both
 * creation methods are overridden, so these replace whatever the parent package's versions would
 * return.
 */
package com.daltanor.pet.react.fastimage;

import com.dylanvann.fastimage.VCFastImageViewManager;
import com.dylanvann.fastimage.VCFastImageViewModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import unnamed.Logger;

public class FastImageViewPackage extends com.dylanvann.fastimage.FastImageViewPackage
{
    public FastImageViewPackage()
    {
        Logger.debug("FastImageViewPackage");
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext)
    {
        // Each call returns an immutable one-element list built around a new module for the given
        // context.
        return Collections.<NativeModule>singletonList(new VCFastImageViewModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext)
    {
        return Collections.<ViewManager>singletonList(new VCFastImageViewManager());
    }
}
