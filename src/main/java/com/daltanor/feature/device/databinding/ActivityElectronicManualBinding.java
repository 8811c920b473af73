/*
 * Binds a LinearLayout root and four required children: a RecyclerView, two RelativeLayouts and a
 * CheckBox. bind() checks each of them by id, and on the first missing one it reports the resource
 * name through ErrorReporter2 and returns null. The constructor also fills four more public fields
 * through rootView.findViewById with R.id values, and those are never checked. As a result, a
 * successful binding can still hold nulls in btnRecord, ivBack, rvAudioList and
 * switchAutoPetSummon.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;
import unnamed.AppResourceIds;

public final class ActivityElectronicManualBinding implements ViewBinding {
    public final android.widget.Button btnRecord;
    public final android.widget.ImageView ivBack;
    public final androidx.recyclerview.widget.RecyclerView rvAudioList;
    public final android.widget.CheckBox switchAutoPetSummon;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RecyclerView electronicManualRc;
    @NonNull
    public final RelativeLayout microCleansingPen;
    @NonNull
    public final RelativeLayout uvSterilizer;
    @NonNull
    public final CheckBox cbElectronicFilter;

    private ActivityElectronicManualBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView electronicManualRc,
            @NonNull RelativeLayout microCleansingPen,
            @NonNull RelativeLayout uvSterilizer,
            @NonNull CheckBox cbElectronicFilter) {
    // Runs before this.rootView is assigned, so it uses the constructor parameter. It looks up ids
    // from R.id rather than ResourceIds2, and View.findViewById also matches the root itself,
    // unlike the child search used in bind().
    this.btnRecord = rootView.findViewById(R.id.btnRecord);
    this.ivBack = rootView.findViewById(R.id.ivBack);
    this.rvAudioList = rootView.findViewById(R.id.rvAudioList);
    this.switchAutoPetSummon = rootView.findViewById(R.id.switchAutoPetSummon);
        this.rootView = rootView;
        this.electronicManualRc = electronicManualRc;
        this.microCleansingPen = microCleansingPen;
        this.uvSterilizer = uvSterilizer;
        this.cbElectronicFilter = cbElectronicFilter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @Nullable
    public static ActivityElectronicManualBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Nullable
    public static ActivityElectronicManualBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false gives the root parent-derived LayoutParams but keeps the
        // inflated view as the return value. A true attachToParent with a null parent throws at
        // addView.
        View root = inflater.inflate(AppResourceIds.activityElectronicManual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only the four constructor-parameter views are required here. Their lookups stop at the first
     * one missing, so the earliest absent id in this order is the one named in the report.
     */
    @Nullable
    public static ActivityElectronicManualBinding bind(
            @NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.electronicManualRc;
            RecyclerView electronicManualRc = ViewBindings.findChildViewById(rootView, id);
            if (electronicManualRc == null) {
                break missingId;
            }

            id = ResourceIds2.microCleansingPen;
            RelativeLayout microCleansingPen = ViewBindings.findChildViewById(rootView, id);
            if (microCleansingPen == null) {
                break missingId;
            }

            id = ResourceIds2.uvSterilizer;
            RelativeLayout uvSterilizer = ViewBindings.findChildViewById(rootView, id);
            if (uvSterilizer == null) {
                break missingId;
            }

            id = ResourceIds2.cbElectronicFilter;
            CheckBox cbElectronicFilter = ViewBindings.findChildViewById(rootView, id);
            if (cbElectronicFilter == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout. The other four
            // views are looked up inside the constructor during this call.
            return new ActivityElectronicManualBinding((LinearLayout) rootView, electronicManualRc,
                    microCleansingPen, uvSterilizer, cbElectronicFilter);
        }
        // Reached only through a break. id then holds the id of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
