/*
 * Binds the activityStartExperience layout, whose only required child is a start button. inflate
 * builds the tree, and bind looks the button up by ResourceIds2.startButton and wraps it with the
 * ConstraintLayout root. When the button is absent, bind reports its resource name through
 * ErrorReporter2 and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityStartExperienceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  private ActivityStartExperienceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityStartExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent, which receives the root through
   * addView; otherwise the parent only shapes the layout params.
   */
  public static ActivityStartExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.activityStartExperience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityStartExperienceBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block serves only to keep id set for the error message
    // below.
    missingId: {
      id = ResourceIds2.startButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The view passed to bind must be a ConstraintLayout, or this cast throws.
      return new ActivityStartExperienceBinding((ConstraintLayout) rootView, button);
    }
    ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
