/*
 * Binds the MP4 playback layout to typed view references. The layout holds a media3 PlayerView, a
 * SeekBar, six ImageView controls, time, title and speed labels, and a divider. The inflate
 * methods inflate the layout and pass its root to bind. bind looks up seventeen required child
 * views by id in a fixed order. It either builds an instance from all of them or reports the first
 * missing id and returns null. The public final fields are set once by the private constructor.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityMp4PlayBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound to the view with id previous_button. The following ImageView fields use the matching ids
   * play_pause_button, next_button, fast_forward_button, rewind_button and fullscreen_button.
   */
  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView fastForwardButton;

  @NonNull
  public final ImageView rewindButton;

  @NonNull
  public final ImageView fullscreenButton;

  /**
   * Bound to the view with id controls_layout.
   */
  @NonNull
  public final LinearLayout controlsLayout;

  /**
   * Bound to the view with id bottom_layout.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Bound to the view with id player_view.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * A SeekBar bound to the view with id progress_bar.
   */
  @NonNull
  public final SeekBar progressBar;

  /**
   * Bound to the view with id back_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout1;

  /**
   * Bound to the view with id player_section_layout.
   */
  @NonNull
  public final RelativeLayout sectionLayout2;

  /**
   * Bound to the view with id current_time_text.
   */
  @NonNull
  public final TextView currentTimeText;

  /**
   * Bound to the view with id duration_text.
   */
  @NonNull
  public final TextView durationText;

  /**
   * Bound to the view with id player_title_text.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Bound to the view with id speed_text.
   */
  @NonNull
  public final TextView speedText;

  /**
   * Typed as plain View, so any view with id divider_view is accepted without a narrower cast.
   */
  @NonNull
  public final View dividerView;

  /**
   * Private, so instances come only from bind once all seventeen views are found.
   */
  private ActivityMp4PlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView previousButton,
      @NonNull ImageView playPauseButton, @NonNull ImageView nextButton,
      @NonNull ImageView fastForwardButton, @NonNull ImageView rewindButton,
      @NonNull ImageView fullscreenButton, @NonNull LinearLayout controlsLayout,
      @NonNull LinearLayout bottomLayout, @NonNull PlayerView playerView,
      @NonNull SeekBar progressBar, @NonNull RelativeLayout sectionLayout1,
      @NonNull RelativeLayout sectionLayout2, @NonNull TextView currentTimeText,
      @NonNull TextView durationText, @NonNull TextView titleText, @NonNull TextView speedText,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.previousButton = previousButton;
    this.playPauseButton = playPauseButton;
    this.nextButton = nextButton;
    this.fastForwardButton = fastForwardButton;
    this.rewindButton = rewindButton;
    this.fullscreenButton = fullscreenButton;
    this.controlsLayout = controlsLayout;
    this.bottomLayout = bottomLayout;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
    this.currentTimeText = currentTimeText;
    this.durationText = durationText;
    this.titleText = titleText;
    this.speedText = speedText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMp4PlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMp4PlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by addView only when attachToParent is true. That
    // addView throws NullPointerException if parent is null.
    View root = inflater.inflate(AppResourceIds.activity_mp4_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ActivityMp4PlayBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A failed lookup breaks from this block, and id then still names the view that was not found.
    missingId: {
      // Order matters for the report. For example, if previous_button through progress_bar are all
      // found but back_layout is not, the eleventh lookup breaks, back_layout is reported, and the
      // six later lookups never run.
      id = ResourceIds2.previous_button;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = ResourceIds2.play_pause_button;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = ResourceIds2.next_button;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ResourceIds2.fast_forward_button;
      ImageView fastForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardButton == null) {
        break missingId;
      }

      id = ResourceIds2.rewind_button;
      ImageView rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = ResourceIds2.fullscreen_button;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = ResourceIds2.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = ResourceIds2.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds2.player_view;
      // findChildViewById is generic, so a view with this id of another type fails with
      // ClassCastException at this assignment rather than returning null.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = ResourceIds2.progress_bar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds2.back_layout;
      RelativeLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.player_section_layout;
      RelativeLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.current_time_text;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = ResourceIds2.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ResourceIds2.player_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.speed_text;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = ResourceIds2.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded. The arguments follow the constructor's
      // parameter order.
      return new ActivityMp4PlayBinding((LinearLayout) rootView, previousButton, playPauseButton, nextButton, fastForwardButton, rewindButton, fullscreenButton, controlsLayout, bottomLayout, playerView, progressBar, sectionLayout1, sectionLayout2, currentTimeText, durationText, titleText, speedText, dividerView);
    }
    // getResourceName throws Resources.NotFoundException if the failed id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.reportError("Missing required view with ID: ".concat(missingId));
    // Null tells the caller a required view was missing and has been reported.
    return null;
  }
}
