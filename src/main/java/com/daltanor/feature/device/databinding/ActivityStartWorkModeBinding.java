/*
 * Binds the activityStartWorkMode layout. It uses the same four IDs in the same order as the
 * placement-suggestion binding: startButton, firstOptionLayout, secondOptionLayout and hintText.
 * inflate builds the tree and hands its root to bind, which looks up each child by ID and wraps
 * them with the ConstraintLayout root. Any missing child is reported by resource name through
 * ErrorReporter2, and bind returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityStartWorkModeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from ResourceIds2.startButton.
   */
  @NonNull
  public final Button button;

  /**
   * layoutFirst and layoutSecond come from firstOptionLayout and secondOptionLayout, in that
   * order.
   */
  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final RelativeLayout layoutSecond;

  /**
   * Filled from ResourceIds2.hintText.
   */
  @NonNull
  public final TextView textView;

  private ActivityStartWorkModeBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull RelativeLayout layoutFirst, @NonNull RelativeLayout layoutSecond,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityStartWorkModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityStartWorkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; addView below does the actual attaching.
    View root = inflater.inflate(AppResourceIds.activityStartWorkMode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityStartWorkModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id keeps that ID for the report. For example, if only
    // hintText is missing, all three earlier views are found, and the message names hintText.
    missingId: {
      id = ResourceIds2.startButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds2.firstOptionLayout;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.secondOptionLayout;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.hintText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityStartWorkModeBinding((ConstraintLayout) rootView, button, layoutFirst,
          layoutSecond, textView);
    }
    ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
