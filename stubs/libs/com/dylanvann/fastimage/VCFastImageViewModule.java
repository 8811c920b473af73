// Stand-in for react-native-fast-image (vendor build): the native module "FastImageView"; preload
// warms Glide's cache with each source uri.
package com.dylanvann.fastimage;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class VCFastImageViewModule extends ReactContextBaseJavaModule {
    public VCFastImageViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() { return "FastImageView"; }

    @ReactMethod
    public void preload(ReadableArray sources) {
        for (int i = 0; i < sources.size(); i++) {
            ReadableMap source = sources.getMap(i);
            if (source != null && source.hasKey("uri")) {
                // Only the uri is preloaded; headers in the source are ignored, unlike
                // react-native-fast-image, which sends them.
                Glide.with(getReactApplicationContext()).load(source.getString("uri")).preload();
            }
        }
    }
}
