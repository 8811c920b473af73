/*
 * Binds the low keep-quiet-night layout, whose root is a LinearLayout, to typed view references.
 * Both inflate methods inflate the layout resource and hand its root to bind. bind finds ten
 * required child views by id in a fixed order, including a Toolbar. It then either builds an
 * instance from them or reports the first missing id and returns null. The fields are public and
 * final, set once by the private constructor.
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

import com.daltanor.common.widget.Toolbar;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityLowKeepQuietNightBinding implements ViewBinding {
  /**
   * bind casts its root argument to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * keepQuietOption1 to keepQuietOption4 come from the ids quiet_option_1 to quiet_option_4, in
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
   * Bound to the view with id low_quiet_section_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout1;

  /**
   * Bound to the view with id quiet_section_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout2;

  /**
   * Bound to the view with id toolbar, typed as the app's own Toolbar widget.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound to the view with id quiet_text.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Private, so only bind creates instances, and only once every view has been found.
   */
  private ActivityLowKeepQuietNightBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox keepQuietOption1, @NonNull CheckBox keepQuietOption2,
      @NonNull CheckBox keepQuietOption3, @NonNull CheckBox keepQuietOption4,
      @NonNull ImageView iconImage, @NonNull LinearLayout containerLayout,
      @NonNull RelativeLayout sectionLayout1, @NonNull RelativeLayout sectionLayout2,
      @NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.keepQuietOption1 = keepQuietOption1;
    this.keepQuietOption2 = keepQuietOption2;
    this.keepQuietOption3 = keepQuietOption3;
    this.keepQuietOption4 = keepQuietOption4;
    this.iconImage = iconImage;
    this.containerLayout = containerLayout;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLowKeepQuietNightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLowKeepQuietNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches afterwards with addView when asked. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(AppResourceIds.activity_low_keep_quiet_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ActivityLowKeepQuietNightBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A break from this block skips construction and falls through to the report, with id naming
    // the failed lookup.
    missingId: {
      // Views are looked up in this order. For example, if toolbar is absent but every earlier
      // view is present, id is toolbar when the block breaks, and quiet_text is never looked up.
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

      id = ResourceIds2.low_quiet_section_layout;
      RelativeLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.quiet_section_layout;
      RelativeLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds2.quiet_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only if all ten lookups succeeded.
      return new ActivityLowKeepQuietNightBinding((LinearLayout) rootView, keepQuietOption1,
          keepQuietOption2, keepQuietOption3, keepQuietOption4, iconImage, containerLayout,
          sectionLayout1, sectionLayout2, toolbar, titleText);
    }
    // getResourceName resolves the failed id to its resource name and throws
    // Resources.NotFoundException if none exists.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.reportError("Missing required view with ID: ".concat(missingId));
    // A null result means a required view was missing and has already been reported.
    return null;
  }
}
