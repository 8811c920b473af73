/*
 * Binds the activitySystemCustomShare layout, which exposes only its LinearLayout root. inflate
 * builds the tree, and bind wraps the root without looking up any child views.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;

public final class ActivitySystemCustomShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private ActivitySystemCustomShareBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySystemCustomShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySystemCustomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.activitySystemCustomShare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bind methods in these files, this one takes an unannotated view and checks it
   * for null. On null, it reports the literal "rootView" through ErrorReporter2 and returns null.
   * A non-null view that is not a LinearLayout makes the cast below throw.
   */
  public static ActivitySystemCustomShareBinding bind(View rootView) {
    if (rootView == null) {
      ErrorReporter2.report("rootView");
      return null;
    }

    return new ActivitySystemCustomShareBinding((LinearLayout) rootView);
  }
}
