/*
 * Holds just a LinearLayout root, set in the private constructor and returned from getRoot; no
 * child views are bound.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogEdittextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private DialogEdittextBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
