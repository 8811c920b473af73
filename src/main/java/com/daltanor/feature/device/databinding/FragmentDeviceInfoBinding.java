/*
 * Inflates the fragmentDeviceInfo layout and binds its LinearLayoutCompat root to 21 child views:
 * six icons, a header RelativeLayout, a ShadowLayout card, seven TextViews and six dividers. The
 * inflate overloads create the tree and hand it to bind, which looks the children up one by one in
 * a fixed order and stops at the first that is absent. If every lookup succeeds, the views are
 * passed in one constructor call; otherwise the resource name of the failed id goes to
 * ErrorReporter2.report and bind returns null. All fields are final and set only by the
 * constructor.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ViewIds;

/**
 * Each field mirrors the constructor parameter of the same name, and every constructor argument
 * comes from bind, so the fields are only as complete as bind's lookups.
 */
public final class FragmentDeviceInfoBinding implements ViewBinding {
    /**
     * Root of the inflated tree and the view that getRoot returns.
     */
    @NonNull
    public final LinearLayoutCompat rootLayout;

    /**
     * Has no lookup of its own: bind passes the root here, so contentLayout and rootLayout
     * reference the same LinearLayoutCompat.
     */
    @NonNull
    public final LinearLayoutCompat contentLayout;

    /**
     * Icons are found by ViewIds.infoFirstIcon, infoSecondIcon, deviceIcon, infoFourthIcon,
     * infoFifthIcon and infoSixthIcon, in field order, and are the first six lookups in bind.
     */
    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    /**
     * Bound from ViewIds.deviceIcon rather than an info-prefixed id;
     * FragmentDeviceWaterInfoBinding uses the same id for its secondIcon.
     */
    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final ImageView fifthIcon;

    @NonNull
    public final ImageView sixthIcon;

    /**
     * Found by ViewIds.infoHeaderLayout; the assignment in bind casts to RelativeLayout, so a view
     * of another class under that id throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * ShadowLayout comes from the com.lihang library; it is bound from ViewIds.infoCardLayout
     * right after the header.
     */
    @NonNull
    public final ShadowLayout cardLayout;

    /**
     * The seven TextViews come from infoTitleText through infoFooterText, looked up in field order
     * after the card.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView footerText;

    /**
     * Dividers are typed as plain View, so a view of any class under infoFirstDivider through
     * infoSixthDivider binds; they are the last six lookups.
     */
    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    @NonNull
    public final View thirdDivider;

    @NonNull
    public final View fourthDivider;

    @NonNull
    public final View fifthDivider;

    @NonNull
    public final View sixthDivider;

    /**
     * Only stores views that bind has already resolved and performs no lookups, so the argument
     * order must stay root, content, six icons, header, card, seven texts, six dividers to match
     * the call in bind.
     */
    private FragmentDeviceInfoBinding(
            @NonNull LinearLayoutCompat root,
            @NonNull LinearLayoutCompat contentLayout,
            @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon,
            @NonNull ImageView thirdIcon,
            @NonNull ImageView fourthIcon,
            @NonNull ImageView fifthIcon,
            @NonNull ImageView sixthIcon,
            @NonNull RelativeLayout headerLayout,
            @NonNull ShadowLayout cardLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView valueText,
            @NonNull TextView unitText,
            @NonNull TextView statusText,
            @NonNull TextView hintText,
            @NonNull TextView footerText,
            @NonNull View firstDivider,
            @NonNull View secondDivider,
            @NonNull View thirdDivider,
            @NonNull View fourthDivider,
            @NonNull View fifthDivider,
            @NonNull View sixthDivider) {
        this.rootLayout = root;
        this.contentLayout = contentLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.headerLayout = headerLayout;
        this.cardLayout = cardLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.footerText = footerText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.fifthDivider = fifthDivider;
        this.sixthDivider = sixthDivider;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        // Returns the LinearLayoutCompat root, which is the same object as contentLayout.
        return rootLayout;
    }

    @NonNull
    public static FragmentDeviceInfoBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attaching, so the root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching; parent, when given, still supplies
        // layout parameters, and the addView below attaches only when attachToParent is true.
        View root = inflater.inflate(AppResourceIds.fragmentDeviceInfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The result and any error report come from bind.
        return bind(root);
    }

