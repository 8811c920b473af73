/*
 * Inflates the water device upgrade layout and looks up its views once by id into final fields.
 * The root must be a LinearLayout because bind casts it. The field views come from unchecked
 * findViewById calls, so an id missing from the layout leaves that field null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daltanor.feature.device.R;

/** ViewBinding for layout {@code activity_water_device_upgrade} (WaterDeviceUpgradeActivity). */
public final class ActivityWaterDeviceUpgradeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout progressLayout;
    public final LinearLayout upToDateLayout;
    public final LinearLayout updateLayout;
    public final LinearLayout failedLayout;
    public final TextView progressText;
    public final Button confirmButton;

    private ActivityWaterDeviceUpgradeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        progressLayout = rootView.findViewById(R.id.progressLayout);
        upToDateLayout = rootView.findViewById(R.id.upToDateLayout);
        updateLayout = rootView.findViewById(R.id.updateLayout);
        failedLayout = rootView.findViewById(R.id.failedLayout);
        progressText = rootView.findViewById(R.id.progressText);
        confirmButton = rootView.findViewById(R.id.confirmButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWaterDeviceUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWaterDeviceUpgradeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build layout parameters, and the root is added to it
        // explicitly afterwards. So the parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_water_device_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWaterDeviceUpgradeBinding bind(@NonNull View rootView) {
        return new ActivityWaterDeviceUpgradeBinding((LinearLayout) rootView);
    }
}
