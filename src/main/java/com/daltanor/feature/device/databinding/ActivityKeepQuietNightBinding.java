/*
 * Binds the keep-quiet-night layout to typed view references. The two inflate methods inflate the
 * layout resource and pass the root to bind. bind looks up ten required child views by id, in a
 * fixed order. If all are found, it wraps them with the root in a new instance. Otherwise it
 * reports the first id that was not found and returns null. The instance only holds these
 * references in public final fields, which the private constructor sets once.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityKeepQuietNightBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of any
   * other type makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * keepQuietOption1 to keepQuietOption4 are bound to the ids quiet_option_1 to quiet_option_4, in
   * that order.
   */
  @NonNull
  public final CheckBox keepQuietOption1;

  @NonNull
  public final CheckBox keepQuietOption2;

  @NonNull
  public final CheckBox keepQuietOption3;

  @NonNull
  public final CheckBox keepQuietOption4;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Bound to the view with id back_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout1;

  /**
   * Bound to the view with id quiet_section_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout2;

  /**
   * Bound to the view with id title_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout3;

  /**
   * Bound to the view with id quiet_text.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, after each argument has been found non-null.
   */
  private ActivityKeepQuietNightBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox keepQuietOption1, @NonNull CheckBox keepQuietOption2,
      @NonNull CheckBox keepQuietOption3, @NonNull CheckBox keepQuietOption4,
      @NonNull ImageView iconImage, @NonNull LinearLayout containerLayout,
      @NonNull RelativeLayout sectionLayout1, @NonNull RelativeLayout sectionLayout2,
      @NonNull RelativeLayout sectionLayout3, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.keepQuietOption1 = keepQuietOption1;
    this.keepQuietOption2 = keepQuietOption2;
    this.keepQuietOption3 = keepQuietOption3;
    this.keepQuietOption4 = keepQuietOption4;
    this.iconImage = iconImage;
    this.containerLayout = containerLayout;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
    this.sectionLayout3 = sectionLayout3;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeepQuietNightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeepQuietNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent only supplies layout params.
    // Attaching is left to the addView below, and a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(AppResourceIds.activity_keep_quiet_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ActivityKeepQuietNightBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error report below, with id
    // still holding the id that was not found. Only the return inside the block skips that report.
    missingId: {
      // Lookups run in this order. If quiet_option_1 is found but quiet_option_2 is not, id is
      // quiet_option_2 when the block breaks, that name is reported, and the later views are never
      // looked up.
      id = ResourceIds2.quiet_option_1;
      CheckBox keepQuietOption1 = ViewBindings.findChildViewById(rootView, id);
      if (keepQuietOption1 == null) {
        break missingId;
      }

      id = ResourceIds2.quiet_option_2;
      CheckBox keepQuietOption2 = ViewBindings.findChildViewById(rootView, id);
      if (keepQuietOption2 == null) {
        break missingId;
      }

      id = ResourceIds2.quiet_option_3;
      CheckBox keepQuietOption3 = ViewBindings.findChildViewById(rootView, id);
      if (keepQuietOption3 == null) {
        break missingId;
      }

      id = ResourceIds2.quiet_option_4;
      CheckBox keepQuietOption4 = ViewBindings.findChildViewById(rootView, id);
      if (keepQuietOption4 == null) {
        break missingId;
      }

      id = ResourceIds2.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds2.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.back_layout;
      RelativeLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.quiet_section_layout;
      RelativeLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.title_layout;
      RelativeLayout sectionLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout3 == null) {
        break missingId;
      }

      id = ResourceIds2.quiet_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ActivityKeepQuietNightBinding((LinearLayout) rootView, keepQuietOption1,
          keepQuietOption2, keepQuietOption3, keepQuietOption4, iconImage, containerLayout,
          sectionLayout1, sectionLayout2, sectionLayout3, titleText);
    }
    // Turns the numeric id into its resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.reportError("Missing required view with ID: ".concat(missingId));
    // After the report, callers get null instead of a binding and must handle it.
    return null;
  }
}
