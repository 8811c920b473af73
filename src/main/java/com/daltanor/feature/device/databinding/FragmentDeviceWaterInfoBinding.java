/*
 * Inflates the fragmentDeviceWaterInfo layout and binds its LinearLayout root to 15 required
 * children: four icons, five LinearLayout rows and six TextViews. inflate builds the tree and
 * passes it to bind, which resolves the children one at a time in a fixed order. At the first
 * absent child, bind reports its resource name through ErrorReporter2.report and returns null.
 * When all are found, the constructor stores them and also fills thirteen more fields itself with
 * findViewById on the root; bind checks none of those thirteen.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ViewIds;

public final class FragmentDeviceWaterInfoBinding implements ViewBinding {
    public final android.widget.LinearLayout layoutCalibration;
    public final android.widget.LinearLayout layoutWaterTemperature;
    public final android.widget.TextView tvWaterTemperature;
    public final android.widget.ImageView ivChildLock;
    public final android.widget.ImageView ivHeating;
    public final android.widget.ImageView ivNightModel;
    public final android.widget.LinearLayout layoutFilter;
    public final android.widget.LinearLayout layoutWasteWater;
    public final android.widget.TextView tvCirculationMode;
    public final android.widget.TextView tvCleanWaterPercent;
    public final android.widget.TextView tvElectricity;
    public final android.widget.TextView tvFilterUseDays;
    public final android.widget.TextView tvWasteWater;
    /**
     * Root of the inflated tree, returned by getRoot; bind also passes it as contentLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Not a separate child: this is the same LinearLayout object as rootLayout.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Icons come from ViewIds.waterFirstIcon, deviceIcon, waterThirdIcon and waterFourthIcon, in
     * field order, as bind's first four lookups.
     */
    @NonNull
    public final ImageView firstIcon;

    /**
     * Bound from ViewIds.deviceIcon, the one icon id without the water prefix;
     * FragmentDeviceInfoBinding uses that id for its thirdIcon.
     */
    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ImageView fourthIcon;

    /**
     * Rows are found by waterFirstRow through waterFifthRow, right after the icons.
     */
    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final LinearLayout thirdRow;

    @NonNull
    public final LinearLayout fourthRow;

    @NonNull
    public final LinearLayout fifthRow;

    /**
     * The six TextViews, waterTitleText through waterHintText, are the last lookups in bind.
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

    /**
     * Besides storing the 15 resolved views and the root, the constructor runs thirteen
     * findViewById calls of its own, once; since those fields are final, views added to the tree
     * later are never picked up.
     */
    private FragmentDeviceWaterInfoBinding(
            @NonNull LinearLayout root,
            @NonNull LinearLayout contentLayout,
            @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon,
            @NonNull ImageView thirdIcon,
            @NonNull ImageView fourthIcon,
            @NonNull LinearLayout firstRow,
            @NonNull LinearLayout secondRow,
            @NonNull LinearLayout thirdRow,
            @NonNull LinearLayout fourthRow,
            @NonNull LinearLayout fifthRow,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView valueText,
            @NonNull TextView unitText,
            @NonNull TextView statusText,
            @NonNull TextView hintText) {
    // findViewById searches the root and all its descendants; a view of a different class under
    // one of these ids throws ClassCastException at the assignment.
    this.layoutCalibration = root.findViewById(R.id.layoutCalibration);
    this.layoutWaterTemperature = root.findViewById(R.id.layoutWaterTemperature);
    this.tvWaterTemperature = root.findViewById(R.id.tvWaterTemperature);
    this.ivChildLock = root.findViewById(R.id.ivChildLock);
    this.ivHeating = root.findViewById(R.id.ivHeating);
    this.ivNightModel = root.findViewById(R.id.ivNightModel);
    this.layoutFilter = root.findViewById(R.id.layoutFilter);
    this.layoutWasteWater = root.findViewById(R.id.layoutWasteWater);
    this.tvCirculationMode = root.findViewById(R.id.tvCirculationMode);
    this.tvCleanWaterPercent = root.findViewById(R.id.tvCleanWaterPercent);
    this.tvElectricity = root.findViewById(R.id.tvElectricity);
    this.tvFilterUseDays = root.findViewById(R.id.tvFilterUseDays);
    this.tvWasteWater = root.findViewById(R.id.tvWasteWater);
        // The remaining assignments only store what bind passed in, with no checks.
        this.rootLayout = root;
        this.contentLayout = contentLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.statusText = statusText;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentDeviceWaterInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching while parent still provides layout
        // parameters; attaching is left to the addView below when attachToParent is true.
        View root = inflater.inflate(AppResourceIds.fragmentDeviceWaterInfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Chains the 15 lookups as nested null checks; id is updated before each lookup, so after the
     * chain breaks it names the view that was missing.
     */
    @NonNull
    public static FragmentDeviceWaterInfoBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when all children exist.
        LinearLayout root = (LinearLayout) rootView;
        // holds the id of the view being looked up, so a missing one is named in the error
        int id = ViewIds.waterFirstIcon;
        // findChildViewById searches below rootView; null here skips every deeper branch and falls
        // to the error path.
        ImageView firstIconView = ViewBindings.findChildViewById(rootView, id);
        if (firstIconView != null) {
            id = ViewIds.deviceIcon;
            ImageView secondIconView = ViewBindings.findChildViewById(rootView, id);
            if (secondIconView != null) {
                id = ViewIds.waterThirdIcon;
                ImageView thirdIconView = ViewBindings.findChildViewById(rootView, id);
                if (thirdIconView != null) {
                    id = ViewIds.waterFourthIcon;
                    ImageView fourthIconView = ViewBindings.findChildViewById(rootView, id);
                    if (fourthIconView != null) {
                        // Rows are checked after all four icons, so a missing row is reported only
                        // once the icons have been found.
                        id = ViewIds.waterFirstRow;
                        LinearLayout firstRowView = ViewBindings.findChildViewById(rootView, id);
                        if (firstRowView != null) {
                            id = ViewIds.waterSecondRow;
                            LinearLayout secondRowView = ViewBindings.findChildViewById(rootView, id);
                            if (secondRowView != null) {
                                id = ViewIds.waterThirdRow;
                                LinearLayout thirdRowView = ViewBindings.findChildViewById(rootView, id);
                                if (thirdRowView != null) {
                                    id = ViewIds.waterFourthRow;
                                    LinearLayout fourthRowView = ViewBindings.findChildViewById(rootView, id);
                                    if (fourthRowView != null) {
                                        id = ViewIds.waterFifthRow;
                                        LinearLayout fifthRowView = ViewBindings.findChildViewById(rootView, id);
                                        if (fifthRowView != null) {
                                            id = ViewIds.waterTitleText;
                                            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                                            if (titleTextView != null) {
                                                id = ViewIds.waterSubtitleText;
                                                TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
                                                if (subtitleTextView != null) {
                                                    id = ViewIds.waterValueText;
                                                    TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
                                                    if (valueTextView != null) {
                                                        id = ViewIds.waterUnitText;
                                                        TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
                                                        if (unitTextView != null) {
                                                            id = ViewIds.waterStatusText;
                                                            TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
                                                            if (statusTextView != null) {
                                                                id = ViewIds.waterHintText;
                                                                TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
                                                                if (hintTextView != null) {
                                                                    // Reached only with all 15 views found; root goes
                                                                    // into both root and contentLayout, and the
                                                                    // constructor then performs its thirteen extra
                                                                    // lookups.
                                                                    return new FragmentDeviceWaterInfoBinding(root, root, firstIconView, secondIconView, thirdIconView, fourthIconView, firstRowView, secondRowView, thirdRowView, fourthRowView, fifthRowView, titleTextView, subtitleTextView, valueTextView, unitTextView, statusTextView, hintTextView);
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
        // Example: if the four icons and waterFirstRow exist but waterSecondRow does not, id is
        // waterSecondRow here and the message ends with its package:type/entry resource name.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        ErrorReporter2.report(msg);
        // Null is returned after the report; no exception leaves this path unless getResourceName
        // cannot name the id.
        return null;
    }
}
