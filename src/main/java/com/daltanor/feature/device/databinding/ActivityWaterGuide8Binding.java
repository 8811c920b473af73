/*
 * Binds the guide-8 layout, whose RelativeLayout root holds a single required button. inflate
 * builds the tree and passes it to bind, which returns null after reporting the missing id's name
 * if the button is absent.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;
import unnamed.ResourceIds2;

/**
 * ViewBinding for layout {@code activity_water_guide_8}.
 *
 * <p>{@link #bind} reports a missing required view through {@link ErrorReporter2} and
 * returns {@code null}.
 */
public final class ActivityWaterGuide8Binding implements ViewBinding {
    public final Button confirmButton;
    /**
     * Set from the view given to bind cast to RelativeLayout, so a root of another type throws at
     * that cast.
     */
    @NonNull
    public final RelativeLayout rootView;

    private ActivityWaterGuide8Binding(@NonNull RelativeLayout rootView,
        @NonNull Button confirmButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @Nullable
    public static ActivityWaterGuide8Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false and then calls addView when asked, so a true flag needs a
     * non-null parent.
     */
    @Nullable
    public static ActivityWaterGuide8Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        View root = inflater.inflate(AppResourceIds.activityWaterGuide8, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Nullable
    public static ActivityWaterGuide8Binding bind(@NonNull View rootView) {
        // The button is the only required child. Its absence is reported and yields null rather
        // than an instance with a null field.
        int id = ResourceIds2.confirmButton;
        Button confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        return new ActivityWaterGuide8Binding((RelativeLayout) rootView, confirmButton);
    }
}
