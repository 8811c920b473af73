/*
 * Maps a full-screen video layout's views onto typed public fields, so calling code can reach each
 * control without doing its own lookups. Callers either go through inflate, which creates the
 * layout from its resource and hands the new root to bind, or call bind directly on a root that is
 * already inflated. bind fetches every required child by id in a fixed order and builds an
 * instance only once all of them are present. At the first miss it reports the missing view's
 * resource name through ErrorReporter2 and returns null. After construction an instance never
 * changes, and its fields stay tied to the views of one inflated tree.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.rtmp.ui.TXCloudVideoView;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * The constructor is private, so bind is the only way an instance comes into being, and every
 * field of any object a caller receives is non-null.
 */
public final class ActivityVideoWaterFullScreenBinding implements ViewBinding {
    /**
     * This field is not looked up by id. It is bind's rootView cast to ConstraintLayout, which is
     * why no lookup for it appears in bind, and getRoot returns it.
     */
    public final ConstraintLayout rootLayout;
    public final LinearLayout linearContainer;

    public final ImageView backButton;

    public final ImageView soundButton;

    public final ImageView brightnessButton;

    public final ImageView playButton;

    public final ImageView pauseButton;

    public final ImageView fullScreenButton;

    public final ImageView snapshotButton;

    public final ImageView muteButton;

    public final ImageView mirrorButton;

    public final ImageView beautyButton;

    public final ImageView rotateButton;

    /**
     * Typed as plain View, so bind accepts a view of any class under this id, unlike the other
     * fields, whose declared type the lookup result must match.
     */
    public final View divider;

    public final ImageView lockButton;

    public final ImageView shareButton;

    public final ImageView moreButton;

    public final ImageView cameraButton;

    public final ImageView recordButton;

    public final android.widget.FrameLayout videoContainer;

    public final LinearLayout topBar;

    public final LinearLayout bottomBar;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    public final LinearLayout sidePanel;

    public final LinearLayout controlPanel;

    public final RelativeLayout toolbarLayout;

    public final LinearLayout infoPanel;

    public final android.widget.FrameLayout previewContainer;

    public final android.widget.FrameLayout overlayContainer;

    /**
     * Nothing in this class configures this video surface; bind only finds it and stores it.
     */
    public final TXCloudVideoView videoView;

    public final TextView titleText;

    public final TextView timeText;

    public final TextView statusText;

    public final TextView durationText;

    public final TextView speedText;

    public final TextView nameText;

    public final TextView qualityText;

    public final TextView tipText;

    public final TextView countText;
    /**
     * Called only from bind, after every lookup has succeeded, and the arguments arrive in the
     * order the fields are declared. Adding a view means extending the field list, this parameter
     * list, the assignments and the argument list in bind together.
     */
    private ActivityVideoWaterFullScreenBinding(ConstraintLayout rootLayout, LinearLayout linearContainer,
                                              ImageView backButton, ImageView soundButton, ImageView brightnessButton, ImageView playButton, ImageView pauseButton, ImageView fullScreenButton, ImageView snapshotButton, ImageView muteButton, ImageView mirrorButton, ImageView beautyButton, ImageView rotateButton, View divider, ImageView lockButton, ImageView shareButton, ImageView moreButton, ImageView cameraButton, ImageView recordButton, android.widget.FrameLayout videoContainer,
                                              LinearLayout topBar, LinearLayout bottomBar, LinearLayout leftPanel, LinearLayout rightPanel, LinearLayout sidePanel, LinearLayout controlPanel,
                                              RelativeLayout toolbarLayout, LinearLayout infoPanel, android.widget.FrameLayout previewContainer, android.widget.FrameLayout overlayContainer, TXCloudVideoView videoView, TextView titleText, TextView timeText, TextView statusText, TextView durationText, TextView speedText, TextView nameText, TextView qualityText, TextView tipText, TextView countText ) {
        this.rootLayout = rootLayout;
        this.linearContainer = linearContainer;
        this.backButton = backButton;
        this.soundButton = soundButton;
        this.brightnessButton = brightnessButton;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.fullScreenButton = fullScreenButton;
        this.snapshotButton = snapshotButton;
        this.muteButton = muteButton;
        this.mirrorButton = mirrorButton;
        this.beautyButton = beautyButton;
        this.rotateButton = rotateButton;
        this.divider = divider;
        this.lockButton = lockButton;
        this.shareButton = shareButton;
        this.moreButton = moreButton;
        this.cameraButton = cameraButton;
        this.recordButton = recordButton;
        this.videoContainer = videoContainer;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.sidePanel = sidePanel;
        this.controlPanel = controlPanel;
        this.toolbarLayout = toolbarLayout;
        this.infoPanel = infoPanel;
        this.previewContainer = previewContainer;
        this.overlayContainer = overlayContainer;
        this.videoView = videoView;
        this.titleText = titleText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.durationText = durationText;
        this.speedText = speedText;
        this.nameText = nameText;
        this.qualityText = qualityText;
        this.tipText = tipText;
        this.countText = countText;
    }

    /**
     * Returns the same root object on every call. The covariant ConstraintLayout return type
     * spares callers a cast when they need layout-specific methods.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * For a standalone tree. With a null parent, the root's own layout_ attributes get no parent
     * to turn them into layout params, and the caller places the root itself, for example as an
     * activity's content view.
     */
    public static ActivityVideoWaterFullScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the add below dereferences it.
     * A null parent with false is the path the one-argument overload takes.
     */
    public static ActivityVideoWaterFullScreenBinding inflate(LayoutInflater inflater,
                                                             ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given. The parent still supplies layout
        // params for the root, and the call returns the inflated root itself rather than the
        // parent, which is the view bind must receive.
        View root = inflater.inflate(AppResourceIds.activityVideoWaterFullScreen, parent, false);
        if (attachToParent) {
            // Attaching after inflation leaves the returned root as the layout's own root, so bind
            // below works on the same view that was added.
            parent.addView(root);
        }
        // If any required child is missing, this returns null rather than a binding, and in that
        // case the view already added to the parent stays there.
        return bind(root);
    }

