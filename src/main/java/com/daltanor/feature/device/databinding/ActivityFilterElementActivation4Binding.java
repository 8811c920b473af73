/*
 * Gives typed access to the widgets of one layout whose root is a ConstraintLayout, namely two
 * buttons, an image, a linear container, a relative container, a scroll view and a text view.
 * inflateAndAttach inflates AppResourceIds.resIdM against an optional parent, adds it to that
 * parent on request, and delegates to bind. inflate is the parentless shortcut. bind resolves the
 * seven ids in sequence and builds the object only if none is missing; otherwise it reports the
 * missing id's name and returns null.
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

public final class ActivityFilterElementActivation4Binding implements ViewBinding {
    /**
     * Holds the view given to bind; getRoot hands it back to the caller.
     */
    public final ConstraintLayout rootView;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final RelativeLayout relativeLayout;
    public final ScrollView scrollView;
    public final TextView textView;
    /**
     * Private constructor; bind is the sole caller, and it calls this only with views already
     * confirmed non-null.
     */
    private ActivityFilterElementActivation4Binding(final ConstraintLayout rootView, final Button firstButton, final Button secondButton, final ImageView imageView, final LinearLayout linearLayout, final RelativeLayout relativeLayout, final ScrollView scrollView, final TextView textView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.scrollView = scrollView;
        this.textView = textView;
    }
    
    public static ActivityFilterElementActivation4Binding bind(final View view) {
        // id always holds the most recent id looked up, so a failure at any depth reports that id;
        // for instance, if viewIdP is found but viewIdC is not, the message names viewIdC.
        int id = ResourceIds2.viewIdP;
        // Returns null for an absent id, and the cast throws ClassCastException if the found view
        // is not a Button.
        final Button button = (Button)ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds2.viewIdC;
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
                                id = ResourceIds2.viewIdWc;
                                final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    // Casting the root means the bound view must itself be a
                                    // ConstraintLayout.
                                    return new ActivityFilterElementActivation4Binding((ConstraintLayout)view, button, button2, imageView, linearLayout, relativeLayout, scrollView, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the id's resource name rather than its integer value.
        final String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        // Any caller has to handle null here, once report returns.
        ErrorReporter2.report(missingId);
        return null;
    }
    
    public static ActivityFilterElementActivation4Binding inflate(final LayoutInflater layoutInflater) {
        // A null parent leaves the root's layout_ attributes without parent LayoutParams and
        // attaches nothing.
        return inflateAndAttach(layoutInflater, null, false);
    }
    
    public static ActivityFilterElementActivation4Binding inflateAndAttach(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // The false argument keeps the returned view the layout root, so bind receives the right
        // view whether or not a parent is supplied.
        final View inflate = layoutInflater.inflate(AppResourceIds.resIdM, viewGroup, false);
        if (attachToParent) {
            // viewGroup cannot be null when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
