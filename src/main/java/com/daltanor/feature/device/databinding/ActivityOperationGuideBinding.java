/*
 * Binds the operation-guide layout, whose root is a ConstraintLayout, to typed view references.
 * The inflate methods inflate the layout and give its root to bind. bind finds a Button, a
 * LinearLayout, two RelativeLayouts and a TextView by id, in that order. It then either builds an
 * instance or reports the first missing id and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityOperationGuideBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout, so another root type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to the view with id action_button, the same id the make-sure-plact binding uses for
   * confirmButton.
   */
  @NonNull
  public final Button nextButton;

  /**
   * Bound to the view with id guide_content_layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Bound to the view with id guide_section_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout1;

  /**
   * Bound to the view with id title_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout2;

  /**
   * Bound to the view with id guide_text.
   */
  @NonNull
  public final TextView titleText;

  private ActivityOperationGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button nextButton, @NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout sectionLayout1, @NonNull RelativeLayout sectionLayout2,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.contentLayout = contentLayout;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches with addView only if asked. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(AppResourceIds.activity_operation_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ActivityOperationGuideBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup jumps to the report below, with id still set to the id just tried.
    missingId: {
      id = ResourceIds2.action_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ResourceIds2.guide_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.guide_section_layout;
      RelativeLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.title_layout;
      RelativeLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.guide_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only if all five lookups returned a view.
      return new ActivityOperationGuideBinding((ConstraintLayout) rootView, nextButton,
          contentLayout, sectionLayout1, sectionLayout2, titleText);
    }
    // Resolves the failed id to its name. getResourceName throws Resources.NotFoundException if
    // the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.reportError("Missing required view with ID: ".concat(missingId));
    // Null means a required view was missing and has been reported.
    return null;
  }
}
