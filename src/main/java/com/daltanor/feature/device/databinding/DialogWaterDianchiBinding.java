/*
 * Wraps the LinearLayout root of a dialog layout and nothing else; the private constructor stores
 * it once and getRoot returns it for ViewBinding.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogWaterDianchiBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    private DialogWaterDianchiBinding(@NonNull LinearLayout root) {
        this.rootLayout = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
