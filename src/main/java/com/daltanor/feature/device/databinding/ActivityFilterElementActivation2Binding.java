/*
 * Binds the widgets of one inflated layout to typed final fields, so callers reach them without
 * repeated lookups. inflate forwards to inflateAndAttach, which inflates the layout resource
 * AppResourceIds.resIdK, optionally adds it to a parent, and hands it to bind. bind looks up seven
 * child views by id in a fixed order and constructs the binding only when every one is found.
 * Otherwise it reports the first id it could not find and returns null. getRoot then exposes the
 * same root view that was bound.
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

public final class ActivityFilterElementActivation2Binding implements ViewBinding {
    /**
     * The view handed to bind itself rather than a looked-up child; getRoot returns it.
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
     * Private, so the only way to get an instance is bind, which calls this only after all seven
     * lookups returned non-null views.
     */
    private ActivityFilterElementActivation2Binding(final ConstraintLayout rootView, final Button firstButton, final Button secondButton, final ImageView imageView, final LinearLayout linearLayout, final RelativeLayout relativeLayout, final ScrollView scrollView, final TextView textView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.scrollView = scrollView;
        this.textView = textView;
    }
    
    public static ActivityFilterElementActivation2Binding bind(final View view) {
        // id is reassigned before every lookup, so when a check fails it still holds the id that
        // was missing; for example, if viewIdI and viewIdT resolve but viewIdL2 does not, the
        // message names viewIdL2.
        int id = ResourceIds2.viewIdI;
        // findChildViewById yields null when no descendant carries the id; if a view with that id
        // exists but is not a Button, the cast throws ClassCastException instead.
        final Button button = (Button)ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds2.viewIdT;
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
                                    // The cast requires the bound view itself to be a
                                    // ConstraintLayout.
                                    return new ActivityFilterElementActivation2Binding((ConstraintLayout)view, button, button2, imageView, linearLayout, relativeLayout, scrollView, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable package:type/entry name for the
        // message.
        final String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        // If report returns, the caller gets null and has to check for it.
        ErrorReporter2.report(missingId);
        return null;
    }
    
    public static ActivityFilterElementActivation2Binding inflate(final LayoutInflater layoutInflater) {
        // With a null parent, the root's layout_ attributes get no LayoutParams and nothing is
        // attached.
        return inflateAndAttach(layoutInflater, null, false);
    }
    
    public static ActivityFilterElementActivation2Binding inflateAndAttach(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot stays false so that the call returns the layout's own root, not the parent,
        // which is the view bind expects; the parent here only supplies LayoutParams.
        final View inflate = layoutInflater.inflate(AppResourceIds.resIdK, viewGroup, false);
        if (attachToParent) {
            // A non-null viewGroup is required whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
