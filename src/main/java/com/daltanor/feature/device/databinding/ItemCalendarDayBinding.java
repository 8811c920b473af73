/*
 * Binds one calendar day cell: a FrameLayout root with two TextViews for the day and lunar labels.
 * inflate builds AppResourceIds.itemCalendarDay and passes it to bind, which looks up both texts,
 * reports the first missing id through ErrorReporter2 and returns null, or builds the binding when
 * both are found.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * 日历单日单元视图。
 */
public final class ItemCalendarDayBinding implements ViewBinding {

    /** 单日根视图。 */
    public final FrameLayout rootLayout;

    public final TextView dayText;

    public final TextView lunarText;

    private ItemCalendarDayBinding(@NonNull FrameLayout rootLayout, @NonNull TextView dayText,
                                   @NonNull TextView lunarText) {
        this.rootLayout = rootLayout;
        this.dayText = dayText;
        this.lunarText = lunarText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * 从布局树中绑定视图实例。
     */
    public static ItemCalendarDayBinding bind(@NonNull View rootView) {
        // viewId always holds the id being looked up, so the code after the block can name the one
        // that failed.
        int viewId = ResourceIds2.dayText;
        view_binding_missing_id:
        {
            TextView dayText = ViewBindings.findChildViewById(rootView, viewId);
            if (dayText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.lunarText;
            TextView lunarText = ViewBindings.findChildViewById(rootView, viewId);
            if (lunarText == null) {
                break view_binding_missing_id;
            }
            // The root is cast to FrameLayout only after both lookups succeed; a root of another
            // type throws ClassCastException.
            return new ItemCalendarDayBinding((FrameLayout) rootView, dayText, lunarText);
        }
        // For example, if dayText is found but lunarText is not, viewId is ResourceIds2.lunarText
        // and the message carries that resource's name, and then null is returned.
        ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        return null;
    }

    /**
     * 通过布局膨胀创建绑定实例。
     */
    public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout parameters; attachToParent
        // true with a null parent throws NullPointerException.
        View root = inflater.inflate(AppResourceIds.itemCalendarDay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
