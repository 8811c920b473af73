/*
 * Binds a layout with a LinearLayout root that holds a Button, a Toolbar and a TextView, using the
 * same three ids in the same order as ActivityAnjianchuliangBinding. The tree is inflated from
 * ResourceIds2.activityBaifanglocation instead. bind builds the binding only when every lookup
 * succeeds and otherwise reports the first missing id.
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

public final class ActivityBaifanglocationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView;

  private ActivityBaifanglocationBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Toolbar toolbar, @NonNull TextView textView) {
    this.root = rootView;
    this.button = button;
    this.toolbar = toolbar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBaifanglocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaifanglocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent gives only layout params; the explicit addView
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.activityBaifanglocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaifanglocationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its id in id and jumps past the constructor call; lookups after it
    // are skipped.
    missingId: {
      id = AppResourceIds.actionButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = AppResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResourceIds.messageText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityBaifanglocationBinding((LinearLayout) rootView, button, toolbar,
          textView);
    }
    // The id is turned into its package:type/entry resource name for the message, and then null is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
