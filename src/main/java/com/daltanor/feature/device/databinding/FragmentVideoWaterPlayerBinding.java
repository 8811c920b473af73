/*
 * Binds the water player layout AppResourceIds.fragmentVideoWaterPlayer: a LinearLayout root with
 * 22 child views checked in bind plus three more that the constructor looks up itself. inflate
 * creates the tree and passes it to bind. bind fetches each child by id from ResourceIds2 in a
 * fixed order, stops at the first one missing, reports its id through ErrorReporter2 and returns
 * null. When every lookup succeeds, it hands the views to the private constructor, which also
 * fills filterLayout, stopImage and unmuteImage from the root using R.id values.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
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
public final class FragmentVideoWaterPlayerBinding implements ViewBinding {
    /**
     * Unlike the other views, these three are not looked up in bind; the constructor finds them on
     * the root layout with findViewById, so bind's null checks do not apply to them and each field
     * holds whatever that lookup returns.
     */
    public final android.widget.LinearLayout filterLayout;
    public final android.widget.ImageView stopImage;
    public final android.widget.ImageView unmuteImage;

    /** 布局根视图。 */
    public final LinearLayout rootLayout;

    /**
     * The remaining view fields are final and are filled only from views that bind has already
     * checked are non-null.
     */
    public final ImageView backImage;

    public final ImageView shareImage;

    public final ImageView settingsImage;

    public final ImageView muteImage;

    public final ImageView playImage;

    public final ImageView recordImage;

    public final ImageView fullscreenImage;

    public final LinearLayout topLayout;

    public final LinearLayout bottomLayout;

    public final LinearLayout controlsLayout;

    public final LinearLayout progressLayout;

    public final LinearLayout waterLayout;

    public final RelativeLayout playerContainer;

    public final TextureView videoTexture;

    public final TextView timeText;

    public final TextView durationText;

    public final TextView titleText;

    public final TextView statusText;

    public final TextView tipText;

    public final TextView nameText;

    public final TextView waterText;

    public final RelativeLayout overlayLayout;

    /**
     * Private, so only bind creates instances; the argument order has to match bind's call
     * exactly, because adjacent parameters of the same type would accept a swapped pair without
     * any compile error.
     */
    private FragmentVideoWaterPlayerBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView backImage,
                                       @NonNull ImageView shareImage, @NonNull ImageView settingsImage,
                                       @NonNull ImageView muteImage,
                                       @NonNull ImageView playImage,
                                       @NonNull ImageView recordImage,
                                       @NonNull ImageView fullscreenImage,
                                       @NonNull LinearLayout topLayout, @NonNull LinearLayout bottomLayout,
                                       @NonNull LinearLayout controlsLayout, @NonNull LinearLayout progressLayout,
                                       @NonNull LinearLayout waterLayout,
                                       @NonNull RelativeLayout playerContainer,
                                       @NonNull TextureView videoTexture,
                                       @NonNull TextView timeText, @NonNull TextView durationText,
                                       @NonNull TextView titleText, @NonNull TextView statusText,
                                       @NonNull TextView tipText, @NonNull TextView nameText,
                                       @NonNull TextView waterText,
                                       @NonNull RelativeLayout overlayLayout) {
    // These lookups use the rootLayout parameter, which bind has already cast from its root view,
    // so they search the same tree that bind searched.
    this.filterLayout = rootLayout.findViewById(R.id.filterLayout);
    this.stopImage = rootLayout.findViewById(R.id.stopImage);
    this.unmuteImage = rootLayout.findViewById(R.id.unmuteImage);
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.settingsImage = settingsImage;
        this.muteImage = muteImage;
        this.playImage = playImage;
        this.recordImage = recordImage;
        this.fullscreenImage = fullscreenImage;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.controlsLayout = controlsLayout;
        this.progressLayout = progressLayout;
        this.waterLayout = waterLayout;
        this.playerContainer = playerContainer;
        this.videoTexture = videoTexture;
        this.timeText = timeText;
        this.durationText = durationText;
        this.titleText = titleText;
        this.statusText = statusText;
        this.tipText = tipText;
        this.nameText = nameText;
        this.waterText = waterText;
        this.overlayLayout = overlayLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root view that bind received and cast to LinearLayout.
        return rootLayout;
    }

    /**
     * 从布局树中绑定视图实例。
     */
    public static FragmentVideoWaterPlayerBinding bind(@NonNull View rootView) {
        // viewId is reassigned before each lookup, so on failure it holds the id of the view that
        // was not found, and that id feeds the error message after the block.
        int viewId = ResourceIds2.shareImage;
        // Any null lookup breaks out of this labeled block to the shared reporting code; only a
        // complete set of views reaches the return statement inside it.
        view_binding_missing_id:
        {
            // Lookups are sequential and stop at the first miss; for example, if the view for
            // waterLayout is absent, the eleven lookups before it have succeeded and the ten after
            // it are skipped.
            ImageView backImage = ViewBindings.findChildViewById(rootView, viewId);
            if (backImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.lockImage;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, viewId);
            if (shareImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.muteImage;
            ImageView settingsImage = ViewBindings.findChildViewById(rootView, viewId);
            if (settingsImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.screenshotImage;
            ImageView muteImage = ViewBindings.findChildViewById(rootView, viewId);
            if (muteImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.recordImage;
            ImageView playImage = ViewBindings.findChildViewById(rootView, viewId);
            if (playImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.fullscreenImage;
            ImageView recordImage = ViewBindings.findChildViewById(rootView, viewId);
            if (recordImage == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.playImage;
            ImageView fullscreenImage = ViewBindings.findChildViewById(rootView, viewId);
            if (fullscreenImage == null) {
                break view_binding_missing_id;
            }
            // The ids for the two bars and several texts come from ResourceIds2 constants with a
            // water prefix, mixed with ids that the plain player binding also uses, so the layout
            // resource must define both kinds.
            viewId = ResourceIds2.waterTopLayout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (topLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.waterBottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (bottomLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.bottomLayout;
            LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (controlsLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.controlsLayout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (progressLayout == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.waterLayout;
            LinearLayout waterLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (waterLayout == null) {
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
            viewId = ResourceIds2.titleText;
            TextView timeText = ViewBindings.findChildViewById(rootView, viewId);
            if (timeText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.waterDurationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, viewId);
            if (durationText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.waterTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, viewId);
            if (titleText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.waterStatusText;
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
            viewId = ResourceIds2.waterText;
            TextView waterText = ViewBindings.findChildViewById(rootView, viewId);
            if (waterText == null) {
                break view_binding_missing_id;
            }
            viewId = ResourceIds2.overlayLayout;
            RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (overlayLayout == null) {
                break view_binding_missing_id;
            }
            // The root is cast to LinearLayout only after all 22 lookups pass; a root of another
            // type throws ClassCastException and is never reported through ErrorReporter2.
            return new FragmentVideoWaterPlayerBinding((LinearLayout) rootView, backImage, shareImage, settingsImage,
                    muteImage, playImage, recordImage, fullscreenImage, topLayout, bottomLayout, controlsLayout,
                    progressLayout, waterLayout, playerContainer, videoTexture, timeText, durationText, titleText,
                    statusText, tipText, nameText, waterText, overlayLayout);
        }
        // The resource name of the last assigned id is appended to a fixed prefix; if waterText is
        // the first view missing, the message names ResourceIds2.waterText.
        ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // A failed bind always yields null, so callers of bind and inflate must check the result
        // before using any field.
        return null;
    }

    /**
     * 通过布局膨胀创建绑定实例。
     */
    public static FragmentVideoWaterPlayerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflates with attach false, using parent only for layout parameters, so attaching stays
        // under this method's control.
        View root = inflater.inflate(AppResourceIds.fragmentVideoWaterPlayer, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs even after the root was added to parent, so a null result can come back for a
        // view that is already attached.
        return bind(root);
    }
}
