/*
 * Binds the activity_guide_pager layout: a LinearLayout root holding a button, a relative layout
 * and a ViewPager2, each found by id. Both inflate overloads end in bind, which returns null after
 * reporting the first missing id through ErrorReporter2.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityGuidePagerBinding implements ViewBinding {
    public final LinearLayout linearLayout;

    public final Button button;

    public final RelativeLayout relativeLayout;

    /**
     * Found under guide_view_pager and cast to ViewPager2. It is the last of the three lookups, so
     * it is only searched for once guide_button and common_relative_layout have both been found.
     */
    public final ViewPager2 viewPager2;

    private ActivityGuidePagerBinding(LinearLayout linearLayout, Button button, RelativeLayout relativeLayout, ViewPager2 viewPager2) {
        this.linearLayout = linearLayout;
        this.button = button;
        this.relativeLayout = relativeLayout;
        this.viewPager2 = viewPager2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.linearLayout;
    }

    public static ActivityGuidePagerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The root is inflated unattached and then added by hand, which keeps the returned view the
     * layout root that bind needs. With attachToParent true, viewGroup must not be null.
     */
    public static ActivityGuidePagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(AppResourceIds.activity_guide_pager, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ActivityGuidePagerBinding bind(View view) {
        int i = ResourceIds2.guide_button;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = ResourceIds2.common_relative_layout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
            if (relativeLayout != null) {
                i = ResourceIds2.guide_view_pager;
                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                if (viewPager2 != null) {
                    // Reached only after all three lookups succeed. Casting the root to
                    // LinearLayout here throws ClassCastException if the layout's root element is
                    // of another class.
                    return new ActivityGuidePagerBinding((LinearLayout) view, button, relativeLayout, viewPager2);
                }
            }
        }
        ErrorReporter2.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }
}
