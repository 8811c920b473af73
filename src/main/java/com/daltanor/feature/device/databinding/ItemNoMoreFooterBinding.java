/*
 * Holds the LinearLayout root of a no-more-items footer; getRoot returns it, and the private
 * constructor is the only setter.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNoMoreFooterBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    private ItemNoMoreFooterBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
