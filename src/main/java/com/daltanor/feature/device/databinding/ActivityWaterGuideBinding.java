/*
 * Gives typed access to six required child views of the first water guide layout and to its
 * LinearLayout root. The inflate methods create the view tree from the layout resource and hand it
 * to bind. bind looks up each child by resource id in a fixed order and constructs the holder only
 * after all lookups succeed. On the first missing view, bind reports that view's resource name and
 * returns null, so every caller must handle a null binding.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.Toolbar;

import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;
import unnamed.ResourceIds2;

/**
 * ViewBinding for layout {@code activity_water_guide}.
 *
 * <p>{@link #bind} reports a missing required view through {@link ErrorReporter2} and
 * returns {@code null}.
 */
public final class ActivityWaterGuideBinding implements ViewBinding {
    public final Button confirmButton;
    public final ImageView imageView;
    public final LinearLayout contentLayout;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView descriptionText;
    /**
     * Root of the bound tree, set from the view given to bind cast to LinearLayout. A different
     * root type throws ClassCastException at that cast rather than producing a null result.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Private, and invoked only by bind after all six children were found, which guarantees that
     * no field on an instance is null.
     */
    private ActivityWaterGuideBinding(@NonNull LinearLayout rootView,
        @NonNull Button confirmButton,
        @NonNull ImageView imageView,
        @NonNull LinearLayout contentLayout,
        @NonNull Toolbar toolbar,
        @NonNull TextView titleText,
        @NonNull TextView descriptionText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is detached and receives no parent-derived
     * layout parameters.
     */
    @Nullable
    public static ActivityWaterGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and attaching is done by addView only when
     * requested. Requesting it with a null parent fails at that call.
     */
    @Nullable
    public static ActivityWaterGuideBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        View root = inflater.inflate(AppResourceIds.activityWaterGuide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Nullable
    public static ActivityWaterGuideBinding bind(@NonNull View rootView) {
        // The id variable is reassigned before each lookup so the error message names the failing
        // id. The first null result returns at once and skips the lookups that follow.
        int id = ResourceIds2.confirmButton;
        Button confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.imageView;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.contentLayout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.descriptionText;
        TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // Runs only when all six views were found. Positional arguments must match the
        // constructor, and the two TextViews would compile even if swapped.
        return new ActivityWaterGuideBinding((LinearLayout) rootView, confirmButton, imageView,
            contentLayout, toolbar, titleText, descriptionText);
    }
}
