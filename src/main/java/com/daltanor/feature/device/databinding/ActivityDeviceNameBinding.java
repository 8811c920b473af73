/*
 * Holds typed references to the views of the device-naming layout, whose root is a
 * ConstraintLayout. It includes a CleanableEditText for the name, its clear icon, a label, a hint
 * text, a divider, a button and a Toolbar. The one-argument inflate delegates to the
 * three-argument inflate, which inflates AppResourceIds.activityDeviceName and passes the root to
 * bind. bind looks up seven required children in a fixed order. It either builds an instance or
 * reports the first id it could not find and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.CleanableEditText;
import com.daltanor.common.widget.Toolbar;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityDeviceNameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    /**
     * Filled from the child with id ResourceIds2.infoText, so this field's name does not match its
     * id.
     */
    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final CleanableEditText nameInput;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final Button button;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this. The views arrive by position in an order different from bind's lookup
     * order. Because hintText and nameLabel are both TextViews, swapping them in the call would
     * compile but bind each field to the other view.
     */
    private ActivityDeviceNameBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull TextView hintText, @NonNull ImageView clearIcon, @NonNull CleanableEditText nameInput,
            @NonNull TextView nameLabel, @NonNull Button button, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.divider = divider;
        this.hintText = hintText;
        this.clearIcon = clearIcon;
        this.nameInput = nameInput;
        this.nameLabel = nameLabel;
        this.button = button;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching. When attachToParent is
        // true, parent must be non-null, since the addView call below is made on it.
        View root = inflater.inflate(AppResourceIds.activityDeviceName, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup stores its id before searching, and a null result breaks out of the labelled
     * block. The reported id is therefore that of the first missing child in this order. For
     * example, if the button is present but nameInput is absent, ResourceIds2.nameInput is
     * reported.
     */
    public static ActivityDeviceNameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds2.nameInput;
            CleanableEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = ResourceIds2.clearIcon;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = ResourceIds2.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds2.nameLabel;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = ResourceIds2.infoText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds2.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast assumes a ConstraintLayout root. Any other root throws ClassCastException
            // here instead of reaching the report below.
            return new ActivityDeviceNameBinding((ConstraintLayout) rootView, divider, hintText, clearIcon,
                    nameInput, nameLabel, button, toolbar);
        }
        // Reached when a required child view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // After the missing view's resource name is reported, null is returned, so callers of bind
        // and of both inflate methods must handle a null binding.
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
