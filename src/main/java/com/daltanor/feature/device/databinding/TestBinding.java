/*
 * Wraps a LinearLayout root and a TXCloudVideoView, exposing the video view as a typed field
 * beside the root.
 */
package com.daltanor.feature.device.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.rtmp.ui.TXCloudVideoView;

public final class TestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TXCloudVideoView videoView;

  /**
   * Private, so instances can only be made from within this class; no argument is checked.
   */
  private TestBinding(@NonNull LinearLayout rootView, @NonNull TXCloudVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
