/*
 * Pairs a LinearLayout root with a single ImageView; getRoot returns the root as a LinearLayout.
 */
package com.daltanor.feature.device.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemWorkRecordEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Only this class can call the private constructor, which keeps both references unchanged.
   */
  private ItemWorkRecordEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
