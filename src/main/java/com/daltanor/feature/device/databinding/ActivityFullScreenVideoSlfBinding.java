/*
 * Binds the views of the activity_full_screen_video_slf layout to typed, final fields so callers
 * can reach them without doing their own lookups. Either inflate overload inflates that layout and
 * hands the root to bind, and bind can also be called directly with a root inflated elsewhere.
 * bind looks up 42 child ids in a fixed order and stops at the first one missing. In that case it
 * reports the id's resource name through ErrorReporter2 and returns null. Only when every lookup
 * succeeds does it build an instance, whose getRoot is the root it was given, cast to
 * ConstraintLayout.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.rtmp.ui.TXCloudVideoView;

import unnamed.ResourceIds2;
import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;

/**
 * The constructor is private and bind is its only caller, so every instance comes from a root in
 * which all 42 looked-up views were found. None of the fields of a returned binding is null, and
 * because they are final they never point at other views after construction.
 */
public final class ActivityFullScreenVideoSlfBinding implements ViewBinding {
    /**
     * Not looked up by id. It is the root view handed to bind, cast to ConstraintLayout only after
     * all child lookups have succeeded, and it is what getRoot returns.
     */
    public final ConstraintLayout constraintLayout;

    /**
     * Found under full_screen_linear_layout, the first id bind checks, so a root lacking it fails
     * before any other lookup runs. This unsuffixed field is a different view from linearLayout2
     * through linearLayout8, which come much later in the lookup order.
     */
    public final LinearLayout linearLayout;

    /**
     * Found under full_screen_image_1. The fields imageView2 to imageView13 below follow the same
     * numbering, each holding the view of the matching full_screen_image_N id. bind checks these
     * thirteen in ascending order right after linearLayout.
     */
    public final ImageView imageView;

    public final ImageView imageView2;

    public final ImageView imageView3;

    public final ImageView imageView4;

    public final ImageView imageView5;

    public final ImageView imageView6;

    public final ImageView imageView7;

    public final ImageView imageView8;

    public final ImageView imageView9;

    public final ImageView imageView10;

    public final ImageView imageView11;

    public final ImageView imageView12;

    /**
     * Last image before the run is broken. bind checks full_screen_view next and only then
     * continues with full_screen_image_14, so a missing full_screen_view stops the search before
     * imageView14 is looked up.
     */
    public final ImageView imageView13;

    /**
     * Holds whatever sits under full_screen_view. bind stores it without a cast, so the element in
     * the layout may be any View subclass without breaking bind.
     */
    public final View view;

    /**
     * Found under full_screen_image_14. imageView15 to imageView18 match full_screen_image_15 to
     * full_screen_image_18 in the same way, and all five are checked after full_screen_view.
     */
    public final ImageView imageView14;

    public final ImageView imageView15;

    public final ImageView imageView16;

    public final ImageView imageView17;

    public final ImageView imageView18;

    /**
     * Found under full_screen_frame_layout, checked right after full_screen_image_18. Its siblings
     * frameLayout2 and frameLayout3 are not checked next to it but only after the seven numbered
     * linear layouts and the relative layout.
     */
    public final FrameLayout frameLayout;

    /**
     * Found under full_screen_linear_layout_2. The fields through linearLayout8 map to
     * full_screen_linear_layout_3 to full_screen_linear_layout_8, making seven consecutive lookups
     * between frameLayout and relativeLayout.
     */
    public final LinearLayout linearLayout2;

    public final LinearLayout linearLayout3;

    public final LinearLayout linearLayout4;

    public final LinearLayout linearLayout5;

    public final LinearLayout linearLayout6;

    public final LinearLayout linearLayout7;

    public final LinearLayout linearLayout8;

    /**
     * Found under full_screen_relative_layout, the only RelativeLayout this binding holds. It is
     * checked after linearLayout8 and before frameLayout2.
     */
    public final RelativeLayout relativeLayout;

    /**
     * Found under full_screen_frame_layout_2, with frameLayout3 below found under
     * full_screen_frame_layout_3. Both are checked just before the video view.
     */
    public final FrameLayout frameLayout2;

    public final FrameLayout frameLayout3;

    /**
     * Found under full_screen_video_view and cast to TXCloudVideoView. If the layout puts a
     * different widget class under that id, the cast in bind throws ClassCastException instead of
     * taking the missing-view path, because that path only covers a null lookup result.
     */
    public final TXCloudVideoView videoView;

    /**
     * Found under full_screen_text_1. textView2 to textView8 follow as full_screen_text_2 to
     * full_screen_text_8 and are checked in order right after the video view.
     */
    public final TextView textView;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    public final TextView textView6;

    public final TextView textView7;

    public final TextView textView8;

    /**
     * Not a full_screen_ id. bind reads it from common_text_view, the same id
     * ActivityGanzaojiRefreshBinding uses for its own textView field, and checks it after
     * full_screen_text_8.
     */
    public final TextView textView9;

