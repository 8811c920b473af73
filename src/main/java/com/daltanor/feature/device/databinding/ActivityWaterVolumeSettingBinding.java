/*
 * Binds the volume-setting layout, whose root is a LinearLayout, to typed fields for a top panel,
 * five image views, two option rows and a check box. inflate builds the tree from the layout
 * resource and delegates to bind. bind resolves the nine children by id one after another. It
 * returns a binding only if all nine are present; otherwise it reports the first missing id and
 * yields null. The fields are final and set once in the constructor, so a binding keeps the same
 * view objects it was created with.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ActivityWaterVolumeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RelativeLayout firstOption;

  @NonNull
  public final RelativeLayout secondOption;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Only called from bind after all nine lookups succeed, so no field is null in a built instance.
   */
  private ActivityWaterVolumeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout topPanel, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull RelativeLayout firstOption,
      @NonNull RelativeLayout secondOption, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaterVolumeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers with no container; the same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterVolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and the false flag keeps the inflater from
    // attaching. The addView below attaches when asked, which requires parent to be non-null in
    // that case.
    View root = inflater.inflate(AppResourceIds.layoutActivityWaterVolumeSetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWaterVolumeSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order from topPanel to checkBox, and id is updated before each one, so
    // a break leaves it naming the view that failed. For example, a missing imageView3 reports
    // ResourceIds2.idImageView3 even though imageView1 and imageView2 were found.
    missingId: {
      id = ResourceIds2.idTopPanel;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = ResourceIds2.idImageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = ResourceIds2.idImageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ResourceIds2.idImageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = ResourceIds2.idImageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = ResourceIds2.idImageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = ResourceIds2.idFirstOption;
      RelativeLayout firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = ResourceIds2.idSecondOption;
      RelativeLayout secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = ResourceIds2.idCheckBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ActivityWaterVolumeSettingBinding((LinearLayout) rootView, topPanel, imageView1,
          imageView2, imageView3, imageView4, imageView5, firstOption, secondOption, checkBox);
    }
    // getResourceName turns the numeric id into its resource name for the message. The method then
    // returns null rather than a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
