/*
 * Binds a LinearLayout root and ten required children: two RelativeLayouts under the names
 * aboutBrushThe and rcTopbarBrush, one RelativeLayout named rl1, five ImageViews and two
 * CheckBoxes. inflate() builds the layout from AppResourceIds.activityFeedVolumeSetting and passes
 * the root to bind(). bind() looks up each child in a fixed order and creates the binding only if
 * all ten are present; otherwise it reports the first missing id through ErrorReporter2 and
 * returns null. Once constructed, the fields never change.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;
import unnamed.AppResourceIds;

/**
 * Can be created only through bind(), because the constructor is private. A non-null instance
 * therefore has all ten children resolved.
 */
public final class ActivityFeedVolumeSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RelativeLayout aboutBrushThe;
    /**
     * apply, clockwise, comment, concaveSurface and cycle must all be ImageViews, or a subclass,
     * in the layout. Another view type under one of these ids fails the cast when its lookup
     * result is assigned.
     */
    @NonNull
    public final ImageView apply;
    @NonNull
    public final ImageView clockwise;
    @NonNull
    public final ImageView comment;
    @NonNull
    public final ImageView concaveSurface;
    @NonNull
    public final ImageView cycle;
    @NonNull
    public final RelativeLayout rcTopbarBrush;
    @NonNull
    public final RelativeLayout rl1;
    /**
     * Two CheckBoxes whose checked state callers read or set directly through these fields.
     */
    @NonNull
    public final CheckBox cb1;
    @NonNull
    public final CheckBox cb2;

    /**
     * The five ImageView parameters are adjacent, as are the two CheckBoxes, so a reordered
     * argument in bind() would compile and bind the wrong view without any error.
     */
    private ActivityFeedVolumeSettingBinding(
            @NonNull LinearLayout rootView,
            @NonNull RelativeLayout aboutBrushThe,
            @NonNull ImageView apply,
            @NonNull ImageView clockwise,
            @NonNull ImageView comment,
            @NonNull ImageView concaveSurface,
            @NonNull ImageView cycle,
            @NonNull RelativeLayout rcTopbarBrush,
            @NonNull RelativeLayout rl1,
            @NonNull CheckBox cb1,
            @NonNull CheckBox cb2) {
        this.rootView = rootView;
        this.aboutBrushThe = aboutBrushThe;
        this.apply = apply;
        this.clockwise = clockwise;
        this.comment = comment;
        this.concaveSurface = concaveSurface;
        this.cycle = cycle;
        this.rcTopbarBrush = rcTopbarBrush;
        this.rl1 = rl1;
        this.cb1 = cb1;
        this.cb2 = cb2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent. The root gets no parent LayoutParams until it is attached
     * elsewhere, and null is returned if a child is missing.
     */
    @Nullable
    public static ActivityFeedVolumeSettingBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Nullable
    public static ActivityFeedVolumeSettingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater size the root for that parent while still
        // returning the root itself, which bind() needs. A true attachToParent requires a non-null
        // parent.
        View root = inflater.inflate(AppResourceIds.activityFeedVolumeSetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below rootView, and a null result breaks out of the labelled block to
     * the reporting code. The id variable always holds the id of the most recent lookup, so the
     * report names the first missing view in this order.
     */
    @Nullable
    public static ActivityFeedVolumeSettingBinding bind(
            @NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.aboutBrushThe;
            RelativeLayout aboutBrushThe = ViewBindings.findChildViewById(rootView, id);
            if (aboutBrushThe == null) {
                break missingId;
            }

            id = ResourceIds2.apply;
            ImageView apply = ViewBindings.findChildViewById(rootView, id);
            if (apply == null) {
                break missingId;
            }

            id = ResourceIds2.clockwise;
            ImageView clockwise = ViewBindings.findChildViewById(rootView, id);
            if (clockwise == null) {
                break missingId;
            }

            id = ResourceIds2.comment;
            ImageView comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }

            id = ResourceIds2.concaveSurface;
            ImageView concaveSurface = ViewBindings.findChildViewById(rootView, id);
            if (concaveSurface == null) {
                break missingId;
            }

            id = ResourceIds2.cycle;
            ImageView cycle = ViewBindings.findChildViewById(rootView, id);
            if (cycle == null) {
                break missingId;
            }

            id = ResourceIds2.microCleansingPen;
            RelativeLayout rcTopbarBrush = ViewBindings.findChildViewById(rootView, id);
            if (rcTopbarBrush == null) {
                break missingId;
            }

            id = ResourceIds2.rcTopbar;
            RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
            if (rl1 == null) {
                break missingId;
            }

            // The two CheckBox lookups run last. Reaching the return below means all ten lookups
            // succeeded.
            id = ResourceIds2.cb1;
            CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
            if (cb1 == null) {
                break missingId;
            }

            id = ResourceIds2.cb2;
            CheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
            if (cb2 == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a LinearLayout; that
            // failure is not converted into a null result.
            return new ActivityFeedVolumeSettingBinding((LinearLayout) rootView, aboutBrushThe,
                    apply, clockwise, comment, concaveSurface, cycle, rcTopbarBrush, rl1, cb1, cb2);
        }
        // Converts the integer id of the failed lookup into its "package:type/entry" resource name
        // for the report, then returns null instead of throwing.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
