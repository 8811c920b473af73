/*
 * Binds a layout whose LinearLayout root holds a Button, a Toolbar and a TextView. inflate builds
 * the tree from ResourceIds2.activityAnjianchuliang and passes it to bind, which looks up the
 * three children by AppResourceIds in order. bind returns a binding only if all three are found.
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

public final class ActivityAnjianchuliangBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView;

  private ActivityAnjianchuliangBinding(@NonNull LinearLayout rootView, @NonNull Button button,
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
  public static ActivityAnjianchuliangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnjianchuliangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIds2.activityAnjianchuliang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnjianchuliangBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here, leaving id set to the missing view's id. With a missing toolbar,
    // id stays AppResourceIds.toolbar and messageText is never searched.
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

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new ActivityAnjianchuliangBinding((LinearLayout) rootView, button, toolbar, textView);
    }
    // The message carries the full package:type/entry name of the missing id; null is then
    // returned in place of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
