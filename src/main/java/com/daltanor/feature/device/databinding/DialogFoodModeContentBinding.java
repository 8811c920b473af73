/*
 * Wraps a dialog layout whose root is a ScrollView; the private constructor stores it once and
 * getRoot returns it as the ViewBinding root.
 */
package com.daltanor.feature.device.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFoodModeContentBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootScroll;

    private DialogFoodModeContentBinding(@NonNull ScrollView root) {
        this.rootScroll = root;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootScroll;
    }
}