    /**
     * Found under full_screen_text_9, so from here on the field number is one higher than the id
     * number, because textView9 went to common_text_view. It is the 42nd and last lookup, and once
     * it is found bind builds the binding.
     */
    public final TextView textView10;

    /**
     * Takes the root first and then the 42 child views, in the same order as the fields are
     * declared and as bind finds them. Many neighbouring parameters share a type. Swapping two
     * ImageView or TextView arguments in the call from bind still compiles but stores views under
     * the wrong fields.
     */
    private ActivityFullScreenVideoSlfBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10, ImageView imageView11, ImageView imageView12, ImageView imageView13, View view, ImageView imageView14, ImageView imageView15, ImageView imageView16, ImageView imageView17, ImageView imageView18, FrameLayout frameLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, RelativeLayout relativeLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, TXCloudVideoView videoView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10) {
        // Each parameter is stored as is, with no further null check, since bind has already
        // rejected every null lookup before calling here.
        this.constraintLayout = constraintLayout;
        this.linearLayout = linearLayout;
        this.imageView = imageView;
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
        this.view = view;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
        this.imageView16 = imageView16;
        this.imageView17 = imageView17;
        this.imageView18 = imageView18;
        this.frameLayout = frameLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.relativeLayout = relativeLayout;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.videoView = videoView;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
    }

    /**
     * Narrows the ViewBinding return type from View to ConstraintLayout, so callers get a typed
     * root without a cast. The object is the very root passed to bind, which for inflate is the
     * freshly inflated layout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.constraintLayout;
    }

    /**
     * Calls the three-argument overload with no parent and attachToParent false. The root is
     * therefore attached to nothing, and the caller has to add it to a window or container itself.
     * With no parent, the inflater also has nothing to build LayoutParams from for the root
     * element.
     */
    public static ActivityFullScreenVideoSlfBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true requires a non-null viewGroup, because addView is then called on it.
     * With false, viewGroup may be null and only informs inflation.
     */
    public static ActivityFullScreenVideoSlfBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false here, even when the caller asked to attach. LayoutInflater
        // with attachToRoot true returns the parent instead of the inflated root, and bind needs
        // the root itself to search and cast. A non-null viewGroup still lets the inflater give
        // the root LayoutParams of the parent's kind.
        View view = layoutInflater.inflate(AppResourceIds.activity_full_screen_video_slf, viewGroup, false);
        if (attachToParent) {
            // The root is added to viewGroup before bind runs. If bind then returns null, the
            // inflated view stays attached to that parent.
            viewGroup.addView(view);
        }
        // bind's result is returned unchanged, including null when a view is missing.
        return bind(view);
    }

    /**
     * Each step sets i to the next id, asks findChildViewById for that id under the root, and
     * descends into the next step only when the result is non-null. Success therefore needs all 42
     * ids present. The first miss falls out of every enclosing if to the shared error lines at the
     * end.
     */
    public static ActivityFullScreenVideoSlfBinding bind(View view) {
        // i is reassigned before each lookup and left alone once a lookup fails. That is what lets
        // the single error line after the nesting name exactly the id that was missing.
        int i = ResourceIds2.full_screen_linear_layout;
        // findChildViewById searches the root's descendants but skips the root itself. An id
        // placed on the root element of the layout would not be found here and would be reported
        // missing.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = ResourceIds2.full_screen_image_1;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = ResourceIds2.full_screen_image_2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = ResourceIds2.full_screen_image_3;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        i = ResourceIds2.full_screen_image_4;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView4 != null) {
                            i = ResourceIds2.full_screen_image_5;
                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView5 != null) {
                                i = ResourceIds2.full_screen_image_6;
                                ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (imageView6 != null) {
                                    i = ResourceIds2.full_screen_image_7;
                                    ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView7 != null) {
                                        i = ResourceIds2.full_screen_image_8;
                                        ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView8 != null) {
                                            i = ResourceIds2.full_screen_image_9;
                                            ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView9 != null) {
                                                i = ResourceIds2.full_screen_image_10;
                                                ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                if (imageView10 != null) {
                                                    i = ResourceIds2.full_screen_image_11;
                                                    ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                    if (imageView11 != null) {
                                                        i = ResourceIds2.full_screen_image_12;
                                                        ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                        if (imageView12 != null) {
                                                            i = ResourceIds2.full_screen_image_13;
                                                            ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                            if (imageView13 != null) {
                                                                i = ResourceIds2.full_screen_view;
                                                                // The local is named childView because the parameter
                                                                // view is the root. It is passed to the constructor
                                                                // in the slot of the field named view, so the two
                                                                // names must not be confused when editing the
                                                                // constructor call.
                                                                View childView = ViewBindings.findChildViewById(view, i);
                                                                if (childView != null) {
                                                                    i = ResourceIds2.full_screen_image_14;
                                                                    ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                    if (imageView14 != null) {
                                                                        i = ResourceIds2.full_screen_image_15;
                                                                        ImageView imageView15 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                        if (imageView15 != null) {
                                                                            i = ResourceIds2.full_screen_image_16;
                                                                            ImageView imageView16 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                            if (imageView16 != null) {
                                                                                i = ResourceIds2.full_screen_image_17;
                                                                                ImageView imageView17 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                if (imageView17 != null) {
                                                                                    i = ResourceIds2.full_screen_image_18;
                                                                                    ImageView imageView18 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                    if (imageView18 != null) {
                                                                                        i = ResourceIds2.full_screen_frame_layout;
                                                                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                        if (frameLayout != null) {
                                                                                            i = ResourceIds2.full_screen_linear_layout_2;
                                                                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                            if (linearLayout2 != null) {
                                                                                                i = ResourceIds2.full_screen_linear_layout_3;
                                                                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                if (linearLayout3 != null) {
                                                                                                    i = ResourceIds2.full_screen_linear_layout_4;
                                                                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                    if (linearLayout4 != null) {
                                                                                                        i = ResourceIds2.full_screen_linear_layout_5;
                                                                                                        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                        if (linearLayout5 != null) {
                                                                                                            i = ResourceIds2.full_screen_linear_layout_6;
                                                                                                            LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                            if (linearLayout6 != null) {
                                                                                                                i = ResourceIds2.full_screen_linear_layout_7;
                                                                                                                LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                if (linearLayout7 != null) {
                                                                                                                    i = ResourceIds2.full_screen_linear_layout_8;
                                                                                                                    LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (linearLayout8 != null) {
                                                                                                                        i = ResourceIds2.full_screen_relative_layout;
                                                                                                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (relativeLayout != null) {
                                                                                                                            i = ResourceIds2.full_screen_frame_layout_2;
                                                                                                                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                            if (frameLayout2 != null) {
                                                                                                                                i = ResourceIds2.full_screen_frame_layout_3;
                                                                                                                                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (frameLayout3 != null) {
                                                                                                                                    i = ResourceIds2.full_screen_video_view;
                                                                                                                                    TXCloudVideoView videoView = (TXCloudVideoView) ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (videoView != null) {
                                                                                                                                        i = ResourceIds2.full_screen_text_1;
                                                                                                                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (textView != null) {
                                                                                                                                            i = ResourceIds2.full_screen_text_2;
                                                                                                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (textView2 != null) {
                                                                                                                                                i = ResourceIds2.full_screen_text_3;
                                                                                                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (textView3 != null) {
                                                                                                                                                    i = ResourceIds2.full_screen_text_4;
                                                                                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                    if (textView4 != null) {
                                                                                                                                                        i = ResourceIds2.full_screen_text_5;
                                                                                                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                        if (textView5 != null) {
                                                                                                                                                            i = ResourceIds2.full_screen_text_6;
                                                                                                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                            if (textView6 != null) {
                                                                                                                                                                i = ResourceIds2.full_screen_text_7;
                                                                                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                if (textView7 != null) {
                                                                                                                                                                    i = ResourceIds2.full_screen_text_8;
                                                                                                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                    if (textView8 != null) {
                                                                                                                                                                        // The id switches here from the full_screen_ series
                                                                                                                                                                        // to common_text_view. Renaming or removing that id
                                                                                                                                                                        // in this layout makes this step fail even when
                                                                                                                                                                        // every full_screen_text_ id is present.
                                                                                                                                                                        i = ResourceIds2.common_text_view;
                                                                                                                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                        if (textView9 != null) {
                                                                                                                                                                            i = ResourceIds2.full_screen_text_9;
                                                                                                                                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                            if (textView10 != null) {
                                                                                                                                                                                // Reached only when all 42 lookups returned a view.
                                                                                                                                                                                // The root is cast to ConstraintLayout here, after
                                                                                                                                                                                // the lookups. A root of another type therefore
                                                                                                                                                                                // passes the search and then fails with
                                                                                                                                                                                // ClassCastException rather than reaching the report
                                                                                                                                                                                // path.
                                                                                                                                                                                return new ActivityFullScreenVideoSlfBinding((ConstraintLayout) view, linearLayout, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, childView, imageView14, imageView15, imageView16, imageView17, imageView18, frameLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, relativeLayout, frameLayout2, frameLayout3, videoView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared failure path, where i still holds the id of the lookup that returned null. For
        // example, if full_screen_text_4 is absent, i was last set at the textView4 step. The text
        // passed to ErrorReporter2.report is then the fixed prefix followed by getResourceName of
        // that id, in package:type/entry form.
        ErrorReporter2.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Null is the failure result, and both inflate overloads return it unchanged, so every
        // caller of this class must handle a null binding.
        return null;
    }
}
