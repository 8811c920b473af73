/*
 * Holds typed references to a ConstraintLayout root, a nested ConstraintLayout named
 * consumeInfoList, and a Toolbar.
 */
package com.daltanor.feature.device.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daltanor.common.widget.Toolbar;

public final class ActivityDeviceFeederConsumeInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout consumeInfoList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The constructor is private, so only code inside this class can create an instance; getRoot
     * returns the first argument.
     */
    private ActivityDeviceFeederConsumeInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout consumeInfoList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.consumeInfoList = consumeInfoList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
