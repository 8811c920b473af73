/*
 * Gives typed access to a ConstraintLayout row holding an image, a plain view and a ViewPager2
 * pager. inflate builds the row from AppResourceIds.item_video_viewpager and passes it to bind,
 * which looks up each child by id and builds the binding only when all three are present.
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

public final class ItemVideoViewpagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 pager;

  private ItemVideoViewpagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull View view, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.image = image;
    this.view = view;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params; the
    // manual addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(AppResourceIds.item_video_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoViewpagerBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so a miss reports the first absent child in the order image,
    // view, pager; a row with an image but no view reports ResourceIds2.view.
    int id;
    missingId: {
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

      return new ItemVideoViewpagerBinding((ConstraintLayout) rootView, image, view, pager);
    }
    // Builds the message from the missing id's resource name, hands it to ErrorReporter2.report
    // and returns null rather than a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
