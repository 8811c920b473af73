/*
 * Binds a share member list item: a LinearLayout root with an avatar ImageView and TextViews for
 * the name and role. inflate creates AppResourceIds.itemShareMenber and passes it to bind. bind
 * looks up the three children by id, reports the first missing one through ErrorReporter2 and
 * returns null, or constructs the binding when all exist.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * 分享成员列表项视图。
 */
public final class ItemShareMenberBinding implements ViewBinding {

    /** 列表项根视图。 */
    public final LinearLayout rootLayout;

    public final ImageView avatarImage;

    public final TextView nameText;

    public final TextView roleText;

    private ItemShareMenberBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView avatarImage,
                                   @NonNull TextView nameText, @NonNull TextView roleText) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.roleText = roleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * 从布局树中绑定视图实例。
     */
    public static ItemShareMenberBinding bind(@NonNull View rootView) {
        // viewId tracks the id currently being looked up so the message after the block can name
        // the view that failed.
        int viewId = ResourceIds2.avatarImage;
        view_binding_missing_id:
        {
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, viewId);
            if (avatarImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.memberNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, viewId);
            if (nameText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.memberRoleText;
            TextView roleText = ViewBindings.findChildViewById(rootView, viewId);
            if (roleText == null) {
                break view_binding_missing_id;
            }
            // rootView is cast to LinearLayout only after all three lookups succeed; a root of
            // another type throws ClassCastException.
            return new ItemShareMenberBinding((LinearLayout) rootView, avatarImage, nameText, roleText);
        }
        // If memberRoleText is the first missing view, viewId is ResourceIds2.memberRoleText, its
        // resource name goes into the message, and bind returns null.
        ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        return null;
    }

    /**
     * 通过布局膨胀创建绑定实例。
     */
    public static ItemShareMenberBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates without attaching; with attachToParent true the root is added to parent, which
        // must then be non-null, before bind runs.
        View root = inflater.inflate(AppResourceIds.itemShareMenber, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
