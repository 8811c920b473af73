/*
 * Binds one layout, whose root is a LinearLayout, to final fields for its twelve required
 * children: two buttons, two images, an inner linear container, three relative containers and four
 * text views. inflateAndAttach inflates AppResourceIds.resIdP, adds it to a parent if asked, and
 * calls bind; inflate is the variant with no parent. bind resolves the twelve ids in a fixed
 * sequence. Each lookup runs only if the earlier ones succeeded, so the instance is built only
 * when every child exists. The first absent id is reported by name and bind returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityFilterElementResetBinding implements ViewBinding {
    /**
     * The view bind was called with; it is distinct from the linearLayout field, which is a child
     * found by viewIdG4.
     */
    public final LinearLayout rootView;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView firstImageView;
    public final ImageView secondImageView;
    public final LinearLayout linearLayout;
    public final RelativeLayout firstRelativeLayout;
    public final RelativeLayout secondRelativeLayout;
    public final RelativeLayout thirdRelativeLayout;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final TextView fourthTextView;
    /**
     * Private, and called only from the innermost branch of bind, after all twelve checks have
     * passed.
     */
    private ActivityFilterElementResetBinding(final LinearLayout rootView, final Button firstButton, final Button secondButton, final ImageView firstImageView, final ImageView secondImageView, final LinearLayout linearLayout, final RelativeLayout firstRelativeLayout, final RelativeLayout secondRelativeLayout, final RelativeLayout thirdRelativeLayout, final TextView firstTextView, final TextView secondTextView, final TextView thirdTextView, final TextView fourthTextView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.linearLayout = linearLayout;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondRelativeLayout = secondRelativeLayout;
        this.thirdRelativeLayout = thirdRelativeLayout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }
    
    public static ActivityFilterElementResetBinding bind(final View view) {
        // Because id is overwritten before each of the twelve lookups, the failure message names
        // the first one not found; e.g. if everything through viewIdKb resolves but viewIdLb is
        // absent, viewIdLb is reported and the later lookups never run.
        int id = ResourceIds2.viewIdH;
        // findChildViewById searches below the root and returns null when nothing matches; a
        // matching view of another class makes this cast throw ClassCastException.
        final Button button = (Button)ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds2.viewIdN;
            final Button button2 = (Button)ViewBindings.findChildViewById(view, id);
            if (button2 != null) {
                id = ResourceIds2.viewIdS2;
                // Two ImageView lookups follow: viewIdS2 fills firstImageView and viewIdE3 fills
                // secondImageView.
                final ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = ResourceIds2.viewIdE3;
                    final ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(view, id);
                    if (imageView2 != null) {
                        id = ResourceIds2.viewIdG4;
                        final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                        if (linearLayout != null) {
                            id = ResourceIds2.viewIdB6;
                            // Three RelativeLayout lookups follow, from viewIdB6, viewIdC6 and
                            // viewIdM6, which fill first, second and third in that order.
                            final RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                            if (relativeLayout != null) {
                                id = ResourceIds2.viewIdC6;
                                final RelativeLayout relativeLayout2 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                                if (relativeLayout2 != null) {
                                    id = ResourceIds2.viewIdM6;
                                    final RelativeLayout relativeLayout3 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                                    if (relativeLayout3 != null) {
                                        id = ResourceIds2.viewIdKb;
                                        // Four TextView lookups follow: viewIdKb, viewIdLb,
                                        // viewIdMb and viewIdJc map to firstTextView through
                                        // fourthTextView.
                                        final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                                        if (textView != null) {
                                            id = ResourceIds2.viewIdLb;
                                            final TextView textView2 = (TextView)ViewBindings.findChildViewById(view, id);
                                            if (textView2 != null) {
                                                id = ResourceIds2.viewIdMb;
                                                final TextView textView3 = (TextView)ViewBindings.findChildViewById(view, id);
                                                if (textView3 != null) {
                                                    id = ResourceIds2.viewIdJc;
                                                    final TextView textView4 = (TextView)ViewBindings.findChildViewById(view, id);
                                                    if (textView4 != null) {
                                                        // The root cast needs the layout's root to be a
                                                        // LinearLayout; any other root class throws
                                                        // ClassCastException here.
                                                        return new ActivityFilterElementResetBinding((LinearLayout)view, button, button2, imageView, imageView2, linearLayout, relativeLayout, relativeLayout2, relativeLayout3, textView, textView2, textView3, textView4);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolving the id to its resource name gives a readable message, not a bare integer.
        final String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        ErrorReporter2.report(missingId);
        // Every caller must be ready for null once report returns.
        return null;
    }
    
    public static ActivityFilterElementResetBinding inflate(final LayoutInflater layoutInflater) {
        // Nothing is attached, and the root gets no LayoutParams from a parent.
        return inflateAndAttach(layoutInflater, null, false);
    }
    
    public static ActivityFilterElementResetBinding inflateAndAttach(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // With attachToRoot false the call returns the layout root itself, which is what bind
        // expects; the parent only helps build LayoutParams.
        final View inflate = layoutInflater.inflate(AppResourceIds.resIdP, viewGroup, false);
        if (attachToParent) {
            // Requires viewGroup to be non-null when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
