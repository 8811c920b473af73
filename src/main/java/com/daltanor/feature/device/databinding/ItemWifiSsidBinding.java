/*
 * Pairs a FrameLayout root with the one TextView it holds; getRoot hands back the root with its
 * concrete type.
 */
package com.daltanor.feature.device.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemWifiSsidBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * Stores both views as given; being private, it is callable only inside this class.
   */
  private ItemWifiSsidBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
