/*
 * Holds a ConstraintLayout root and one ImageView; getRoot returns the root typed as
 * ConstraintLayout.
 */
package com.daltanor.feature.device.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDeviceInfoEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * The private constructor keeps both references exactly as passed, and nothing outside this
   * class can call it.
   */
  private ViewDeviceInfoEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
