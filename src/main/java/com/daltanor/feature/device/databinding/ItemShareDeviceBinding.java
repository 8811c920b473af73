/*
 * Binds a shared device list item: a ConstraintLayout root with a device icon, a share icon, a
 * title and a subtitle. inflate builds AppResourceIds.itemShareDevice and calls bind. bind looks
 * up the four children in order with ResourceIds2 ids, stops at the first one missing, reports it
 * through ErrorReporter2 and returns null. When all four are found, it wraps them in a new
 * binding.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * 设备分享列表项视图。
 */
public final class ItemShareDeviceBinding implements ViewBinding {

    /** 列表项根视图。 */
    public final ConstraintLayout rootLayout;

    public final ImageView deviceIcon;

    public final ImageView shareIcon;

    public final TextView titleText;

    public final TextView subtitleText;

    private ItemShareDeviceBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView deviceIcon,
                                   @NonNull ImageView shareIcon, @NonNull TextView titleText,
                                   @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.deviceIcon = deviceIcon;
        this.shareIcon = shareIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * 从布局树中绑定视图实例。
     */
    public static ItemShareDeviceBinding bind(@NonNull View rootView) {
        // viewId is set before each lookup so that the failure path after the labeled block
        // reports exactly the id that was not found.
        int viewId = ResourceIds2.shareDeviceIcon;
        view_binding_missing_id:
        {
            // A null from any lookup breaks out of the labeled block; later lookups are skipped,
            // so only the first missing view is ever reported.
            ImageView deviceIcon = ViewBindings.findChildViewById(rootView, viewId);
            if (deviceIcon == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.shareIcon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, viewId);
            if (shareIcon == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.shareTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, viewId);
            if (titleText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.shareSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, viewId);
            if (subtitleText == null) {
                break view_binding_missing_id;
            }
            // The root is cast to ConstraintLayout only after all four lookups succeed; any other
            // root type throws ClassCastException instead of being reported.
            return new ItemShareDeviceBinding((ConstraintLayout) rootView, deviceIcon, shareIcon, titleText, subtitleText);
        }
        // For example, if the icons and the title are found but shareSubtitleText is not, the
        // message ends with that resource's name and bind returns null.
        ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        return null;
    }

    /**
     * 通过布局膨胀创建绑定实例。
     */
    public static ItemShareDeviceBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // parent is used for layout parameters while inflating; attaching happens afterwards and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResourceIds.itemShareDevice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
