/*
 * Binds the item_water_video_viewpager layout: a ConstraintLayout root with an ImageView, a View
 * and a ViewPager2. inflate creates the views and delegates to bind, which confirms the three
 * children exist before the private constructor stores them.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;
import unnamed.ResourceIds2;

public final class ItemWaterVideoViewpagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 pager;

  private ItemWaterVideoViewpagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull View view, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.image = image;
    this.view = view;
    this.pager = pager;
  }

  @NonNull
  public static ItemWaterVideoViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run image, view, pager; id is overwritten before each lookup so that, after a
      // break, it names the child that failed.
      id = ResourceIds2.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds2.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = ResourceIds2.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when all three children were found; the cast throws ClassCastException
      // instead of reporting if the root is not a ConstraintLayout.
      return new ItemWaterVideoViewpagerBinding((ConstraintLayout) rootView, image, view, pager);
    }
    // getResourceName turns the numeric id back into its resource name for the message given to
    // ErrorReporter2.report; null is then returned.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ItemWaterVideoViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true it must be
    // non-null because addView is called on it.
    View root = inflater.inflate(AppResourceIds.item_water_video_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
