/*
 * Binds the activityShareDevice layout to eight typed child views plus its LinearLayout root.
 * inflate builds the tree and forwards the root to bind. bind resolves two buttons, a device
 * image, a RecyclerView, three RelativeLayouts and a share text by ID. Every lookup must succeed:
 * on the first miss, bind reports the missing ID's resource name through ErrorReporter2 and yields
 * null, so inflate can return null as well.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityShareDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from ResourceIds2.confirmButton.
   */
  @NonNull
  public final Button button;

  /**
   * Filled from ResourceIds2.secondaryButton.
   */
  @NonNull
  public final Button secondButton;

  /**
   * Filled from ResourceIds2.deviceImage.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * layoutFirst and layoutSecond come from firstShareLayout and secondShareLayout.
   */
  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final RelativeLayout layoutSecond;

  /**
   * layoutThird is the view with ResourceIds2.bottomLayout, not a third share-layout ID.
   */
  @NonNull
  public final RelativeLayout layoutThird;

  @NonNull
  public final TextView textView;

  /**
   * The constructor is private, so instances only come from bind, which supplies every argument
   * only after all of its lookups have succeeded.
   */
  private ActivityShareDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button secondButton, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout layoutFirst,
      @NonNull RelativeLayout layoutSecond, @NonNull RelativeLayout layoutThird,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.secondButton = secondButton;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent container and without attaching.
   */
  public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.activityShareDevice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityShareDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the constructor call with id left at the ID that failed. For
    // example, if confirmButton and secondaryButton resolve but deviceImage does not, the break
    // happens with id equal to deviceImage, and recyclerView and every later lookup are skipped.
    missingId: {
      id = ResourceIds2.confirmButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds2.secondaryButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds2.deviceImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.firstShareLayout;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.secondShareLayout;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.bottomLayout;
      RelativeLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = ResourceIds2.shareText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. The root must be a
      // LinearLayout, or the cast throws.
      return new ActivityShareDeviceBinding((LinearLayout) rootView, button, secondButton,
          imageView, recyclerView, layoutFirst, layoutSecond, layoutThird, textView);
    }
    // getResourceName turns the int id into its package:type/entry name, so the report reads as a
    // resource name rather than a number.
    ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
