/*
 * Binds the activityVideoInfo layout. The bound views are a ShadowLayout from com.lihang, three
 * LinearLayouts, a RecyclerView and a SwipeRefreshLayout, all under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind, which resolves each of the six children by
 * a ResourceIds2 ID. If one is missing, bind reports its resource name through ErrorReporter2 and
 * returns null, so inflate may return null too.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityVideoInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from ResourceIds2.shadowLayout.
   */
  @NonNull
  public final ShadowLayout shadowLayout;

  /**
   * linearLayout1 to linearLayout3 map to firstInfoLayout, secondInfoLayout and thirdInfoLayout,
   * in that order.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * recyclerView and swipeRefreshLayout come from IDs of the same names, each found by its own
   * search under the root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityVideoInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadowLayout, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent container and without attaching.
   */
  public static ActivityVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.activityVideoInfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVideoInfoBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order. The first missing view breaks out with id holding its ID, so,
    // for example, if the recyclerView lookup fails, swipeRefreshLayout is never looked up and the
    // report names recyclerView.
    missingId: {
      id = ResourceIds2.shadowLayout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.firstInfoLayout;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.secondInfoLayout;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.thirdInfoLayout;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The children are passed in the
      // constructor's parameter order.
      return new ActivityVideoInfoBinding((ConstraintLayout) rootView, shadowLayout, linearLayout1,
          linearLayout2, linearLayout3, recyclerView, swipeRefreshLayout);
    }
    // The int id is turned into its package:type/entry resource name for the report.
    ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
