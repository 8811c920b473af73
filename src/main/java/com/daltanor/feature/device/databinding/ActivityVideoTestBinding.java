/*
 * Holds a ConstraintLayout root, a second ConstraintLayout and a TextureView, set once through the
 * private constructor; getRoot hands back rootView.
 */
package com.daltanor.feature.device.databinding;

import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityVideoTestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * secondRootView is a separate final reference, and the constructor accepts it without checking
   * it against rootView.
   */
  @NonNull
  public final ConstraintLayout secondRootView;

  @NonNull
  public final TextureView textureView;

  private ActivityVideoTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout secondRootView, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.secondRootView = secondRootView;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
