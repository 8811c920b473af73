/*
 * Inflates the fragmentAnjianchuliang layout and binds its LinearLayout root to the TextView found
 * under ViewIds.titleText. inflate creates the view tree and passes it to bind, which looks up the
 * title below the root and wraps both in a new binding. When the title is absent, bind builds a
 * message naming the id, passes it to ErrorReporter2.report and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ViewIds;

public final class FragmentAnjianchuliangBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;

    private FragmentAnjianchuliangBinding(
            @NonNull LinearLayout root,
            @NonNull TextView titleText) {
        this.rootLayout = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAnjianchuliangBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while parent still supplies
        // layout parameters; the addView below attaches it only when attachToParent is true.
        View root = inflater.inflate(AppResourceIds.fragmentAnjianchuliang, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAnjianchuliangBinding bind(@NonNull View rootView) {
        int titleId = ViewIds.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, titleId);
        if (titleText != null) {
            return new FragmentAnjianchuliangBinding((LinearLayout) rootView, titleText);
        }
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(titleId));
        ErrorReporter2.report(msg);
        return null;
    }
}
