/*
 * Binds a device selection list item: a ConstraintLayout root with an icon, a name text and a
 * status text. inflate creates AppResourceIds.itemDeviceSelect and passes it to bind. bind looks
 * up the three children, reports the first missing id through ErrorReporter2 and returns null, or
 * builds the binding. The itemLayout field is not a separate child; it is the same root view.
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
 * 设备选择列表项视图。
 */
public final class ItemDeviceSelectBinding implements ViewBinding {

    /** 列表项根视图。 */
    public final ConstraintLayout rootLayout;

    public final ImageView iconImage;

    /** 列表项容器。 */
    public final ConstraintLayout itemLayout;

    public final TextView nameText;

    public final TextView statusText;

    private ItemDeviceSelectBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage,
                                    @NonNull ConstraintLayout itemLayout, @NonNull TextView nameText,
                                    @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.itemLayout = itemLayout;
        this.nameText = nameText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * 从布局树中绑定视图实例。
     */
    public static ItemDeviceSelectBinding bind(@NonNull View rootView) {
        int viewId = ResourceIds2.deviceSelectIcon;
        view_binding_missing_id:
        {
            ImageView iconImage = ViewBindings.findChildViewById(rootView, viewId);
            if (iconImage == null) {
                break view_binding_missing_id;
            }
            // itemLayout is the root view itself, cast to ConstraintLayout, so rootLayout and
            // itemLayout refer to the same object, and changing one changes the other.
            ConstraintLayout itemLayout = (ConstraintLayout) rootView;
            viewId = ResourceIds2.deviceSelectName;
            TextView nameText = ViewBindings.findChildViewById(rootView, viewId);
            if (nameText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.deviceSelectStatus;
            TextView statusText = ViewBindings.findChildViewById(rootView, viewId);
            if (statusText == null) {
                break view_binding_missing_id;
            }
            // The cast of rootView here repeats the cast made for itemLayout, so a
            // non-ConstraintLayout root has already thrown ClassCastException there, after the
            // icon lookup but before the name lookup.
            return new ItemDeviceSelectBinding((ConstraintLayout) rootView, iconImage, itemLayout, nameText, statusText);
        }
        // viewId names the last id tried; for example, if deviceSelectStatus is missing, the
        // reported name is that resource's, and null is returned.
        ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        return null;
    }

    /**
     * 通过布局膨胀创建绑定实例。
     */
    public static ItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates without attaching and attaches manually only when asked, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(AppResourceIds.itemDeviceSelect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
