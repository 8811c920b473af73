/*
 * Gives typed access to a layout whose root is a LinearLayout and whose six required children are
 * a checkbox, an image, three relative containers and a text view. inflateAndAttach inflates
 * AppResourceIds.resIdQ, attaches it to the given parent when asked, and calls bind; inflate uses
 * no parent. bind looks up the six ids in order and builds the binding only if every view is
 * present; otherwise it reports the missing id and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityFoodrationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CheckBox checkBox;
    public final ImageView imageView;
    /**
     * Filled from viewIdM6; secondRelativeLayout and thirdRelativeLayout come from viewIdC7 and
     * viewIdB7.
     */
    public final RelativeLayout firstRelativeLayout;
    public final RelativeLayout secondRelativeLayout;
    public final RelativeLayout thirdRelativeLayout;
    public final TextView textView;
    /**
     * Only bind creates instances, and only after all six children were found.
     */
    private ActivityFoodrationBinding(final LinearLayout rootView, final CheckBox checkBox, final ImageView imageView, final RelativeLayout firstRelativeLayout, final RelativeLayout secondRelativeLayout, final RelativeLayout thirdRelativeLayout, final TextView textView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondRelativeLayout = secondRelativeLayout;
        this.thirdRelativeLayout = thirdRelativeLayout;
        this.textView = textView;
    }
    
    public static ActivityFoodrationBinding bind(final View view) {
        // id records each id as it is tried, so failing at viewIdC7 after viewIdD0, viewIdO3 and
        // viewIdM6 succeed puts viewIdC7 in the message.
        int id = ResourceIds2.viewIdD0;
        // A view under this id that is not a CheckBox throws ClassCastException here; an absent
        // one yields null.
        final CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, id);
        if (checkBox != null) {
            id = ResourceIds2.viewIdO3;
            final ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = ResourceIds2.viewIdM6;
                final RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                if (relativeLayout != null) {
                    id = ResourceIds2.viewIdC7;
                    final RelativeLayout relativeLayout2 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                    if (relativeLayout2 != null) {
                        id = ResourceIds2.viewIdB7;
                        final RelativeLayout relativeLayout3 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                        if (relativeLayout3 != null) {
                            id = ResourceIds2.viewIdDa;
                            final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                            if (textView != null) {
                                // Requires the bound view to be a LinearLayout.
                                return new ActivityFoodrationBinding((LinearLayout)view, checkBox, imageView, relativeLayout, relativeLayout2, relativeLayout3, textView);
                            }
                        }
                    }
                }
            }
        }
        // Reports the failing id by its resource name.
        final String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        ErrorReporter2.report(missingId);
        // Callers of bind and the inflate methods have to check for null once report returns.
        return null;
    }
    
    public static ActivityFoodrationBinding inflate(final LayoutInflater layoutInflater) {
        // No parent means the result is unattached and its layout_ attributes get no parent
        // LayoutParams.
        return inflateAndAttach(layoutInflater, null, false);
    }
    
    public static ActivityFoodrationBinding inflateAndAttach(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // The inflater must not attach here, so that the returned view is the layout root bind
        // expects.
        final View inflate = layoutInflater.inflate(AppResourceIds.resIdQ, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
