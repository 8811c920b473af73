/*
 * A Notification.Builder subclass that picks the custom-content call by API level, merges extras
 * when they are set, and sets the colour from a hex string through reflection. It also adds a
 * prepare hook that build calls first, and helpers that look up resource ids in the app's own
 * package.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

public class CompatNotificationBuilder extends Notification.Builder{

    public Context context;

    public CompatNotificationBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Notification.Builder setCustomContentView(RemoteViews contentView) {
        // The override goes through setCustomContent, so callers of the platform method get the
        // same API-level branch.
        return setCustomContent(contentView);
    }

    public CompatNotificationBuilder setCustomContent(RemoteViews contentView) {
        // setCustomContentView exists from API 24 (N); older releases only have setContent, which
        // is used for the same view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.setCustomContentView(contentView);
        } else {
            super.setContent(contentView);
        }
        return this;
    }

    @Override
    public Notification.Builder addExtras(Bundle extras) {
        // The override and setExtras both end in super.addExtras, which merges extras rather than
        // replacing them.
        return setExtras(extras);
    }

    public CompatNotificationBuilder setExtras(Bundle extras) {
        super.addExtras(extras);
        return this;
    }

    public CompatNotificationBuilder setColorHex(String hex) {
        if (!TextUtils.isEmpty(hex)) {
            try {
                // Color.parseColor throws IllegalArgumentException for an unknown colour, for
                // example a hex string of the wrong length. The catch logs it and leaves the
                // colour unchanged.
                int color = Color.parseColor(hex);
                ReflectUtil.callMethod(this, "setColor", color);
            } catch (Exception e) {
                Logger2.warn("fail to set color. " + e);
            }
        }
        return this;
    }

    @Override
    public Notification build() {
        // prepare always runs before the superclass builds, so subclasses can adjust the builder
        // at the last moment.
        prepare();
        return super.build();
    }


    public Context getContext() {
        return context;
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void prepare() {

    }

    public final int getViewId(String name) {
        return getResourceId(getContext().getResources(), name, "id", getContext().getPackageName());
    }

    /**
     * For an empty or null name this returns 0 without a lookup. getIdentifier also returns 0 when
     * nothing matches, so 0 means "not found" in both cases.
     */
    public int getResourceId(Resources res, String name, String defType, String defPackage) {
        if (!TextUtils.isEmpty(name)) {
            return res.getIdentifier(name, defType, defPackage);
        }

        return 0;
    }

}
