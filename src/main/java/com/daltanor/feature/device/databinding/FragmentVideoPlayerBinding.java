/*
 * Binds the video player screen's layout: a LinearLayout root holding 22 child views, namely nine
 * ImageView controls, four LinearLayout bars, a RelativeLayout player container, a TextureView,
 * six TextViews and a RelativeLayout overlay. inflate builds the tree from
 * AppResourceIds.fragmentVideoPlayer and hands it to bind. bind looks each child up by id and,
 * only if every lookup succeeds, passes them all to the private constructor. If any lookup fails,
 * bind reports the missing id through ErrorReporter2 and returns null, so callers of either
 * factory must handle a null result.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * Fragment 视频播放页视图。
 */
public final class FragmentVideoPlayerBinding implements ViewBinding {

    /** 布局根视图。 */
    public final LinearLayout rootLayout;

    /**
     * Each view field is final and is set once by the constructor, from a view that bind has
     * already checked is non-null.
     */
    public final ImageView backImage;

    public final ImageView shareImage;

    public final ImageView settingsImage;

    public final ImageView lockImage;

    public final ImageView muteImage;

    public final ImageView screenshotImage;

    public final ImageView recordImage;

    public final ImageView fullscreenImage;

    public final ImageView playImage;

    public final LinearLayout topLayout;

    public final LinearLayout bottomLayout;

    public final LinearLayout controlsLayout;

    public final LinearLayout progressLayout;

    public final RelativeLayout playerContainer;

    public final TextureView videoTexture;

    public final TextView timeText;

    public final TextView durationText;

    public final TextView titleText;

    public final TextView statusText;

    public final TextView tipText;

    public final TextView nameText;

    public final RelativeLayout overlayLayout;

    /**
     * Private, so bind is the only path that creates an instance; its argument order must match
     * the call in bind exactly, because many parameters share a type and a swapped pair would
     * still compile.
     */
    private FragmentVideoPlayerBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView backImage,
                                       @NonNull ImageView shareImage, @NonNull ImageView settingsImage,
                                       @NonNull ImageView lockImage, @NonNull ImageView muteImage,
                                       @NonNull ImageView screenshotImage, @NonNull ImageView recordImage,
                                       @NonNull ImageView fullscreenImage, @NonNull ImageView playImage,
                                       @NonNull LinearLayout topLayout, @NonNull LinearLayout bottomLayout,
                                       @NonNull LinearLayout controlsLayout, @NonNull LinearLayout progressLayout,
                                       @NonNull RelativeLayout playerContainer, @NonNull TextureView videoTexture,
                                       @NonNull TextView timeText, @NonNull TextView durationText,
                                       @NonNull TextView titleText, @NonNull TextView statusText,
                                       @NonNull TextView tipText, @NonNull TextView nameText,
                                       @NonNull RelativeLayout overlayLayout) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.settingsImage = settingsImage;
        this.lockImage = lockImage;
        this.muteImage = muteImage;
        this.screenshotImage = screenshotImage;
        this.recordImage = recordImage;
        this.fullscreenImage = fullscreenImage;
        this.playImage = playImage;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.controlsLayout = controlsLayout;
        this.progressLayout = progressLayout;
        this.playerContainer = playerContainer;
        this.videoTexture = videoTexture;
        this.timeText = timeText;
        this.durationText = durationText;
        this.titleText = titleText;
        this.statusText = statusText;
        this.tipText = tipText;
        this.nameText = nameText;
        this.overlayLayout = overlayLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view bind received, cast to LinearLayout, so it is the top of the
        // inflated tree and not one of the looked-up children.
        return rootLayout;
    }

    /**
     * 从布局树中绑定视图实例。
     */
    public static FragmentVideoPlayerBinding bind(@NonNull View rootView) {
        // viewId is updated before every lookup so that, when a lookup fails, it still holds the
        // id that failed and the error message after the block can name it.
        int viewId = ResourceIds2.backImage;
        // The labeled block gives one shared failure exit: any null lookup breaks out to the
        // reporting code below, while full success returns from inside the block, so the code
        // after it runs only on failure.
        view_binding_missing_id:
        {
            // Lookups run in a fixed order and stop at the first missing view; for example, if
            // settingsImage is absent, backImage and shareImage were found, the later ids are
            // never checked, and only settingsImage's id is reported.
            ImageView backImage = ViewBindings.findChildViewById(rootView, viewId);
            if (backImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.shareImage;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, viewId);
            if (shareImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.settingsImage;
            ImageView settingsImage = ViewBindings.findChildViewById(rootView, viewId);
            if (settingsImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.lockImage;
            ImageView lockImage = ViewBindings.findChildViewById(rootView, viewId);
            if (lockImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.muteImage;
            ImageView muteImage = ViewBindings.findChildViewById(rootView, viewId);
            if (muteImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.screenshotImage;
            ImageView screenshotImage = ViewBindings.findChildViewById(rootView, viewId);
            if (screenshotImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.recordImage;
            ImageView recordImage = ViewBindings.findChildViewById(rootView, viewId);
            if (recordImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.fullscreenImage;
            ImageView fullscreenImage = ViewBindings.findChildViewById(rootView, viewId);
            if (fullscreenImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.playImage;
            ImageView playImage = ViewBindings.findChildViewById(rootView, viewId);
            if (playImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.topLayout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (topLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (bottomLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.controlsLayout;
            LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (controlsLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.progressLayout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (progressLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.playerContainer;
            RelativeLayout playerContainer = ViewBindings.findChildViewById(rootView, viewId);
            if (playerContainer == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.videoTexture;
            TextureView videoTexture = ViewBindings.findChildViewById(rootView, viewId);
            if (videoTexture == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, viewId);
            if (timeText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, viewId);
            if (durationText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, viewId);
            if (titleText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, viewId);
            if (statusText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.tipText;
            TextView tipText = ViewBindings.findChildViewById(rootView, viewId);
            if (tipText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, viewId);
            if (nameText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.overlayLayout;
            RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (overlayLayout == null) {
                break view_binding_missing_id;
            }
            // rootView is cast to LinearLayout only after all 22 lookups succeed; a root of any
            // other type throws ClassCastException here instead of being reported.
            return new FragmentVideoPlayerBinding((LinearLayout) rootView, backImage, shareImage, settingsImage, lockImage,
                muteImage, screenshotImage, recordImage, fullscreenImage, playImage, topLayout, bottomLayout, controlsLayout,
                progressLayout, playerContainer, videoTexture, timeText, durationText, titleText, statusText, tipText,
                nameText, overlayLayout);
        }
        // The message uses the resource name of the last id assigned; if timeText is the first
        // missing view, the text ends with the name of ResourceIds2.timeText.
        ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // Null is returned after reporting, so a missing view reaches the caller as a null binding
        // and not as a half-filled one.
        return null;
    }

    /**
     * 通过布局膨胀创建绑定实例。
     */
    public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflates with attach set to false even when the caller asks to attach; parent is passed
        // only so the root gets that parent's layout parameters.
        View root = inflater.inflate(AppResourceIds.fragmentVideoPlayer, parent, false);
        // Attaching is done by hand after inflation, so when attachToParent is true parent must be
        // non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so a missing child is reported
        // and null returned even after the root was already added to parent.
        return bind(root);
    }
}
