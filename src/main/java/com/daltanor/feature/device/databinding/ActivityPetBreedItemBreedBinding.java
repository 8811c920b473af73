/*
 * Holds the root LinearLayout of a pet breed list item together with its icon ImageView and name
 * TextView. The private constructor stores the three references as given, and getRoot returns the
 * root typed as LinearLayout.
 */
package com.daltanor.feature.device.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPetBreedItemBreedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  private ActivityPetBreedItemBreedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
