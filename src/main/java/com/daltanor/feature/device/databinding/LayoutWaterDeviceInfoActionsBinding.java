/*
 * Binds a ConstraintLayout actions panel: bind checks that a ShadowLayout and three LinearLayout
 * sections exist among the root's children before building the binding, and otherwise reports the
 * first missing id. Three more LinearLayouts, changeButton, modeSettingsButton and
 * replenishButton, are looked up by the constructor itself from R.id values rather than checked by
 * bind.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class LayoutWaterDeviceInfoActionsBinding implements ViewBinding {
    /**
     * These three fields are filled with findViewById and are never checked, so any of them is
     * null when the layout has no view with that id.
     */
    public final android.widget.LinearLayout changeButton;
    public final android.widget.LinearLayout modeSettingsButton;
    public final android.widget.LinearLayout replenishButton;
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final LinearLayout section1;

  @NonNull
  public final LinearLayout section2;

  @NonNull
  public final LinearLayout section3;

  private LayoutWaterDeviceInfoActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadowLayout, @NonNull LinearLayout section1,
      @NonNull LinearLayout section2, @NonNull LinearLayout section3) {
    this.changeButton = rootView.findViewById(R.id.changeButton);
    this.modeSettingsButton = rootView.findViewById(R.id.modeSettingsButton);
    this.replenishButton = rootView.findViewById(R.id.replenishButton);
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
  }

  @NonNull
  public static LayoutWaterDeviceInfoActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run shadow_layout, section1, section2, section3; id keeps the one that failed for
      // the message below.
      id = ResourceIds2.shadow_layout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.section1;
      LinearLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = ResourceIds2.section2;
      LinearLayout section2 = ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      id = ResourceIds2.section3;
      LinearLayout section3 = ViewBindings.findChildViewById(rootView, id);
      if (section3 == null) {
        break missingId;
      }

      // The cast runs only after all four children were found, and throws ClassCastException
      // rather than reporting if the root is not a ConstraintLayout.
      return new LayoutWaterDeviceInfoActionsBinding((ConstraintLayout) rootView, shadowLayout,
          section1, section2, section3);
    }
    // The missing id's resource name is appended to a fixed prefix and passed to
    // ErrorReporter2.report, after which null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