    /**
     * Walks the 21 lookups as nested null checks; the shared id variable always holds the last id
     * tried, so the error path can name the view that failed.
     */
    @NonNull
    public static FragmentDeviceInfoBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root of another class throws ClassCastException
        // even if every child exists.
        LinearLayoutCompat root = (LinearLayoutCompat) rootView;
        // holds the id of the view being looked up, so a missing one is named in the error
        int id = ViewIds.infoFirstIcon;
        // findChildViewById searches below rootView; a null result skips every deeper branch and
        // falls through to the error path.
        ImageView firstIconView = ViewBindings.findChildViewById(rootView, id);
        if (firstIconView != null) {
            id = ViewIds.infoSecondIcon;
            ImageView secondIconView = ViewBindings.findChildViewById(rootView, id);
            if (secondIconView != null) {
                id = ViewIds.deviceIcon;
                ImageView thirdIconView = ViewBindings.findChildViewById(rootView, id);
                if (thirdIconView != null) {
                    id = ViewIds.infoFourthIcon;
                    ImageView fourthIconView = ViewBindings.findChildViewById(rootView, id);
                    if (fourthIconView != null) {
                        id = ViewIds.infoFifthIcon;
                        ImageView fifthIconView = ViewBindings.findChildViewById(rootView, id);
                        if (fifthIconView != null) {
                            id = ViewIds.infoSixthIcon;
                            ImageView sixthIconView = ViewBindings.findChildViewById(rootView, id);
                            if (sixthIconView != null) {
                                id = ViewIds.infoHeaderLayout;
                                RelativeLayout headerLayoutView = ViewBindings.findChildViewById(rootView, id);
                                if (headerLayoutView != null) {
                                    id = ViewIds.infoCardLayout;
                                    ShadowLayout cardLayoutView = ViewBindings.findChildViewById(rootView, id);
                                    if (cardLayoutView != null) {
                                        id = ViewIds.infoTitleText;
                                        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                                        if (titleTextView != null) {
                                            id = ViewIds.infoSubtitleText;
                                            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
                                            if (subtitleTextView != null) {
                                                id = ViewIds.infoValueText;
                                                TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
                                                if (valueTextView != null) {
                                                    id = ViewIds.infoUnitText;
                                                    TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
                                                    if (unitTextView != null) {
                                                        id = ViewIds.infoStatusText;
                                                        TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
                                                        if (statusTextView != null) {
                                                            id = ViewIds.infoHintText;
                                                            TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
                                                            if (hintTextView != null) {
                                                                id = ViewIds.infoFooterText;
                                                                TextView footerTextView = ViewBindings.findChildViewById(rootView, id);
                                                                if (footerTextView != null) {
                                                                    // Dividers are checked last, so a layout missing
                                                                    // only a divider fails only after all 15 earlier
                                                                    // views were found.
                                                                    id = ViewIds.infoFirstDivider;
                                                                    View firstDividerView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (firstDividerView != null) {
                                                                        id = ViewIds.infoSecondDivider;
                                                                        View secondDividerView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (secondDividerView != null) {
                                                                            id = ViewIds.infoThirdDivider;
                                                                            View thirdDividerView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (thirdDividerView != null) {
                                                                                id = ViewIds.infoFourthDivider;
                                                                                View fourthDividerView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (fourthDividerView != null) {
                                                                                    id = ViewIds.infoFifthDivider;
                                                                                    View fifthDividerView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (fifthDividerView != null) {
                                                                                        id = ViewIds.infoSixthDivider;
                                                                                        View sixthDividerView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (sixthDividerView != null) {
                                                                                            // Reached only when all 21 views exist; root fills
                                                                                            // both the root and the content parameters.
                                                                                            return new FragmentDeviceInfoBinding(root, root, firstIconView, secondIconView, thirdIconView, fourthIconView, fifthIconView, sixthIconView, headerLayoutView, cardLayoutView, titleTextView, subtitleTextView, valueTextView, unitTextView, statusTextView, hintTextView, footerTextView, firstDividerView, secondDividerView, thirdDividerView, fourthDividerView, fifthDividerView, sixthDividerView);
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
        // Example: if infoFirstIcon and infoSecondIcon are found but deviceIcon is not, id is
        // deviceIcon here and the message ends with its full name in package:type/entry form from
        // getResourceName.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        // Reporting is handed to ErrorReporter2, and the method then returns null rather than
        // throwing.
        ErrorReporter2.report(msg);
        // The caller receives null from this path; getResourceName runs before this, so an id with
        // no resource name would throw there instead.
        return null;
    }
}
