/*
 * Binds a settings layout with a ConstraintLayout root and eleven child views: a button, two check
 * boxes, a nested ConstraintLayout, an image, two LinearLayouts, two RelativeLayouts, a list and a
 * title. inflate builds the tree from ResourceIds2.activityCameraSetting and passes it to bind,
 * which looks up each child by AppResourceIds in declaration order. The binding exists only if
 * every lookup succeeds. The ids optionRow and detailRow also appear in other bindings here; each
 * lookup searches only below its own rootView, so the bindings do not interfere.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityCameraSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox2;

  /**
   * A child container looked up by previewContainer, separate from the ConstraintLayout held in
   * root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind, after all eleven views were found.
   */
  private ActivityCameraSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull CheckBox checkBox1, @NonNull CheckBox checkBox2,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull RelativeLayout relativeLayout1, @NonNull RelativeLayout relativeLayout2,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
    this.root = rootView;
    this.button = button;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent gives only layout params and the addView below does the
    // attaching. parent must not be null when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.activityCameraSetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraSettingBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id set to that view's id; views after it in the order
    // are never searched.
    missingId: {
      id = AppResourceIds.settingButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = AppResourceIds.firstOptionCheck;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = AppResourceIds.secondOptionCheck;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      // Looked up below rootView, so this is a child ConstraintLayout, not the root itself.
      id = AppResourceIds.previewContainer;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = AppResourceIds.previewImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResourceIds.optionsLayout;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = AppResourceIds.extraOptionsLayout;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = AppResourceIds.optionRow;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = AppResourceIds.detailRow;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = AppResourceIds.settingList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResourceIds.settingTitle;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ActivityCameraSettingBinding((ConstraintLayout) rootView, button, checkBox1,
          checkBox2, constraintLayout, imageView, linearLayout1, linearLayout2, relativeLayout1,
          relativeLayout2, recyclerView, textView);
    }
    // getResourceName yields package:type/entry. For example, a missing settingList produces a
    // message naming that id, and then null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
