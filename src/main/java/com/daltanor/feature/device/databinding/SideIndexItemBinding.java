/*
 * The whole layout is one TextView, which is both the root and the only view this binding holds.
 */
package com.daltanor.feature.device.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SideIndexItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  private SideIndexItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
