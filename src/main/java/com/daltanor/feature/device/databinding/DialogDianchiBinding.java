/*
 * Wraps only a LinearLayout root, with no child fields. getRoot returns that root typed as
 * LinearLayout.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDianchiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private DialogDianchiBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
