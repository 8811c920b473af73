/*
 * Binds the activity_jujiamoshi_setting layout, whose ConstraintLayout root holds a button, a
 * check box, an image, a linear layout, two relative layouts, a RecyclerView and a text view.
 * inflate produces the root and hands it to bind. bind looks up the eight ids in a fixed order. At
 * the first one missing, it reports that id's resource name through ErrorReporter2 and returns
 * null instead of a binding.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

/**
 * Instances exist only through bind, via the private constructor, so a returned binding has all
 * nine fields set to non-null views.
 */
public final class ActivityJujiamoshiSettingBinding implements ViewBinding {
    public final ConstraintLayout constraintLayout;

    public final Button button;

    public final CheckBox checkBox;

    public final ImageView imageView;

    public final LinearLayout linearLayout;

    /**
     * Holds common_relative_layout_2, while relativeLayout2 below holds common_relative_layout.
     * The numbering is crossed the same way as in ActivityGanzaojiRefreshBinding, so code using
     * these fields must go by this mapping, not by the suffix.
     */
    public final RelativeLayout relativeLayout;

    public final RelativeLayout relativeLayout2;

    /**
     * Found under jujiamoshi_recycler_view, the seventh lookup. The binding only holds the
     * reference; no adapter or layout manager is set here.
     */
    public final RecyclerView recyclerView;

    public final TextView textView;

    private ActivityJujiamoshiSettingBinding(ConstraintLayout constraintLayout, Button button, CheckBox checkBox, ImageView imageView, LinearLayout linearLayout, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RecyclerView recyclerView, TextView textView) {
        this.constraintLayout = constraintLayout;
        this.button = button;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.relativeLayout2 = relativeLayout2;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.constraintLayout;
    }

    public static ActivityJujiamoshiSettingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityJujiamoshiSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false keeps the inflater returning the layout root rather than the parent.
        // The root is then added manually when attachToParent is true, which needs a non-null
        // viewGroup.
        View view = layoutInflater.inflate(AppResourceIds.activity_jujiamoshi_setting, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Order of checks: jujiamoshi_button, jujiamoshi_check_box, jujiamoshi_image,
     * jujiamoshi_linear_layout, common_relative_layout_2, common_relative_layout,
     * jujiamoshi_recycler_view, jujiamoshi_text. If jujiamoshi_image is absent, for example, i
     * holds that id at the failure line and the last five are never searched.
     */
    public static ActivityJujiamoshiSettingBinding bind(View view) {
        int i = ResourceIds2.jujiamoshi_button;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = ResourceIds2.jujiamoshi_check_box;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, i);
            if (checkBox != null) {
                i = ResourceIds2.jujiamoshi_image;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = ResourceIds2.jujiamoshi_linear_layout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = ResourceIds2.common_relative_layout_2;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                        if (relativeLayout != null) {
                            i = ResourceIds2.common_relative_layout;
                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                            if (relativeLayout2 != null) {
                                i = ResourceIds2.jujiamoshi_recycler_view;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                if (recyclerView != null) {
                                    i = ResourceIds2.jujiamoshi_text;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView != null) {
                                        // All eight lookups succeeded. Only now is the root cast
                                        // to ConstraintLayout, so a root of another class throws
                                        // ClassCastException here rather than being reported as
                                        // missing.
                                        return new ActivityJujiamoshiSettingBinding((ConstraintLayout) view, button, checkBox, imageView, linearLayout, relativeLayout, relativeLayout2, recyclerView, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i names the failed lookup, and getResourceName turns that int id into its
        // package:type/entry name for the message.
        ErrorReporter2.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }
}
