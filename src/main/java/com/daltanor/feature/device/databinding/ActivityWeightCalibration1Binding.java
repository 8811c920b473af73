/*
 * Gives typed access to the first weight-calibration layout: two buttons, a content LinearLayout,
 * a Toolbar and four text views under a LinearLayout root. inflate creates the tree from its
 * layout resource and passes it to bind. bind checks each required child by id. It either builds
 * the binding or reports the first missing id and returns null.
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

public final class ActivityWeightCalibration1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Receives views already found by bind; each field is assigned here once and never changed.
   */
  private ActivityWeightCalibration1Binding(@NonNull LinearLayout rootView,
      @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull LinearLayout contentLayout, @NonNull Toolbar toolbar, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightCalibration1Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching, for a screen that sets the root as its
    // own content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightCalibration1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives the root the parent's layout params but leaves adding
    // it to the explicit addView below.
    View root = inflater.inflate(AppResourceIds.layoutActivityWeightCalibration1, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, in which case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWeightCalibration1Binding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: primaryButton, secondaryButton, contentLayout, toolbar, then
    // textView1 to textView4. id always holds the id just searched for. So if toolbar is absent,
    // the report names ResourceIds2.idToolbar and the text views are never looked up.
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

      id = ResourceIds2.idContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = ResourceIds2.idTextView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds2.idTextView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityWeightCalibration1Binding((LinearLayout) rootView, primaryButton,
          secondaryButton, contentLayout, toolbar, textView1, textView2, textView3, textView4);
    }
    // Builds the message "Missing required view with ID: " followed by the resource name, hands it
    // to ErrorReporter2.report, then returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
