/*
 * Maps one inflated layout, whose root has to be a ConstraintLayout, onto final fields holding its
 * eight required children: two buttons, an image, three containers and two text views. The entry
 * points inflate and inflateAndAttach both inflate AppResourceIds.resIdL and then pass the result
 * to bind, so every instance goes through the same lookups. bind probes the ids one at a time and
 * nests each step inside the previous success. The first miss drops to a shared error path that
 * reports the unresolved id's resource name and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityFilterElementActivation3Binding implements ViewBinding {
    /**
     * Root of the inflated layout, stored as the exact view passed to bind.
     */
    public final ConstraintLayout rootView;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final RelativeLayout relativeLayout;
    public final ScrollView scrollView;
    public final TextView firstTextView;
    public final TextView secondTextView;
    /**
     * Only bind calls this, and only after every argument has been checked for null.
     */
    private ActivityFilterElementActivation3Binding(final ConstraintLayout rootView, final Button firstButton, final Button secondButton, final ImageView imageView, final LinearLayout linearLayout, final RelativeLayout relativeLayout, final ScrollView scrollView, final TextView firstTextView, final TextView secondTextView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.scrollView = scrollView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }
    
    public static ActivityFilterElementActivation3Binding bind(final View view) {
        // Each step stores its id in the same variable before searching, which is what lets the
        // failure message name exactly the first absent view; e.g. six found views followed by a
        // miss at viewIdF9 report viewIdF9.
        int id = ResourceIds2.viewIdT;
        // A null result means the id is not present under the view; a view of another class under
        // this id makes the cast throw ClassCastException.
        final Button button = (Button)ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds2.viewIdV;
            final Button button2 = (Button)ViewBindings.findChildViewById(view, id);
            if (button2 != null) {
                id = ResourceIds2.viewIdL2;
                final ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = ResourceIds2.viewIdW4;
                    final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = ResourceIds2.viewIdB7;
                        final RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                        if (relativeLayout != null) {
                            id = ResourceIds2.viewIdC8;
                            final ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(view, id);
                            if (scrollView != null) {
                                id = ResourceIds2.viewIdF9;
                                // firstTextView comes from viewIdF9 and secondTextView from
                                // viewIdWc, matching the constructor's argument order.
                                final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    id = ResourceIds2.viewIdWc;
                                    final TextView textView2 = (TextView)ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        // Reached only when all eight lookups succeed; the root
                                        // cast throws ClassCastException if the layout root is not
                                        // a ConstraintLayout.
                                        return new ActivityFilterElementActivation3Binding((ConstraintLayout)view, button, button2, imageView, linearLayout, relativeLayout, scrollView, textView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name of the failing id makes the message readable instead of showing a bare
        // integer.
        final String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        // Once report returns, null is the result, so callers of bind and both inflate methods
        // need a null check.
        ErrorReporter2.report(missingId);
        return null;
    }
    
    public static ActivityFilterElementActivation3Binding inflate(final LayoutInflater layoutInflater) {
        // No parent is given, so the result is neither attached nor given parent-derived
        // LayoutParams.
        return inflateAndAttach(layoutInflater, null, false);
    }
    
    public static ActivityFilterElementActivation3Binding inflateAndAttach(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflating with attachToRoot false always returns the layout root, and that root is what
        // bind expects; attaching happens separately below.
        final View inflate = layoutInflater.inflate(AppResourceIds.resIdL, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
