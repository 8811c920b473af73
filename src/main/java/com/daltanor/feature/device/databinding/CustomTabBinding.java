/*
 * Holds a ConstraintLayout root, a plain View used as divider, and one TextView. The private
 * constructor only stores the three references, and getRoot returns the root typed as
 * ConstraintLayout.
 */
package com.daltanor.feature.device.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textView;

  private CustomTabBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.divider = divider;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
