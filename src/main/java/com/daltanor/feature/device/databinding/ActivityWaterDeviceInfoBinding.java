/*
 * Binds a screen built from two included layouts. bind finds each include's root view by id and
 * hands it to that layout's own binding class, and the resulting bindings become the
 * contentBinding and actionsBinding fields. inflate creates the screen from its resource and then
 * calls bind. bind reports the first missing include by resource name and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityWaterDeviceInfoBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    /**
     * Holds nested bindings rather than single views, so callers reach the included widgets
     * through these objects' own fields.
     */
    public final LayoutWaterDeviceInfoContentBinding contentBinding;

    public final LayoutWaterDeviceInfoActionsBinding actionsBinding;
    private ActivityWaterDeviceInfoBinding(LinearLayout rootLayout,
                                           LayoutWaterDeviceInfoContentBinding infoContent,
                                           LayoutWaterDeviceInfoActionsBinding actionBar) {
        this.rootLayout = rootLayout;
        this.contentBinding = infoContent;
        this.actionsBinding = actionBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static ActivityWaterDeviceInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWaterDeviceInfoBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResourceIds.activityWaterDeviceInfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWaterDeviceInfoBinding bind(View rootView) {
        int id;
        View contentView;
        missingId: {
            id = ResourceIds2.infoContent;
            // Only the include's root is checked here. Its children are resolved by the nested
            // bind call, so how a missing child inside the include is treated is up to that bind,
            // not this method's report.
            contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            LayoutWaterDeviceInfoContentBinding infoContent = LayoutWaterDeviceInfoContentBinding.bind(contentView);

            id = ResourceIds2.actionBar;
            // contentView is reused for the second include; the nested bind above has already
            // consumed the first lookup's value.
            contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            LayoutWaterDeviceInfoActionsBinding actionBar = LayoutWaterDeviceInfoActionsBinding.bind(contentView);

            // The root is cast to LinearLayout, so a layout with another root type throws
            // ClassCastException rather than reaching the null return.
            return new ActivityWaterDeviceInfoBinding((LinearLayout) rootView, infoContent, actionBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
