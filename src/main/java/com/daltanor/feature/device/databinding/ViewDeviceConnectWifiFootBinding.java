/*
 * Gives typed access to a FrameLayout root and a TextView.
 */
package com.daltanor.feature.device.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDeviceConnectWifiFootBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * Stores the two views unchanged; only code inside this class can reach this private
   * constructor.
   */
  private ViewDeviceConnectWifiFootBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
