/*
 * Wraps an inflated screen layout whose root is a ConstraintLayout and exposes six required child
 * views as final fields. inflate builds the view tree from the layout resource and hands it to
 * bind. bind looks up each child by id in a fixed order and builds the binding only when every one
 * is found. Callers either inflate a fresh tree or call bind on a tree they already hold, then
 * read the fields and use getRoot as the screen's content.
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

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityWaterVideoInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found.
   */
  private ActivityWaterVideoInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadowLayout, @NonNull LinearLayout firstPanel,
      @NonNull LinearLayout secondPanel, @NonNull LinearLayout thirdPanel,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaterVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with the false flag lets the inflater use parent for the root's layout params
    // without adding the root to it. The addView below does the attaching, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layoutActivityWaterVideoInfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWaterVideoInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break leaves id holding the first view that
    // was not found. For example, if shadowLayout is present but firstPanel is absent, id ends as
    // ResourceIds2.idFirstPanel and the later views are never searched.
    missingId: {
      id = ResourceIds2.idShadowLayout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.idFirstPanel;
      LinearLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = ResourceIds2.idSecondPanel;
      LinearLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = ResourceIds2.idThirdPanel;
      LinearLayout thirdPanel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }

      id = ResourceIds2.idRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.idSwipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWaterVideoInfoBinding((ConstraintLayout) rootView, shadowLayout,
          firstPanel, secondPanel, thirdPanel, recyclerView, swipeRefresh);
    }
    // Reached only through a break. The missing id's resource name is passed to
    // ErrorReporter2.report, and bind returns null instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
