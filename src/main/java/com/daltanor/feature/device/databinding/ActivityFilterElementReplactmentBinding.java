/*
 * Binds a layout with a ConstraintLayout root and four children, namely a button, two relative
 * containers and a text view, to final fields. inflateAndAttach inflates AppResourceIds.resIdO,
 * optionally attaches it, and calls bind; inflate is the same call with no parent. bind resolves
 * the four ids in order, returns a populated instance if all exist, and otherwise reports the
 * first missing id and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityFilterElementReplactmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button button;
    /**
     * Resolved from viewIdH7, while secondRelativeLayout comes from viewIdB7.
     */
    public final RelativeLayout firstRelativeLayout;
    public final RelativeLayout secondRelativeLayout;
    public final TextView textView;
    /**
     * Invoked only by bind, once every lookup is non-null.
     */
    private ActivityFilterElementReplactmentBinding(final ConstraintLayout rootView, final Button button, final RelativeLayout firstRelativeLayout, final RelativeLayout secondRelativeLayout, final TextView textView) {
        this.rootView = rootView;
        this.button = button;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondRelativeLayout = secondRelativeLayout;
        this.textView = textView;
    }
    
    public static ActivityFilterElementReplactmentBinding bind(final View view) {
        // id keeps the last id tried, so a miss at viewIdKd after three successes reports
        // viewIdKd.
        int id = ResourceIds2.viewIdX;
        // A wrong widget class under this id throws ClassCastException at the cast rather than
        // failing the null check.
        final Button button = (Button)ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds2.viewIdH7;
            final RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = ResourceIds2.viewIdB7;
                final RelativeLayout relativeLayout2 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                if (relativeLayout2 != null) {
                    id = ResourceIds2.viewIdKd;
                    final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        // The bound view must itself be a ConstraintLayout for this cast to
                        // succeed.
                        return new ActivityFilterElementReplactmentBinding((ConstraintLayout)view, button, relativeLayout, relativeLayout2, textView);
                    }
                }
            }
        }
        // Uses the resource name of the unresolved id in the message.
        final String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        ErrorReporter2.report(missingId);
        return null;
    }
    
    public static ActivityFilterElementReplactmentBinding inflate(final LayoutInflater layoutInflater) {
        // The null parent means the result is detached and has no parent LayoutParams.
        return inflateAndAttach(layoutInflater, null, false);
    }
    
    public static ActivityFilterElementReplactmentBinding inflateAndAttach(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Returning the layout root rather than a parent depends on attachToRoot being false.
        final View inflate = layoutInflater.inflate(AppResourceIds.resIdO, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
