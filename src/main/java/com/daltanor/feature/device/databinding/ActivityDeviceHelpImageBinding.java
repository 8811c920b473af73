/*
 * Holds typed references to a ConstraintLayout root, a RecyclerView named imageList, and a
 * Toolbar, exposing the root through getRoot.
 */
package com.daltanor.feature.device.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.daltanor.common.widget.Toolbar;

public final class ActivityDeviceHelpImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView imageList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The constructor is private, so only code within this class can create an instance; all three
     * views are annotated as non-null.
     */
    private ActivityDeviceHelpImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView imageList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.imageList = imageList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
