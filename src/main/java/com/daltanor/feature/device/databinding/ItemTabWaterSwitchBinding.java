/*
 * Holds a two-option switch for the water screens: a LinearLayout root with left and right
 * TextViews, set only by the private constructor.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 双选项切换组件视图。
 */
public final class ItemTabWaterSwitchBinding implements ViewBinding {

    /** 切换组件根视图。 */
    public final LinearLayout rootLayout;

    public final TextView leftText;

    public final TextView rightText;

    /**
     * Stores the three views exactly as passed; there is no bind or inflate here, so nothing
     * checks the views for null.
     */
    private ItemTabWaterSwitchBinding(@NonNull LinearLayout rootLayout, @NonNull TextView leftText,
                                 @NonNull TextView rightText) {
        this.rootLayout = rootLayout;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
