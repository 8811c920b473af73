/*
 * Binds the activityPlacementSuggestion layout to typed fields. inflate builds the view tree
 * through LayoutInflater and hands its root to bind. bind looks up a start button, two option
 * layouts and a hint text by ID and wraps them together with the ConstraintLayout root. If any of
 * the four lookups fails, bind reports that ID's resource name through ErrorReporter2 and returns
 * null instead of a binding, so callers of either inflate or bind must handle a null result.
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

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityPlacementSuggestionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final RelativeLayout layoutSecond;

  @NonNull
  public final TextView textView;

  private ActivityPlacementSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull RelativeLayout layoutFirst,
      @NonNull RelativeLayout layoutSecond, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent container, so the new tree is attached to nothing.
   */
  public static ActivityPlacementSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPlacementSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent,
    // while any attaching is left to the explicit addView below.
    View root = inflater.inflate(AppResourceIds.activityPlacementSuggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPlacementSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early at the first view that is not found, and id still holds that
    // view's ID, so the report below names exactly the lookup that failed. For example, if
    // startButton is found but firstOptionLayout is not, the message names firstOptionLayout and
    // hintText is never looked up.
    missingId: {
      id = ResourceIds2.startButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds2.firstOptionLayout;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.secondOptionLayout;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.hintText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // bind expects the view it is given to be a ConstraintLayout; any other root type makes this
      // cast throw ClassCastException.
      return new ActivityPlacementSuggestionBinding((ConstraintLayout) rootView, button,
          layoutFirst, layoutSecond, textView);
    }
    ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
