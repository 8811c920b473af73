/*
 * Binds a layout whose ConstraintLayout root holds a Button, a LinearLayout, two RelativeLayouts
 * and a TextView. It uses the same five ids in the same order as
 * ActivityBatteryInstallationBinding, but inflates ResourceIds2.activityCleanSuggestion. bind
 * builds the binding only when every child is found and otherwise reports the first id it could
 * not find.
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

public final class ActivityCleanSuggestionBinding implements ViewBinding {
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
   * Private, so instances come from bind only after all five lookups succeed.
   */
  private ActivityCleanSuggestionBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout1,
      @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView) {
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
  public static ActivityCleanSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCleanSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the addView below attaches the view and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.activityCleanSuggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCleanSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still holding that view's id. For example, a missing
    // contentLayout skips guideRow, detailRow and messageText.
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

      // Throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new ActivityCleanSuggestionBinding((ConstraintLayout) rootView, button, linearLayout,
          relativeLayout1, relativeLayout2, textView);
    }
    // Resolves the missing id to its package:type/entry name for the report; null is returned
    // afterwards.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
