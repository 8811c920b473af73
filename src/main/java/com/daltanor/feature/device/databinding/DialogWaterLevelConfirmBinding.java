/*
 * Carries a dialog layout's LinearLayout root along with its title and confirm TextViews. All
 * three references are handed to the private constructor ready-made and kept in final fields, and
 * getRoot returns the LinearLayout as the ViewBinding root.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogWaterLevelConfirmBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView confirmText;

    private DialogWaterLevelConfirmBinding(@NonNull LinearLayout root,
                                           @NonNull TextView titleText,
                                           @NonNull TextView confirmText) {
        this.rootLayout = root;
        this.titleText = titleText;
        this.confirmText = confirmText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
