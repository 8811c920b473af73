/*
 * Binds the activity_ganzaoji_refresh layout: its LinearLayout root plus two buttons, two relative
 * layouts and a text view, each found by id under the root. The inflate overloads inflate the
 * layout and pass the root to bind. bind returns null after reporting the first missing id through
 * ErrorReporter2.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityGanzaojiRefreshBinding implements ViewBinding {
    public final LinearLayout linearLayout;

    public final Button button;

    public final Button button2;

    /**
     * Holds the view under common_relative_layout_2, while relativeLayout2 below holds
     * common_relative_layout, so the field suffixes run opposite to the id suffixes.
     * ActivityJujiamoshiSettingBinding maps the same two ids the same way.
     */
    public final RelativeLayout relativeLayout;

    public final RelativeLayout relativeLayout2;

    public final TextView textView;

    private ActivityGanzaojiRefreshBinding(LinearLayout linearLayout, Button button, Button button2, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView) {
        this.linearLayout = linearLayout;
        this.button = button;
        this.button2 = button2;
        this.relativeLayout = relativeLayout;
        this.relativeLayout2 = relativeLayout2;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.linearLayout;
    }

    public static ActivityGanzaojiRefreshBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityGanzaojiRefreshBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the root to viewGroup itself, so bind always
        // receives the layout's own root. attachToParent true needs a non-null viewGroup, and the
        // root stays attached even if bind then returns null.
        View view = layoutInflater.inflate(AppResourceIds.activity_ganzaoji_refresh, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Checks ganzaoji_button_1, ganzaoji_button_2, common_relative_layout_2,
     * common_relative_layout and common_text_view in that order. i holds the id last tried, so if
     * ganzaoji_button_2 is absent the report names it and the remaining three are never looked up.
     */
    public static ActivityGanzaojiRefreshBinding bind(View view) {
        int i = ResourceIds2.ganzaoji_button_1;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = ResourceIds2.ganzaoji_button_2;
            Button button2 = (Button) ViewBindings.findChildViewById(view, i);
            if (button2 != null) {
                i = ResourceIds2.common_relative_layout_2;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                if (relativeLayout != null) {
                    i = ResourceIds2.common_relative_layout;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                    if (relativeLayout2 != null) {
                        i = ResourceIds2.common_text_view;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            // The root is cast to LinearLayout only here, after all five lookups
                            // succeed.
                            return new ActivityGanzaojiRefreshBinding((LinearLayout) view, button, button2, relativeLayout, relativeLayout2, textView);
                        }
                    }
                }
            }
        }
        ErrorReporter2.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }
}
