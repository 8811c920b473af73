/*
 * Holds a header item whose root is itself a TextView. The private constructor stores the root and
 * a separate titleText reference as given, and getRoot returns the root typed as TextView.
 */
package com.daltanor.feature.device.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPetBreedItemHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView titleText;

  private ActivityPetBreedItemHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
