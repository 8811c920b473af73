/*
 * Binds the views of one inflated layout to typed final fields, so callers reach each child
 * through a field instead of repeated lookups. Either inflate overload inflates the layout and
 * passes its root to bind; callers holding a root can call bind directly. bind looks up
 * thirty-eight children by id in a fixed sequence that matches the field order. It constructs the
 * binding only when all of them are present. If any id is absent, it stops at the first one, sends
 * that id's resource name to ErrorReporter2 and returns null. Apart from the view references
 * stored once by the private constructor, the instance holds no state.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ViewIds;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

public final class ActivityFullScreenVideoBinding implements ViewBinding {
    /**
     * The layout's root and the object getRoot returns. bind casts its argument to
     * ConstraintLayout, so the inflated root must be a ConstraintLayout or a subclass, or the cast
     * throws ClassCastException.
     */
    @NonNull public final ConstraintLayout rootView;

    /**
     * Also a ConstraintLayout, but a child found by id and distinct from the root. It is the first
     * lookup in bind, so a layout lacking it reports this id before any other.
     */
    @NonNull public final ConstraintLayout media;

    @NonNull public final ImageView imageView1;

    @NonNull public final ImageView imageView2;

    @NonNull public final ImageView imageView3;

    @NonNull public final ImageView imageView4;

    @NonNull public final ImageView imageView5;

    @NonNull public final ImageView imageView6;

    @NonNull public final ImageView imageView7;

    @NonNull public final ImageView imageView8;

    @NonNull public final ImageView imageView9;

    @NonNull public final ImageView imageView10;

    @NonNull public final ImageView imageView11;

    @NonNull public final ImageView imageView12;

    @NonNull public final ImageView imageView13;

    /**
     * Typed as plain View, so bind accepts a view of any class under this id. Every other child is
     * held to a narrower class by the cast at its assignment.
     */
    @NonNull public final View spacerView;

    @NonNull public final ImageView imageView14;

    @NonNull public final ImageView imageView15;

    @NonNull public final ImageView imageView16;

    @NonNull public final ImageView imageView17;

    @NonNull public final ImageView imageView18;

    /**
     * Must be a FrameLayout or a subclass, since bind assigns the lookup result to a FrameLayout
     * variable.
     */
    @NonNull public final FrameLayout headBar;

    @NonNull public final LinearLayout linearLayout1;

    @NonNull public final LinearLayout linearLayout2;

    @NonNull public final LinearLayout linearLayout3;

    @NonNull public final LinearLayout linearLayout4;

    @NonNull public final LinearLayout linearLayout5;

    @NonNull public final LinearLayout linearLayout6;

    /**
     * layoutControl and layoutLoading are both FrameLayouts and are looked up back to back in
     * bind. Nothing here changes their visibility; whoever holds the binding does that.
     */
    @NonNull public final FrameLayout layoutControl;

    @NonNull public final FrameLayout layoutLoading;

    /**
     * Held by reference only. Nothing here sets a SurfaceTextureListener or touches its surface,
     * so any rendering setup is done by callers.
     */
    @NonNull public final TextureView textureViewSurface;

    @NonNull public final TextView textAdditionalResolution;

    @NonNull public final TextView textDown;

    @NonNull public final TextView textMediaTl;

    @NonNull public final TextView textMediaTr;

    @NonNull public final TextView textMpbl;

    @NonNull public final TextView textMpbr;

    @NonNull public final TextView textUp;

    @NonNull public final TextView textVideoLoading;

    /**
     * Takes the thirty-eight children in the order bind finds them and the fields are declared.
     * The parameters are positional and many share a type, so swapping two ImageView arguments
     * would compile and silently cross the fields.
     */
    private ActivityFullScreenVideoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout media,
            @NonNull ImageView imageView1,
            @NonNull ImageView imageView2,
            @NonNull ImageView imageView3,
            @NonNull ImageView imageView4,
            @NonNull ImageView imageView5,
            @NonNull ImageView imageView6,
            @NonNull ImageView imageView7,
            @NonNull ImageView imageView8,
            @NonNull ImageView imageView9,
            @NonNull ImageView imageView10,
            @NonNull ImageView imageView11,
            @NonNull ImageView imageView12,
            @NonNull ImageView imageView13,
            @NonNull View spacerView,
            @NonNull ImageView imageView14,
            @NonNull ImageView imageView15,
            @NonNull ImageView imageView16,
            @NonNull ImageView imageView17,
            @NonNull ImageView imageView18,
            @NonNull FrameLayout headBar,
            @NonNull LinearLayout linearLayout1,
            @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout linearLayout3,
            @NonNull LinearLayout linearLayout4,
            @NonNull LinearLayout linearLayout5,
            @NonNull LinearLayout linearLayout6,
            @NonNull FrameLayout layoutControl,
            @NonNull FrameLayout layoutLoading,
            @NonNull TextureView textureViewSurface,
            @NonNull TextView textAdditionalResolution,
            @NonNull TextView textDown,
            @NonNull TextView textMediaTl,
            @NonNull TextView textMediaTr,
            @NonNull TextView textMpbl,
            @NonNull TextView textMpbr,
            @NonNull TextView textUp,
            @NonNull TextView textVideoLoading) {
        this.rootView = rootView;
        this.media = media;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.spacerView = spacerView;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
        this.imageView16 = imageView16;
        this.imageView17 = imageView17;
        this.imageView18 = imageView18;
        this.headBar = headBar;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.layoutControl = layoutControl;
        this.layoutLoading = layoutLoading;
        this.textureViewSurface = textureViewSurface;
        this.textAdditionalResolution = textAdditionalResolution;
        this.textDown = textDown;
        this.textMediaTl = textMediaTl;
        this.textMediaTr = textMediaTr;
        this.textMpbl = textMpbl;
        this.textMpbr = textMpbr;
        this.textUp = textUp;
        this.textVideoLoading = textVideoLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view bind received, so after inflate it is the freshly inflated root.
        return rootView;
    }

    @NonNull
    public static ActivityFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFullScreenVideoBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, because with true inflate would return parent rather than
        // the layout's root, and bind must receive the root. A non-null parent is still used to
        // build layout params.
        View root = inflater.inflate(AppResourceIds.activityFullScreenVideo, parent, false);
        // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById, which searches below rootView. The
     * result is cast at each assignment, so a child with the expected id but a different view
     * class throws ClassCastException rather than being treated as missing.
     */
    public static ActivityFullScreenVideoBinding bind(@NonNull View rootView) {
        // Set before each search, so after a break it still holds the id of the view that was not
        // found. The error path depends on this.
        int id;
        // Any null lookup breaks out of this labelled block and skips the constructor. Later
        // lookups never run, so only the first missing id in this sequence is reported.
        missingId: {
            id = ViewIds.media;
            ConstraintLayout media = ViewBindings.findChildViewById(rootView, id);
            if (media == null) {
                break missingId;
            }

            // The ImageView lookups run in numeric order. For example, if imageView4 and
            // imageView9 are both absent, only imageView4's id appears in the report.
            id = ViewIds.videoImageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView9;
            ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
            if (imageView9 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView10;
            ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
            if (imageView10 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView11;
            ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
            if (imageView11 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView12;
            ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
            if (imageView12 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView13;
            ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
            if (imageView13 == null) {
                break missingId;
            }

            // Placed between imageView13 and imageView14 to follow the field order. A missing
            // spacer is therefore reported before any of the last five ImageViews are checked.
            id = ViewIds.videoSpacerView;
            View spacerView = ViewBindings.findChildViewById(rootView, id);
            if (spacerView == null) {
                break missingId;
            }

            id = ViewIds.videoImageView14;
            ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
            if (imageView14 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView15;
            ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
            if (imageView15 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView16;
            ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
            if (imageView16 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView17;
            ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
            if (imageView17 == null) {
                break missingId;
            }

            id = ViewIds.videoImageView18;
            ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
            if (imageView18 == null) {
                break missingId;
            }

            id = ViewIds.headBar;
            FrameLayout headBar = ViewBindings.findChildViewById(rootView, id);
            if (headBar == null) {
                break missingId;
            }

            // The six LinearLayouts are checked in numeric order. If linearLayout3 and
            // linearLayout5 are both absent, only linearLayout3's id is reported.
            id = ViewIds.videoLinearLayout1;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = ViewIds.videoLinearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = ViewIds.videoLinearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = ViewIds.videoLinearLayout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }

            id = ViewIds.videoLinearLayout5;
            LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout5 == null) {
                break missingId;
            }

            id = ViewIds.videoLinearLayout6;
            LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout6 == null) {
                break missingId;
            }

            id = ViewIds.layoutControl;
            FrameLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutControl == null) {
                break missingId;
            }

            id = ViewIds.layoutLoading;
            FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            // Comes after the two FrameLayouts. A view with this id that is not a TextureView or a
            // subclass fails the cast here.
            id = ViewIds.textureViewSurface;
            TextureView textureViewSurface = ViewBindings.findChildViewById(rootView, id);
            if (textureViewSurface == null) {
                break missingId;
            }

            // The eight TextViews close the sequence and are the last ids checked. A layout
            // missing only textVideoLoading passes thirty-seven lookups before failing on the last
            // one.
            id = ViewIds.textAdditionalResolution;
            TextView textAdditionalResolution = ViewBindings.findChildViewById(rootView, id);
            if (textAdditionalResolution == null) {
                break missingId;
            }

            id = ViewIds.textDown;
            TextView textDown = ViewBindings.findChildViewById(rootView, id);
            if (textDown == null) {
                break missingId;
            }

            id = ViewIds.textMediaTl;
            TextView textMediaTl = ViewBindings.findChildViewById(rootView, id);
            if (textMediaTl == null) {
                break missingId;
            }

            id = ViewIds.textMediaTr;
            TextView textMediaTr = ViewBindings.findChildViewById(rootView, id);
            if (textMediaTr == null) {
                break missingId;
            }

            id = ViewIds.textMpbl;
            TextView textMpbl = ViewBindings.findChildViewById(rootView, id);
            if (textMpbl == null) {
                break missingId;
            }

            id = ViewIds.textMpbr;
            TextView textMpbr = ViewBindings.findChildViewById(rootView, id);
            if (textMpbr == null) {
                break missingId;
            }

            id = ViewIds.textUp;
            TextView textUp = ViewBindings.findChildViewById(rootView, id);
            if (textUp == null) {
                break missingId;
            }

            id = ViewIds.textVideoLoading;
            TextView textVideoLoading = ViewBindings.findChildViewById(rootView, id);
            if (textVideoLoading == null) {
                break missingId;
            }

            // Reached only when all thirty-eight lookups succeed. The root is cast after the
            // children, so a wrong root class throws only once every child exists.
            return new ActivityFullScreenVideoBinding(
                    (ConstraintLayout) rootView,
                    media,
                    imageView1,
                    imageView2,
                    imageView3,
                    imageView4,
                    imageView5,
                    imageView6,
                    imageView7,
                    imageView8,
                    imageView9,
                    imageView10,
                    imageView11,
                    imageView12,
                    imageView13,
                    spacerView,
                    imageView14,
                    imageView15,
                    imageView16,
                    imageView17,
                    imageView18,
                    headBar,
                    linearLayout1,
                    linearLayout2,
                    linearLayout3,
                    linearLayout4,
                    linearLayout5,
                    linearLayout6,
                    layoutControl,
                    layoutLoading,
                    textureViewSurface,
                    textAdditionalResolution,
                    textDown,
                    textMediaTl,
                    textMediaTr,
                    textMpbl,
                    textMpbr,
                    textUp,
                    textVideoLoading);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        // Gives null instead of an exception for a missing child, so callers of bind, and of
        // inflate, which returns bind's result, must check for null before using any field.
        return null;
    }
}
