/*
 * Holds typed references to the views of the device-connect-failure layout, whose root is a
 * ConstraintLayout. The one-argument inflate delegates to the three-argument inflate, which
 * inflates AppResourceIds.activityDeviceConnectFail and passes the root to bind. bind looks up
 * eleven required children by id in a fixed order. If all are found, it builds an instance through
 * the private constructor; otherwise it reports the first id it could not find and returns null.
 * All fields are final and are set only in the constructor.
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

import com.daltanor.common.widget.Toolbar;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityDeviceConnectFailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View footer;

    @NonNull
    public final TextView helpText;

    @NonNull
    public final Button button;

    /**
     * Filled from the child with id ResourceIds2.infoText, so this field's name does not match the
     * id it is bound from.
     */
    @NonNull
    public final TextView codeText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView reasonText;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this, and the views are passed by position in an order that differs from
     * bind's lookup order, so the call in bind must follow this parameter list exactly. Five of
     * the arguments are TextViews, so swapping two of them would still compile but would bind
     * fields to the wrong views.
     */
    private ActivityDeviceConnectFailBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
            @NonNull View divider2, @NonNull View footer, @NonNull TextView helpText, @NonNull Button button,
            @NonNull TextView codeText, @NonNull TextView messageText, @NonNull TextView reasonText,
            @NonNull ImageView statusIcon, @NonNull Toolbar toolbar, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.footer = footer;
        this.helpText = helpText;
        this.button = button;
        this.codeText = codeText;
        this.messageText = messageText;
        this.reasonText = reasonText;
        this.statusIcon = statusIcon;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a
     * container.
     */
    public static ActivityDeviceConnectFailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it directly.
     */
    public static ActivityDeviceConnectFailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater uses parent only to build layout params for the root.
        // Attaching, if requested, is done by the addView call below, so bind receives the same
        // root view either way.
        View root = inflater.inflate(AppResourceIds.activityDeviceConnectFail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labelled block lets any failed lookup jump past the constructor call. id always holds
     * the id tried last, so the report names the first missing view in lookup order. For example,
     * if button is found but the icon is not, id equals ResourceIds2.icon when the break happens.
     */
    public static ActivityDeviceConnectFailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds2.icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = ResourceIds2.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds2.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds2.reasonText;
            TextView reasonText = ViewBindings.findChildViewById(rootView, id);
            if (reasonText == null) {
                break missingId;
            }

            id = ResourceIds2.helpText;
            TextView helpText = ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = ResourceIds2.infoText;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = ResourceIds2.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = ResourceIds2.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = ResourceIds2.footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
            // ClassCastException here instead of taking the missing-view path.
            return new ActivityDeviceConnectFailBinding((ConstraintLayout) rootView, divider1, divider2, footer,
                    helpText, button, codeText, messageText, reasonText, statusIcon, toolbar, titleText);
        }
        // Reached when a required child view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // After ErrorReporter2.report is called, the method returns null, so callers of bind and
        // of both inflate methods must handle a null binding.
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
