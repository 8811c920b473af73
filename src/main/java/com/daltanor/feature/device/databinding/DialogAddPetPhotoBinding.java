/*
 * Holds a RelativeLayout root with one Button and one TextView as final fields. The private
 * constructor only stores them, and getRoot returns the root as a RelativeLayout so callers need
 * no cast.
 */
package com.daltanor.feature.device.databinding;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAddPetPhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  private DialogAddPetPhotoBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
