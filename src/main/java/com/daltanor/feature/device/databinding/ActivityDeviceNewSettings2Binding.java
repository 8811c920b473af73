/*
 * Binds the activity_device_new_settings2 layout, whose root must be a ScrollView, to final fields
 * so callers reach its 28 child views without doing their own lookups. Either inflate overload
 * builds the view tree and hands its root to bind, or a caller passes bind a root it already
 * holds. bind resolves the children by id in a fixed order and stops at the first one it cannot
 * find. In that case it reports that id's resource name through ErrorReporter2 and returns null;
 * otherwise it calls the private constructor, which only stores the views. The instance never
 * changes after construction, and getRoot returns the same ScrollView that bind received.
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

public final class ActivityDeviceNewSettings2Binding implements ViewBinding {
  /**
   * The same object that bind received, typed as ScrollView by the cast made just before
   * construction; every child field below refers to a view inside it.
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
  public final ImageView ivSettings5;

  @NonNull
  public final RelativeLayout rlSettings1;

  @NonNull
  public final RelativeLayout rlSettings2;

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
  public final RelativeLayout rlSettings8;

  @NonNull
  public final CheckBox cbSettings1;

  @NonNull
  public final CheckBox cbSettings2;

  @NonNull
  public final CheckBox cbSettings3;

  @NonNull
  public final CheckBox cbSettings4;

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
   * Only stores each argument, and all null checks happen in bind before this runs; being private,
   * it is reachable only through bind, so no instance can skip those checks.
   */
  private ActivityDeviceNewSettings2Binding(@NonNull ScrollView rootView, @NonNull Button btnSettings,
      @NonNull LinearLayout llSettings, @NonNull FrameLayout flSettings, @NonNull ImageView ivSettings1,
      @NonNull ImageView ivSettings2, @NonNull ImageView ivSettings3, @NonNull ImageView ivSettings4,
      @NonNull ImageView ivSettings5, @NonNull RelativeLayout rlSettings1, @NonNull RelativeLayout rlSettings2,
      @NonNull RelativeLayout rlSettings3, @NonNull RelativeLayout rlSettings4, @NonNull RelativeLayout rlSettings5,
      @NonNull RelativeLayout rlSettings6, @NonNull RelativeLayout rlSettings7, @NonNull RelativeLayout rlSettings8,
      @NonNull CheckBox cbSettings1, @NonNull CheckBox cbSettings2, @NonNull CheckBox cbSettings3,
      @NonNull CheckBox cbSettings4, @NonNull CheckBox cbSettings5, @NonNull TextView tvSettings1,
      @NonNull TextView tvSettings2, @NonNull TextView tvSettings3, @NonNull TextView tvSettings4,
      @NonNull TextView tvSettings5, @NonNull TextView tvSettings6, @NonNull TextView tvSettings7) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.llSettings = llSettings;
    this.flSettings = flSettings;
    this.ivSettings1 = ivSettings1;
    this.ivSettings2 = ivSettings2;
    this.ivSettings3 = ivSettings3;
    this.ivSettings4 = ivSettings4;
    this.ivSettings5 = ivSettings5;
    this.rlSettings1 = rlSettings1;
    this.rlSettings2 = rlSettings2;
    this.rlSettings3 = rlSettings3;
    this.rlSettings4 = rlSettings4;
    this.rlSettings5 = rlSettings5;
    this.rlSettings6 = rlSettings6;
    this.rlSettings7 = rlSettings7;
    this.rlSettings8 = rlSettings8;
    this.cbSettings1 = cbSettings1;
    this.cbSettings2 = cbSettings2;
    this.cbSettings3 = cbSettings3;
    this.cbSettings4 = cbSettings4;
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
    // The ScrollView return type narrows ViewBinding's View, so callers get the concrete root type
    // without a cast.
    return rootView;
  }

  public static ActivityDeviceNewSettings2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is attached to
    // nothing, so the caller must place it.
    return inflate(inflater, null, false);
  }

  public static ActivityDeviceNewSettings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. A non-null
    // parent still supplies layout params for the root, and attaching is done by hand below so
    // that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(AppResourceIds.activity_device_new_settings2, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // This may be null when a required child is missing, and in that case an attached root stays
    // in the parent, so callers of either inflate overload must check the result.
    return bind(root);
  }

  /**
   * Accepts any root whose subtree holds these ids. The root itself is cast to ScrollView only
   * after every child is found, so a root of another class fails with ClassCastException at the
   * end instead of taking the report path.
   */
  public static ActivityDeviceNewSettings2Binding bind(@NonNull View rootView) {
    // Always holds the last id tried, which is exactly the one the report needs once a lookup
    // breaks out of the block.
    int id;
    // A missing child view leaves this block with its id and is reported below.
    missingId: {
      id = ResourceIds2.btn_settings;
      // The lookups run in this order and stop at the first miss, so when several ids are absent
      // only the earliest in this sequence is reported. Each result is typed by its assignment, so
      // a view of a different class under the id fails that cast instead of yielding null.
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

      id = ResourceIds2.iv_settings_5;
      ImageView ivSettings5 = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings5 == null) {
        break missingId;
      }

      // All eight RelativeLayout rows, rl_settings_1 through rl_settings_8, are required; removing
      // any one of them from the layout makes bind return null.
      id = ResourceIds2.rl_settings_1;
      RelativeLayout rlSettings1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings1 == null) {
        break missingId;
      }

      id = ResourceIds2.rl_settings_2;
      RelativeLayout rlSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings2 == null) {
        break missingId;
      }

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

      id = ResourceIds2.rl_settings_8;
      RelativeLayout rlSettings8 = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings8 == null) {
        break missingId;
      }

      // Five check boxes are required here, cb_settings_1 through cb_settings_5, each found
      // independently of the row it sits in.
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

      id = ResourceIds2.cb_settings_4;
      CheckBox cbSettings4 = ViewBindings.findChildViewById(rootView, id);
      if (cbSettings4 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_settings_5;
      CheckBox cbSettings5 = ViewBindings.findChildViewById(rootView, id);
      if (cbSettings5 == null) {
        break missingId;
      }

      // The seven text views close the sequence. Because tv_settings_7 is tried last, a layout
      // missing only that view still runs every earlier lookup before it fails.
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

      id = ResourceIds2.tv_settings_7;
      TextView tvSettings7 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings7 == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeed. The argument order must match the constructor's
      // parameter order exactly, because neighbouring views share a type and a swapped pair would
      // still compile.
      return new ActivityDeviceNewSettings2Binding((ScrollView) rootView, btnSettings, llSettings,
          flSettings, ivSettings1, ivSettings2, ivSettings3, ivSettings4, ivSettings5, rlSettings1,
          rlSettings2, rlSettings3, rlSettings4, rlSettings5, rlSettings6, rlSettings7, rlSettings8,
          cbSettings1, cbSettings2, cbSettings3, cbSettings4, cbSettings5, tvSettings1, tvSettings2,
          tvSettings3, tvSettings4, tvSettings5, tvSettings6, tvSettings7);
    }
    // Turns the numeric id into its resource name so the message names the missing view, for
    // example cb_settings_4, rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    // After the report, bind returns null rather than a partly filled binding, so every caller of
    // bind or inflate must handle a null result.
    return null;
  }
}
