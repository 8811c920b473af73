/*
 * Holds a LinearLayout root and two TextViews as final fields. Only the private constructor sets
 * them, and getRoot returns the root with its LinearLayout type kept for ViewBinding callers.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterWorkItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private AdapterWorkItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
