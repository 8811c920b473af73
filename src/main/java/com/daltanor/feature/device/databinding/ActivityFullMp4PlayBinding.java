/*
 * Binds the views of one inflated layout to typed final fields, so callers reach each child
 * without repeated lookups. Callers get an instance from either inflate overload, which inflates
 * the layout and hands its root to bind, or they call bind directly on a root they already hold.
 * bind looks up sixteen children by id in a fixed order and builds the object only when every one
 * is found. On the first missing id it reports that id's resource name through ErrorReporter2 and
 * returns null. Beyond these view references, set once in the private constructor, the instance
 * keeps no state.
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

import unnamed.ViewIds;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityFullMp4PlayBinding implements ViewBinding {
    /**
     * The layout's root, also returned by getRoot. bind casts its argument to RelativeLayout, so a
     * root of any other class throws ClassCastException there.
     */
    @NonNull public final RelativeLayout rootView;

    @NonNull public final ImageView imageView1;

    @NonNull public final ImageView imageView2;

    @NonNull public final ImageView imageView3;

    @NonNull public final ImageView imageView4;

    @NonNull public final ImageView imageView5;

    @NonNull public final LinearLayout controlsLayout;

    /**
     * A media3 PlayerView found by bind. This class only holds the reference and never attaches a
     * player to it.
     */
    @NonNull public final PlayerView playerView;

    @NonNull public final SeekBar seekBar;

    @NonNull public final TextView textView1;

    @NonNull public final TextView textView2;

    @NonNull public final TextView textView3;

    @NonNull public final TextView textView4;

    @NonNull public final TextView textView5;

    @NonNull public final TextView textView6;

    @NonNull public final TextView textView7;

    @NonNull public final View viewDivide;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null; the constructor just stores them.
     */
    private ActivityFullMp4PlayBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView imageView1,
            @NonNull ImageView imageView2,
            @NonNull ImageView imageView3,
            @NonNull ImageView imageView4,
            @NonNull ImageView imageView5,
            @NonNull LinearLayout controlsLayout,
            @NonNull PlayerView playerView,
            @NonNull SeekBar seekBar,
            @NonNull TextView textView1,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull TextView textView5,
            @NonNull TextView textView6,
            @NonNull TextView textView7,
            @NonNull View viewDivide) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.controlsLayout = controlsLayout;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.viewDivide = viewDivide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFullMp4PlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFullMp4PlayBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because with true inflate would return parent instead
        // of the layout's root, and bind needs the root. A non-null parent still supplies layout
        // params.
        View root = inflater.inflate(AppResourceIds.activityFullMp4Play, parent, false);
        // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches below rootView. The generic
     * result is cast at each assignment, so a child with the right id but a different view class
     * throws ClassCastException instead of giving null.
     */
    public static ActivityFullMp4PlayBinding bind(@NonNull View rootView) {
        // Set before each search, so after a break it still names the view that was missing.
        int id;
        // A null lookup breaks out of this labelled block, skipping the constructor and falling to
        // the error path. Later lookups are not tried, so only the first missing id in this order
        // is reported.
        missingId: {
            id = ViewIds.mp4ImageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = ViewIds.mp4ImageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = ViewIds.mp4ImageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = ViewIds.mp4ImageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = ViewIds.mp4ImageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = ViewIds.controlsLayout;
            LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = ViewIds.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = ViewIds.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ViewIds.mp4TextView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ViewIds.mp4TextView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = ViewIds.mp4TextView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = ViewIds.mp4TextView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = ViewIds.mp4TextView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = ViewIds.mp4TextView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = ViewIds.mp4TextView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = ViewIds.viewDivide;
            View viewDivide = ViewBindings.findChildViewById(rootView, id);
            if (viewDivide == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeed. The root is cast after the children,
            // so a wrong root class fails only once every child exists.
            return new ActivityFullMp4PlayBinding(
                    (RelativeLayout) rootView,
                    imageView1,
                    imageView2,
                    imageView3,
                    imageView4,
                    imageView5,
                    controlsLayout,
                    playerView,
                    seekBar,
                    textView1,
                    textView2,
                    textView3,
                    textView4,
                    textView5,
                    textView6,
                    textView7,
                    viewDivide);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        // Gives null rather than an exception for a missing child, so callers of bind, and of
        // inflate, which returns bind's result, must check for null.
        return null;
    }
}
