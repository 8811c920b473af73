// Stand-in for react-native-fast-image (vendor build): the "FastImageView" view, an ImageView that
// Glide fills from the source uri with the requested resize mode.
package com.dylanvann.fastimage;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class VCFastImageViewManager extends SimpleViewManager<ImageView> {
    @Override
    public String getName() { return "FastImageView"; }

    @Override
    protected ImageView createViewInstance(ThemedReactContext reactContext) {
        ImageView view = new ImageView(reactContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @ReactProp(name = "source")
    public void setSource(ImageView view, ReadableMap source) {
        if (source == null || !source.hasKey("uri")) {
            view.setImageDrawable(null);
            return;
        }
        // Only the uri is used: headers, priority and cache settings in the source are ignored and
        // no load events are sent, unlike react-native-fast-image.
        Glide.with(view).load(source.getString("uri")).into(view);
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(ImageView view, String resizeMode) {
        if ("contain".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("stretch".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ("center".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
