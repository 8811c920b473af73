/*
 * Binds a layout of one LinearLayout, two RelativeLayouts and three CheckBoxes to final fields.
 * inflate expands AppResourceIds.activityYeshiType and defers to bind. bind checks the six
 * children in order and builds the binding only if all of them exist; otherwise it reports the
 * first missing id and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityYeshiTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * relativeLayout1 is looked up with ResourceIds2.sharedRelativeLayout, the same id
   * ActivityWeishiDataBinding uses for its relativeLayout1.
   */
  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * The three check boxes are independent fields; nothing in this binding ties their checked
   * states together.
   */
  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final CheckBox checkBox3;

  private ActivityYeshiTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout1,
      @NonNull RelativeLayout relativeLayout2, @NonNull CheckBox checkBox1,
      @NonNull CheckBox checkBox2, @NonNull CheckBox checkBox3) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYeshiTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYeshiTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root must be a LinearLayout, because bind casts it to that type.
    View root = inflater.inflate(AppResourceIds.activityYeshiType, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYeshiTypeBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The six lookups run in order. For example, if yeshiCheckBox2 is missing, the fifth lookup
    // breaks and the report names yeshiCheckBox2.
    missingId: {
      id = ResourceIds2.yeshiLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds2.sharedRelativeLayout;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.yeshiRelativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.yeshiCheckBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = ResourceIds2.yeshiCheckBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = ResourceIds2.yeshiCheckBox3;
      CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      return new ActivityYeshiTypeBinding((LinearLayout) rootView, linearLayout, relativeLayout1,
          relativeLayout2, checkBox1, checkBox2, checkBox3);
    }
    // Reached only after a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
