/*
 * Holds a FrameLayout root and its single TextView, with getRoot returning the root as a
 * FrameLayout.
 */
package com.daltanor.feature.device.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDeviceChartMarkviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * Keeps both views as passed; the private modifier limits construction to this class.
   */
  private ViewDeviceChartMarkviewBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
