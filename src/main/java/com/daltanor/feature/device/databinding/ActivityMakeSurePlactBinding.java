/*
 * Binds the make-sure-plact layout, whose root is a ConstraintLayout, to typed view references.
 * The inflate methods inflate the layout and hand the root to bind. bind looks up a Button, two
 * RelativeLayouts and a TextView by id, in that order. It either builds an instance from them or
 * reports the first missing id and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityMakeSurePlactBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to the view with id action_button.
   */
  @NonNull
  public final Button confirmButton;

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
  public final TextView messageText;

  private ActivityMakeSurePlactBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull RelativeLayout sectionLayout1,
      @NonNull RelativeLayout sectionLayout2, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeSurePlactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeSurePlactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then attaches with addView only when asked. A null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(AppResourceIds.activity_make_sure_plact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ActivityMakeSurePlactBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A failed lookup breaks to the report below with id naming the view that was not found.
    missingId: {
      id = ResourceIds2.action_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new ActivityMakeSurePlactBinding((ConstraintLayout) rootView, confirmButton,
          sectionLayout1, sectionLayout2, messageText);
    }
    // getResourceName throws Resources.NotFoundException if the failed id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.reportError("Missing required view with ID: ".concat(missingId));
    // Null signals that a required view was missing and has been reported.
    return null;
  }
}
