/*
 * Wraps a single FrameLayout as a view binding's root and exposes it through getRoot, with no
 * references to child views.
 */
package com.daltanor.feature.device.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityDeviceAddBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  private ActivityDeviceAddBinding(@NonNull FrameLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
