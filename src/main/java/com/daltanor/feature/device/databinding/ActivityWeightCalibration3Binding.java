/*
 * Maps the third weight-calibration layout to typed fields: two buttons, a Toolbar and two text
 * views under a LinearLayout root. inflate produces the view tree from the layout resource and
 * forwards it to bind. bind resolves every child by id and constructs the binding. At the first
 * view it cannot find, it reports that id and returns null instead.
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

public final class ActivityWeightCalibration3Binding implements ViewBinding {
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
   * Stores the views bind found; because the constructor is private, no instance exists without a
   * full set.
   */
  private ActivityWeightCalibration3Binding(@NonNull LinearLayout rootView,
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
  public static ActivityWeightCalibration3Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightCalibration3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root its layout params. Attaching
    // happens below only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(AppResourceIds.layoutActivityWeightCalibration3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWeightCalibration3Binding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its id, so a break carries the failing id out of the block. With
    // primaryButton missing, id is ResourceIds2.idPrimaryButton and no other lookups run.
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

      // The cast holds only when the inflated root is a LinearLayout.
      return new ActivityWeightCalibration3Binding((LinearLayout) rootView, primaryButton,
          secondaryButton, toolbar, textView1, textView2);
    }
    // Turns the numeric id into a readable resource name for the report, then returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
