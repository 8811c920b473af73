/*
 * Binds a layout whose ConstraintLayout root holds a Button, a LinearLayout, two RelativeLayouts
 * and a TextView. inflate builds the tree from ResourceIds2.activityBatteryInstallation and passes
 * it to bind. bind fetches each child by its AppResourceIds id in a fixed order and constructs the
 * binding only when all five are present; the fields are final and set once.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityBatteryInstallationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView textView;

  /**
   * Private, so each instance comes from bind after all five lookups have returned a view.
   */
  private ActivityBatteryInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout relativeLayout1, @NonNull RelativeLayout relativeLayout2,
      @NonNull TextView textView) {
    this.root = rootView;
    this.button = button;
    this.linearLayout = linearLayout;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBatteryInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; the view is attached by the addView call
    // below. That call throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(ResourceIds2.activityBatteryInstallation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryInstallationBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this block with id still holding that view's id. For example, a
    // missing guideRow stops the search before detailRow and messageText.
    missingId: {
      id = AppResourceIds.bottomButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = AppResourceIds.contentLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = AppResourceIds.guideRow;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = AppResourceIds.detailRow;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = AppResourceIds.messageText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new ActivityBatteryInstallationBinding((ConstraintLayout) rootView, button,
          linearLayout, relativeLayout1, relativeLayout2, textView);
    }
    // The missing id is resolved to its package:type/entry name for the report, and the method
    // then returns null rather than a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
