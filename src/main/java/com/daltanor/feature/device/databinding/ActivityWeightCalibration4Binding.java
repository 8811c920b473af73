/*
 * Binds the fourth weight-calibration layout, exposing the views under its LinearLayout root: two
 * buttons, an image view, a content LinearLayout, a RelativeLayout, a Toolbar and three text
 * views. inflate creates the tree from the layout resource and passes it to bind. bind looks up
 * each view by id and builds the binding only when all nine are found; otherwise it reports the
 * first missing id and returns null. Field names do not match the resource ids one to one, so bind
 * is where to check which view each field holds.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.Toolbar;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityWeightCalibration4Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Called only from bind, with every view already found.
   */
  private ActivityWeightCalibration4Binding(@NonNull LinearLayout rootView,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull ImageView imageView,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull Toolbar toolbar, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.relativeLayout = relativeLayout;
    this.toolbar = toolbar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightCalibration4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightCalibration4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. The addView below does the attaching when attachToParent
    // is true, and then needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layoutActivityWeightCalibration4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWeightCalibration4Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it is the id of the first view not found. For
    // example, a missing relativeLayout leaves id as ResourceIds2.idRelativeLayout and the Toolbar
    // and text views are not searched.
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

      id = ResourceIds2.idImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // contentLayout is read from ResourceIds2.idBodyLayout, not from an id named after the
      // field.
      id = ResourceIds2.idBodyLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.idRelativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ResourceIds2.idToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The text view ids are shifted against the field names: textView1 comes from idTextView5,
      // textView2 from idTextView1 and textView3 from idTextView2.
      id = ResourceIds2.idTextView5;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds2.idTextView1;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds2.idTextView2;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout.
      return new ActivityWeightCalibration4Binding((LinearLayout) rootView, primaryButton,
          secondaryButton, imageView, contentLayout, relativeLayout, toolbar, textView1, textView2,
          textView3);
    }
    // Reports the resource name of the missing id to ErrorReporter2 and returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
