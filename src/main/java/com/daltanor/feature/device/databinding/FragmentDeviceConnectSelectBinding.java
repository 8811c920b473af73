/*
 * Holds the views of a layout with a ConstraintLayout root, a RecyclerView and a Toolbar, all
 * passed to the private constructor already resolved and kept in final fields; getRoot returns the
 * ConstraintLayout for ViewBinding.
 */
package com.daltanor.feature.device.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.daltanor.common.widget.Toolbar;

public final class FragmentDeviceConnectSelectBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This Toolbar is the com.daltanor.common.widget class, not a platform or AndroidX toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    private FragmentDeviceConnectSelectBinding(@NonNull ConstraintLayout root,
                                               @NonNull RecyclerView recyclerView,
                                               @NonNull Toolbar toolbar) {
        this.rootLayout = root;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
