/*
 * Wraps one layout with a ConstraintLayout root and five required children, namely two buttons, a
 * linear container, a relative container and a scroll view, as final fields. inflate and
 * inflateAndAttach inflate AppResourceIds.resIdN and pass the view to bind. bind checks each id in
 * turn and constructs the binding once all five are present. On the first absent id it reports
 * that id's name and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityFilterElementActivationFailBinding implements ViewBinding {
    /**
     * Holds the view bind was called with.
     */
    public final ConstraintLayout rootView;
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout linearLayout;
    public final RelativeLayout relativeLayout;
    public final ScrollView scrollView;
    /**
     * Only reachable through bind after all five lookups succeeded.
     */
    private ActivityFilterElementActivationFailBinding(final ConstraintLayout rootView, final Button firstButton, final Button secondButton, final LinearLayout linearLayout, final RelativeLayout relativeLayout, final ScrollView scrollView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.scrollView = scrollView;
    }
    
    public static ActivityFilterElementActivationFailBinding bind(final View view) {
        // Tracking the current id in one variable lets the shared failure path name the id that
        // broke the chain; e.g. a missing viewIdO after viewIdI is found reports viewIdO.
        int id = ResourceIds2.viewIdI;
        // Null means no view with this id is under the root; a view of the wrong class makes the
        // cast throw ClassCastException.
        final Button button = (Button)ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds2.viewIdO;
            final Button button2 = (Button)ViewBindings.findChildViewById(view, id);
            if (button2 != null) {
                id = ResourceIds2.viewIdW4;
                final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ResourceIds2.viewIdB7;
                    final RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                    if (relativeLayout != null) {
                        id = ResourceIds2.viewIdC8;
                        final ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(view, id);
                        if (scrollView != null) {
                            // Requires the root passed to bind to be a ConstraintLayout.
                            return new ActivityFilterElementActivationFailBinding((ConstraintLayout)view, button, button2, linearLayout, relativeLayout, scrollView);
                        }
                    }
                }
            }
        }
        // The id's resource name goes into the report message.
        final String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        ErrorReporter2.report(missingId);
        // Callers get null after report returns and have to check for it.
        return null;
    }
    
    public static ActivityFilterElementActivationFailBinding inflate(final LayoutInflater layoutInflater) {
        // Inflates with no parent, so nothing is attached and the root gets no parent
        // LayoutParams.
        return inflateAndAttach(layoutInflater, null, false);
    }
    
    public static ActivityFilterElementActivationFailBinding inflateAndAttach(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot is false so the return value is the layout root that bind needs; attaching
        // to viewGroup is done by hand below.
        final View inflate = layoutInflater.inflate(AppResourceIds.resIdN, viewGroup, false);
        if (attachToParent) {
            // Needs a non-null viewGroup when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
