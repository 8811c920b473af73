/*
 * Binds the activityRuheclean layout. inflate creates the view tree and passes its root to bind,
 * which finds a confirm button, a Toolbar from com.daltanor.common.widget and a hint text, then
 * wraps them with the LinearLayout root. A missing view makes bind report its resource name
 * through ErrorReporter2 and return null, and inflate passes that null on.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.Toolbar;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityRuhecleanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView;

  private ActivityRuhecleanBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Toolbar toolbar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.toolbar = toolbar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRuhecleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRuhecleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(AppResourceIds.activityRuheclean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRuhecleanBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order button, toolbar, text. The first one that returns null breaks
    // out with id still set to its ID, so only that ID reaches the report, even if later views are
    // missing too.
    missingId: {
      id = ResourceIds2.confirmButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds2.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds2.hintText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityRuhecleanBinding((LinearLayout) rootView, button, toolbar, textView);
    }
    ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
