/*
 * Binds the activity_device_night_model layout to final fields: a ScrollView root holding one
 * LinearLayout, five check boxes, a toolbar of the app's common Toolbar class and ten text views.
 * inflate builds the tree and passes its root to bind, which finds each child by id in a fixed
 * order. At the first missing child it reports that id's resource name through ErrorReporter2 and
 * returns null; otherwise it casts the root to ScrollView and builds an instance whose fields
 * never change.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.Toolbar;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityDeviceNightModelBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ScrollView once all 17 children are found.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout llNightMode;

  @NonNull
  public final CheckBox cbNightMode1;

  @NonNull
  public final CheckBox cbNightMode2;

  @NonNull
  public final CheckBox cbNightMode3;

  @NonNull
  public final CheckBox cbNightMode4;

  @NonNull
  public final CheckBox cbNightMode5;

  /**
   * Typed as com.daltanor.common.widget.Toolbar, not android.widget.Toolbar, so callers get that
   * class's own methods directly.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNightMode1;

  @NonNull
  public final TextView tvNightMode2;

  @NonNull
  public final TextView tvNightMode3;

  @NonNull
  public final TextView tvNightMode4;

  @NonNull
  public final TextView tvNightMode5;

  @NonNull
  public final TextView tvNightMode6;

  @NonNull
  public final TextView tvNightMode7;

  @NonNull
  public final TextView tvNightMode8;

  @NonNull
  public final TextView tvNightMode9;

  @NonNull
  public final TextView tvNightMode10;

  /**
   * Only stores the views that bind has already checked; being private, bind is the only way to
   * create an instance.
   */
  private ActivityDeviceNightModelBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llNightMode,
      @NonNull CheckBox cbNightMode1, @NonNull CheckBox cbNightMode2, @NonNull CheckBox cbNightMode3,
      @NonNull CheckBox cbNightMode4, @NonNull CheckBox cbNightMode5, @NonNull Toolbar toolbar,
      @NonNull TextView tvNightMode1, @NonNull TextView tvNightMode2, @NonNull TextView tvNightMode3,
      @NonNull TextView tvNightMode4, @NonNull TextView tvNightMode5, @NonNull TextView tvNightMode6,
      @NonNull TextView tvNightMode7, @NonNull TextView tvNightMode8, @NonNull TextView tvNightMode9,
      @NonNull TextView tvNightMode10) {
    this.rootView = rootView;
    this.llNightMode = llNightMode;
    this.cbNightMode1 = cbNightMode1;
    this.cbNightMode2 = cbNightMode2;
    this.cbNightMode3 = cbNightMode3;
    this.cbNightMode4 = cbNightMode4;
    this.cbNightMode5 = cbNightMode5;
    this.toolbar = toolbar;
    this.tvNightMode1 = tvNightMode1;
    this.tvNightMode2 = tvNightMode2;
    this.tvNightMode3 = tvNightMode3;
    this.tvNightMode4 = tvNightMode4;
    this.tvNightMode5 = tvNightMode5;
    this.tvNightMode6 = tvNightMode6;
    this.tvNightMode7 = tvNightMode7;
    this.tvNightMode8 = tvNightMode8;
    this.tvNightMode9 = tvNightMode9;
    this.tvNightMode10 = tvNightMode10;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityDeviceNightModelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching; the caller places the root.
    return inflate(inflater, null, false);
  }

  public static ActivityDeviceNightModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the layout's root, which bind
    // requires. A given parent still sets that root's layout params.
    View root = inflater.inflate(AppResourceIds.activity_device_night_model, parent, false);
    // Attaching needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Can be null when a child is missing, and an attached root remains in the parent in that
    // case.
    return bind(root);
  }

  /**
   * The root is cast to ScrollView only after all lookups succeed, so a root of another class
   * surfaces as ClassCastException, not as a report.
   */
  public static ActivityDeviceNightModelBinding bind(@NonNull View rootView) {
    int id;
    // A missing child view leaves this block with its id and is reported below.
    missingId: {
      // Lookups stop at the first miss, so only the earliest missing id in this order is reported.
      id = ResourceIds2.ll_night_mode;
      LinearLayout llNightMode = ViewBindings.findChildViewById(rootView, id);
      if (llNightMode == null) {
        break missingId;
      }

      // All five check boxes, cb_night_mode_1 through cb_night_mode_5, must be present; a view of
      // another class under one of these ids fails the cast at the assignment rather than
      // returning null.
      id = ResourceIds2.cb_night_mode_1;
      CheckBox cbNightMode1 = ViewBindings.findChildViewById(rootView, id);
      if (cbNightMode1 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_night_mode_2;
      CheckBox cbNightMode2 = ViewBindings.findChildViewById(rootView, id);
      if (cbNightMode2 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_night_mode_3;
      CheckBox cbNightMode3 = ViewBindings.findChildViewById(rootView, id);
      if (cbNightMode3 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_night_mode_4;
      CheckBox cbNightMode4 = ViewBindings.findChildViewById(rootView, id);
      if (cbNightMode4 == null) {
        break missingId;
      }

      id = ResourceIds2.cb_night_mode_5;
      CheckBox cbNightMode5 = ViewBindings.findChildViewById(rootView, id);
      if (cbNightMode5 == null) {
        break missingId;
      }

      // The toolbar is looked up by type com.daltanor.common.widget.Toolbar. A layout holding a
      // different toolbar class under this id does not match that type.
      id = ResourceIds2.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Ten text views follow, tv_night_mode_1 through tv_night_mode_10, and each one is required.
      id = ResourceIds2.tv_night_mode_1;
      TextView tvNightMode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode1 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_2;
      TextView tvNightMode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode2 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_3;
      TextView tvNightMode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode3 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_4;
      TextView tvNightMode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode4 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_5;
      TextView tvNightMode5 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode5 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_6;
      TextView tvNightMode6 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode6 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_7;
      TextView tvNightMode7 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode7 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_8;
      TextView tvNightMode8 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode8 == null) {
        break missingId;
      }

      id = ResourceIds2.tv_night_mode_9;
      TextView tvNightMode9 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode9 == null) {
        break missingId;
      }

      // The final lookup; failing here means all 16 earlier children were found.
      id = ResourceIds2.tv_night_mode_10;
      TextView tvNightMode10 = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode10 == null) {
        break missingId;
      }

      // The argument order must match the constructor, because many neighbours are TextViews or
      // CheckBoxes and a swap would still compile.
      return new ActivityDeviceNightModelBinding((ScrollView) rootView, llNightMode, cbNightMode1,
          cbNightMode2, cbNightMode3, cbNightMode4, cbNightMode5, toolbar, tvNightMode1, tvNightMode2,
          tvNightMode3, tvNightMode4, tvNightMode5, tvNightMode6, tvNightMode7, tvNightMode8,
          tvNightMode9, tvNightMode10);
    }
    // Turns the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    // A missing view ends in null rather than a binding, so callers of bind and inflate must check
    // the result.
    return null;
  }
}
