/*
 * Holds a LinearLayout root, a second LinearLayout named section and a TextView named text;
 * getRoot returns the root.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDeviceFeederGuideContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final TextView text;

  /**
   * root and section are separate parameters of the same type, so their order matters; both are
   * stored as passed.
   */
  private ViewDeviceFeederGuideContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout section, @NonNull TextView text) {
    this.rootView = rootView;
    this.section = section;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