    /**
     * Precondition: rootView is the root of this layout, and each child is searched for beneath
     * it. The final cast needs rootView itself to be a ConstraintLayout; otherwise a
     * ClassCastException is thrown instead of the null return used for missing children.
     */
    public static ActivityVideoWaterFullScreenBinding bind(View rootView) {
        // Set before each lookup, so when the block is left early it still holds the id that
        // failed, and the error path after the block reads it.
        int id;
        // A labeled block used as a forward jump. Any break skips the constructor call and lands
        // on the error reporting below, while getting through every lookup returns from inside the
        // block.
        missingId: {
            // Lookups run in field order and stop at the first null, so when several views are
            // missing only the earliest in this sequence is reported. If both backButton and
            // titleText are absent, the message names backButton only.
            id = ResourceIds2.linearContainer;
            // The generic result is assigned to a typed local. A view found under this id but of
            // another class therefore fails the implicit cast with a ClassCastException instead of
            // taking the break.
            LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = ResourceIds2.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIds2.soundButton;
            ImageView soundButton = ViewBindings.findChildViewById(rootView, id);
            if (soundButton == null) {
                break missingId;
            }

            id = ResourceIds2.brightnessButton;
            ImageView brightnessButton = ViewBindings.findChildViewById(rootView, id);
            if (brightnessButton == null) {
                break missingId;
            }

            id = ResourceIds2.playButton;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = ResourceIds2.pauseButton;
            ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
            if (pauseButton == null) {
                break missingId;
            }

            id = ResourceIds2.fullScreenButton;
            ImageView fullScreenButton = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenButton == null) {
                break missingId;
            }

            id = ResourceIds2.snapshotButton;
            ImageView snapshotButton = ViewBindings.findChildViewById(rootView, id);
            if (snapshotButton == null) {
                break missingId;
            }

            id = ResourceIds2.muteButton;
            ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            id = ResourceIds2.mirrorButton;
            ImageView mirrorButton = ViewBindings.findChildViewById(rootView, id);
            if (mirrorButton == null) {
                break missingId;
            }

            id = ResourceIds2.beautyButton;
            ImageView beautyButton = ViewBindings.findChildViewById(rootView, id);
            if (beautyButton == null) {
                break missingId;
            }

            id = ResourceIds2.rotateButton;
            ImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
            if (rotateButton == null) {
                break missingId;
            }

            // View is the widest type in this method, so any widget under this id passes; only its
            // absence breaks out.
            id = ResourceIds2.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds2.lockButton;
            ImageView lockButton = ViewBindings.findChildViewById(rootView, id);
            if (lockButton == null) {
                break missingId;
            }

            id = ResourceIds2.shareButton;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = ResourceIds2.moreButton;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = ResourceIds2.cameraButton;
            ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraButton == null) {
                break missingId;
            }

            id = ResourceIds2.recordButton;
            ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            id = ResourceIds2.videoContainer;
            android.widget.FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }

            id = ResourceIds2.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = ResourceIds2.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = ResourceIds2.leftPanel;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ResourceIds2.rightPanel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = ResourceIds2.sidePanel;
            LinearLayout sidePanel = ViewBindings.findChildViewById(rootView, id);
            if (sidePanel == null) {
                break missingId;
            }

            id = ResourceIds2.controlPanel;
            LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlPanel == null) {
                break missingId;
            }

            id = ResourceIds2.toolbarLayout;
            RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = ResourceIds2.infoPanel;
            LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
            if (infoPanel == null) {
                break missingId;
            }

            id = ResourceIds2.previewContainer;
            android.widget.FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
            if (previewContainer == null) {
                break missingId;
            }

            id = ResourceIds2.overlayContainer;
            android.widget.FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
                break missingId;
            }

            id = ResourceIds2.videoView;
            TXCloudVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = ResourceIds2.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ResourceIds2.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds2.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = ResourceIds2.speedText;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            id = ResourceIds2.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds2.qualityText;
            TextView qualityText = ViewBindings.findChildViewById(rootView, id);
            if (qualityText == null) {
                break missingId;
            }

            id = ResourceIds2.tipText;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            // This is the last required lookup. Reaching the next statement means every field will
            // get a non-null view.
            id = ResourceIds2.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The root is cast only after all children are found, so an absent child is reported
            // before a wrongly typed root could be noticed.
            return new ActivityVideoWaterFullScreenBinding((ConstraintLayout) rootView, linearContainer, backButton,
                    soundButton, brightnessButton, playButton, pauseButton, fullScreenButton,
                    snapshotButton, muteButton, mirrorButton, beautyButton, rotateButton,
                    divider, lockButton, shareButton, moreButton, cameraButton, recordButton,
                    videoContainer, topBar, bottomBar, leftPanel, rightPanel, sidePanel,
                    controlPanel, toolbarLayout, infoPanel, previewContainer, overlayContainer,
                    videoView, titleText, timeText, statusText, durationText, speedText,
                    nameText, qualityText, tipText, countText);
        }
        // getResourceName turns the failing numeric id into its package:type/entry name for the
        // message, and throws Resources.NotFoundException if rootView's resources do not know the
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        // This report is the only place the missing view is named; the caller receives just null.
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        // No exception is raised for a missing child, so callers must check for null before
        // touching any field.
        return null;
    }
}
