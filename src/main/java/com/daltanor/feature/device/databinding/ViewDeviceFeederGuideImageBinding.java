/*
 * Holds a CardView root and an ImageView; getRoot returns the CardView.
 */
package com.daltanor.feature.device.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ViewDeviceFeederGuideImageBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView image;

  /**
   * Private, so only this class constructs it; neither view is checked before being stored.
   */
  private ViewDeviceFeederGuideImageBinding(@NonNull CardView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
