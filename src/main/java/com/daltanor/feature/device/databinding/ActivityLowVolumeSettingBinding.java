/*
 * Binds the low-volume-setting layout to typed view references. The inflate methods inflate the
 * layout and pass its root to bind. bind finds eight required child views by id: a row, five
 * volume icons and two RelativeLayouts. It then either builds an instance or reports the first
 * missing id and returns null. The public final fields are set once by the private constructor.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityLowVolumeSettingBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so another root type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound to the view with id volume_row.
   */
  @NonNull
  public final RelativeLayout volumeRow;

  /**
   * volumeIcon1 to volumeIcon5 are bound to volume_icon_1 to volume_icon_5, in that order.
   */
  @NonNull
  public final ImageView volumeIcon1;

  @NonNull
  public final ImageView volumeIcon2;

  @NonNull
  public final ImageView volumeIcon3;

  @NonNull
  public final ImageView volumeIcon4;

  @NonNull
  public final ImageView volumeIcon5;

  /**
   * Bound to the view with id back_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout1;

  /**
   * Bound to the view with id title_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout2;

  private ActivityLowVolumeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout volumeRow, @NonNull ImageView volumeIcon1,
      @NonNull ImageView volumeIcon2, @NonNull ImageView volumeIcon3, @NonNull ImageView volumeIcon4,
      @NonNull ImageView volumeIcon5, @NonNull RelativeLayout sectionLayout1,
      @NonNull RelativeLayout sectionLayout2) {
    this.rootView = rootView;
    this.volumeRow = volumeRow;
    this.volumeIcon1 = volumeIcon1;
    this.volumeIcon2 = volumeIcon2;
    this.volumeIcon3 = volumeIcon3;
    this.volumeIcon4 = volumeIcon4;
    this.volumeIcon5 = volumeIcon5;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLowVolumeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a container and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLowVolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent says. The addView below does the
    // attaching, and it throws NullPointerException if parent is null.
    View root = inflater.inflate(AppResourceIds.activity_low_volume_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ActivityLowVolumeSettingBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried, so the
    // report below names it.
    missingId: {
      // Lookup order decides which id gets reported. For example, with volume_icon_3 absent, the
      // first three lookups succeed, the fourth breaks, and the rest are skipped.
      id = ResourceIds2.volume_row;
      RelativeLayout volumeRow = ViewBindings.findChildViewById(rootView, id);
      if (volumeRow == null) {
        break missingId;
      }

      id = ResourceIds2.volume_icon_1;
      ImageView volumeIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon1 == null) {
        break missingId;
      }

      id = ResourceIds2.volume_icon_2;
      ImageView volumeIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon2 == null) {
        break missingId;
      }

      id = ResourceIds2.volume_icon_3;
      ImageView volumeIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon3 == null) {
        break missingId;
      }

      id = ResourceIds2.volume_icon_4;
      ImageView volumeIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon4 == null) {
        break missingId;
      }

      id = ResourceIds2.volume_icon_5;
      ImageView volumeIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon5 == null) {
        break missingId;
      }

      id = ResourceIds2.back_layout;
      RelativeLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.title_layout;
      RelativeLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout2 == null) {
        break missingId;
      }

      // Reached only when all eight views were found.
      return new ActivityLowVolumeSettingBinding((LinearLayout) rootView, volumeRow, volumeIcon1,
          volumeIcon2, volumeIcon3, volumeIcon4, volumeIcon5, sectionLayout1, sectionLayout2);
    }
    // Resolves the failed id to its resource name. Throws Resources.NotFoundException if no
    // resource matches.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.reportError("Missing required view with ID: ".concat(missingId));
    // Null tells the caller the layout lacked a required view.
    return null;
  }
}
