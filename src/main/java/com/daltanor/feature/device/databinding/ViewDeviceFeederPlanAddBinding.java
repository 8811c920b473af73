/*
 * Holds a LinearLayout root together with one ImageView and one TextView, and exposes the root
 * through getRoot.
 */
package com.daltanor.feature.device.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDeviceFeederPlanAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  /**
   * Stores the three views without checks; its private access means only this class can build an
   * instance.
   */
  private ViewDeviceFeederPlanAddBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
