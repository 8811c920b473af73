/*
 * Binds the second weight-calibration layout, a LinearLayout root holding two buttons, a Toolbar
 * and two text views, to final typed fields. inflate builds the views from the layout resource and
 * calls bind. bind accepts the tree only if all five children are found by id. Otherwise it
 * reports the first missing one and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.Toolbar;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityWeightCalibration2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ActivityWeightCalibration2Binding(@NonNull LinearLayout rootView,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull Toolbar toolbar,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.toolbar = toolbar;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightCalibration2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightCalibration2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching, while parent still supplies layout params.
    // The addView below attaches when requested and needs a non-null parent then.
    View root = inflater.inflate(AppResourceIds.layoutActivityWeightCalibration2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWeightCalibration2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the five lookups, so after a break it identifies the first absent
    // view. If textView1 is missing, id is ResourceIds2.idTextView1 and textView2 is not searched.
    missingId: {
      id = ResourceIds2.idPrimaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds2.idSecondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds2.idToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds2.idTextView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds2.idTextView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout.
      return new ActivityWeightCalibration2Binding((LinearLayout) rootView, primaryButton,
          secondaryButton, toolbar, textView1, textView2);
    }
    // Reports the missing view's resource name and returns null in place of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
