/*
 * Binds the activity_device_new_settings layout, whose root must be a ScrollView, to final fields
 * covering 24 child views. This class never looks up iv_settings_5, rl_settings_2, rl_settings_8
 * or cb_settings_4, so the layout can omit those ids while sharing the rest from ResourceIds2.
 * inflate builds the tree and passes its root to bind, which checks each child by id in a fixed
 * order. At the first missing child it reports that id's resource name through ErrorReporter2 and
 * returns null; otherwise it builds an instance whose fields never change.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityDeviceNewSettingsBinding implements ViewBinding {
  /**
   * The object passed to bind, cast to ScrollView only after every child lookup has succeeded.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final FrameLayout flSettings;

  @NonNull
  public final ImageView ivSettings1;

  @NonNull
  public final ImageView ivSettings2;

  @NonNull
  public final ImageView ivSettings3;

  @NonNull
  public final ImageView ivSettings4;

  @NonNull
  public final RelativeLayout rlSettings1;

  /**
   * Named after rl_settings_3, and there is no rlSettings2 field, so each number matches its
   * layout id rather than counting fields; cbSettings5 below skips cbSettings4 in the same way.
   */
  @NonNull
  public final RelativeLayout rlSettings3;

  @NonNull
  public final RelativeLayout rlSettings4;

  @NonNull
  public final RelativeLayout rlSettings5;

  @NonNull
  public final RelativeLayout rlSettings6;

  @NonNull
  public final RelativeLayout rlSettings7;

  @NonNull
  public final CheckBox cbSettings1;

  @NonNull
  public final CheckBox cbSettings2;

  @NonNull
  public final CheckBox cbSettings3;

  @NonNull
  public final CheckBox cbSettings5;

  @NonNull
  public final TextView tvSettings1;

  @NonNull
  public final TextView tvSettings2;

  @NonNull
  public final TextView tvSettings3;

  @NonNull
  public final TextView tvSettings4;

  @NonNull
  public final TextView tvSettings5;

  @NonNull
  public final TextView tvSettings6;

  @NonNull
  public final TextView tvSettings7;

  /**
   * Only assigns the fields, and bind has already checked every argument. The parameter list skips
   * the same ids as the fields, so the argument order in bind must follow this list exactly.
   */
  private ActivityDeviceNewSettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnSettings,
      @NonNull LinearLayout llSettings, @NonNull FrameLayout flSettings, @NonNull ImageView ivSettings1,
      @NonNull ImageView ivSettings2, @NonNull ImageView ivSettings3, @NonNull ImageView ivSettings4,
      @NonNull RelativeLayout rlSettings1, @NonNull RelativeLayout rlSettings3, @NonNull RelativeLayout rlSettings4,
      @NonNull RelativeLayout rlSettings5, @NonNull RelativeLayout rlSettings6, @NonNull RelativeLayout rlSettings7,
      @NonNull CheckBox cbSettings1, @NonNull CheckBox cbSettings2, @NonNull CheckBox cbSettings3,
      @NonNull CheckBox cbSettings5, @NonNull TextView tvSettings1, @NonNull TextView tvSettings2,
      @NonNull TextView tvSettings3, @NonNull TextView tvSettings4, @NonNull TextView tvSettings5,
      @NonNull TextView tvSettings6, @NonNull TextView tvSettings7) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.llSettings = llSettings;
    this.flSettings = flSettings;
    this.ivSettings1 = ivSettings1;
    this.ivSettings2 = ivSettings2;
    this.ivSettings3 = ivSettings3;
    this.ivSettings4 = ivSettings4;
    this.rlSettings1 = rlSettings1;
    this.rlSettings3 = rlSettings3;
    this.rlSettings4 = rlSettings4;
    this.rlSettings5 = rlSettings5;
    this.rlSettings6 = rlSettings6;
    this.rlSettings7 = rlSettings7;
    this.cbSettings1 = cbSettings1;
    this.cbSettings2 = cbSettings2;
    this.cbSettings3 = cbSettings3;
    this.cbSettings5 = cbSettings5;
    this.tvSettings1 = tvSettings1;
    this.tvSettings2 = tvSettings2;
    this.tvSettings3 = tvSettings3;
    this.tvSettings4 = tvSettings4;
    this.tvSettings5 = tvSettings5;
    this.tvSettings6 = tvSettings6;
    this.tvSettings7 = tvSettings7;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The ScrollView return type narrows ViewBinding's View, so callers need no cast to reach the
    // root.
    return rootView;
  }

  public static ActivityDeviceNewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing supplies layout params for the root and nothing is attached; the
    // caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  public static ActivityDeviceNewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root. When the parent is given, it
    // still shapes the root's layout params, and bind needs that root rather than the parent a
    // true flag would return.
    View root = inflater.inflate(AppResourceIds.activity_device_new_settings, parent, false);
    // A true flag with a null parent fails at addView, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // May be null; if the root was attached and a child is missing, the root stays in the parent
    // even though no binding comes back.
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds the 24 ids. A root that is not a ScrollView passes every
   * lookup and then fails at the final cast rather than through the report.
   */
  public static ActivityDeviceNewSettingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found.
    int id;
    // A missing child view leaves this block with its id and is reported below.
    missingId: {
      id = ResourceIds2.btn_settings;
      // Checked in a fixed order that stops at the first miss, so only the earliest absent id in
      // this sequence is reported, even when others are also gone.
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = ResourceIds2.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = ResourceIds2.fl_settings;
      FrameLayout flSettings = ViewBindings.findChildViewById(rootView, id);
      if (flSettings == null) {
        break missingId;
      }

      id = ResourceIds2.iv_settings_1;
      ImageView ivSettings1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings1 == null) {
        break missingId;
      }

      id = ResourceIds2.iv_settings_2;
      ImageView ivSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings2 == null) {
        break missingId;
      }

      id = ResourceIds2.iv_settings_3;
      ImageView ivSettings3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings3 == null) {
        break missingId;
      }

      id = ResourceIds2.iv_settings_4;
      ImageView ivSettings4 = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings4 == null) {
        break missingId;
      }

      id = ResourceIds2.rl_settings_1;
      RelativeLayout rlSettings1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings1 == null) {
        break missingId;
      }

      // Goes straight from rl_settings_1 to rl_settings_3; a layout without rl_settings_2 still
      // binds.
      id = ResourceIds2.rl_settings_3;
      RelativeLayout rlSettings3 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings3 == null) {
        break missingId;
      }

      id = ResourceIds2.rl_settings_4;
      RelativeLayout rlSettings4 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings4 == null) {
        break missingId;
      }

      id = ResourceIds2.rl_settings_5;
      RelativeLayout rlSettings5 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings5 == null) {
        break missingId;
      }

      id = ResourceIds2.rl_settings_6;
      RelativeLayout rlSettings6 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings6 == null) {
        break missingId;
      }

      id = ResourceIds2.rl_settings_7;
      RelativeLayout rlSettings7 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings7 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_settings_1;
      CheckBox cbSettings1 = ViewBindings.findChildViewById(rootView, id);
      if (cbSettings1 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_settings_2;
      CheckBox cbSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (cbSettings2 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_settings_3;
      CheckBox cbSettings3 = ViewBindings.findChildViewById(rootView, id);
      if (cbSettings3 == null) {
        break missingId;
      }

      // Follows cb_settings_3 directly with cb_settings_5, so cb_settings_4 is not required.
      id = ResourceIds2.cb_settings_5;
      CheckBox cbSettings5 = ViewBindings.findChildViewById(rootView, id);
      if (cbSettings5 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_settings_1;
      TextView tvSettings1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings1 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_settings_2;
      TextView tvSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings2 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_settings_3;
      TextView tvSettings3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings3 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_settings_4;
      TextView tvSettings4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings4 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_settings_5;
      TextView tvSettings5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings5 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_settings_6;
      TextView tvSettings6 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings6 == null) {
        break missingId;
      }

      // The last lookup, so a miss here happens only after all 23 earlier children have been
      // found.
      id = ResourceIds2.tv_settings_7;
      TextView tvSettings7 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings7 == null) {
        break missingId;
      }

      // Built only when every lookup succeeded; each argument must sit in its constructor slot,
      // because adjacent views of the same type would swap silently.
      return new ActivityDeviceNewSettingsBinding((ScrollView) rootView, btnSettings, llSettings,
          flSettings, ivSettings1, ivSettings2, ivSettings3, ivSettings4, rlSettings1, rlSettings3,
          rlSettings4, rlSettings5, rlSettings6, rlSettings7, cbSettings1, cbSettings2, cbSettings3,
          cbSettings5, tvSettings1, tvSettings2, tvSettings3, tvSettings4, tvSettings5, tvSettings6,
          tvSettings7);
    }
    // Resolves the numeric id to its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    // Callers receive null instead of a binding with empty fields and must check for it.
    return null;
  }
}
