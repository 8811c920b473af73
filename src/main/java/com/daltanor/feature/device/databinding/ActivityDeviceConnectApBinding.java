/*
 * Holds a LinearLayout root together with a Button and a Toolbar as final references, set once by
 * the private constructor. getRoot returns the root, as the ViewBinding interface requires.
 */
package com.daltanor.feature.device.databinding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daltanor.common.widget.Toolbar;

public final class ActivityDeviceConnectApBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so callers outside the class cannot build an instance with arbitrary views.
   */
  private ActivityDeviceConnectApBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.button = button;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
