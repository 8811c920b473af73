/*
 * Holds typed references to the views of the device video-settings layout, whose root is a
 * ScrollView. The one-argument inflate delegates to the three-argument inflate, which inflates
 * AppResourceIds.activityDeviceDetailVideoSettings and passes the root to bind. bind looks up 41
 * required children in a fixed order: buttons, container, divider and preview frame first, then
 * icons, rows, check boxes and value texts. When all are present, it builds an instance through
 * the private constructor. When one is missing, it reports that first missing id and returns null.
 * The fields are final and are assigned only by the constructor.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * The fields group per setting. Quality, resolution, bitrate, frame rate, rotate, flip and night
 * mode each have a row, an icon and a value text. Audio has a row, a check box and a value. Motion
 * has a row and a check box, and timestamp has a row and a value. The other eight rows are bound
 * alone.
 */
public final class ActivityDeviceDetailVideoSettingsBinding implements ViewBinding {
    /**
     * The layout root, cast to ScrollView in bind and returned by getRoot.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * Audio is the only setting bound with a row, a check box and a value text together; bind
     * requires all three.
     */
    @NonNull
    public final CheckBox audioCheckBox;

    @NonNull
    public final RelativeLayout audioRow;

    @NonNull
    public final TextView audioValue;

    /**
     * One of eight rows (alarm, osd, privacy, record, schedule, storage, time, watermark) that
     * have no icon, value or check box field here; only the row container is bound.
     */
    @NonNull
    public final RelativeLayout alarmRow;

    @NonNull
    public final RelativeLayout bitrateRow;

    @NonNull
    public final ImageView bitrateIcon;

    @NonNull
    public final TextView bitrateValue;

    /**
     * Bound from ResourceIds2.videoSettingsButton, so this field's name does not match its id.
     * cancelButton is the other Button, and bind looks it up first.
     */
    @NonNull
    public final Button button;

    @NonNull
    public final Button cancelButton;

    /**
     * Bound from ResourceIds2.settingsDivider, not from an id named divider.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout flipRow;

    @NonNull
    public final ImageView flipIcon;

    @NonNull
    public final TextView flipValue;

    @NonNull
    public final RelativeLayout frameRateRow;

    @NonNull
    public final ImageView frameRateIcon;

    @NonNull
    public final TextView frameRateValue;

    @NonNull
    public final RelativeLayout motionRow;

    @NonNull
    public final CheckBox motionCheckBox;

    @NonNull
    public final RelativeLayout nightModeRow;

    @NonNull
    public final ImageView nightModeIcon;

    @NonNull
    public final TextView nightModeValue;

    @NonNull
    public final RelativeLayout osdRow;

    /**
     * The only FrameLayout in this binding; bind looks it up right after the divider and before
     * any icon.
     */
    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final RelativeLayout privacyRow;

    @NonNull
    public final RelativeLayout qualityRow;

    @NonNull
    public final ImageView qualityIcon;

    @NonNull
    public final TextView qualityValue;

    @NonNull
    public final RelativeLayout resolutionRow;

    @NonNull
    public final ImageView resolutionIcon;

    @NonNull
    public final TextView resolutionValue;

    @NonNull
    public final RelativeLayout recordRow;

    @NonNull
    public final RelativeLayout rotateRow;

    /**
     * Found under the id ResourceIds2.icon rather than an id named for rotation, unlike the other
     * six setting icons. The connect-failure binding uses the same id constant for its status
     * icon.
     */
    @NonNull
    public final ImageView rotateIcon;

    @NonNull
    public final TextView rotateValue;

    @NonNull
    public final RelativeLayout scheduleRow;

    /**
     * The single LinearLayout bound here; bind looks it up third, after both buttons.
     */
    @NonNull
    public final LinearLayout settingsContainer;

    @NonNull
    public final RelativeLayout storageRow;

    @NonNull
    public final RelativeLayout timestampRow;

    /**
     * Timestamp has a value text but no icon. This is the last view bind looks up, so its id is
     * reported only when all 40 other children were found.
     */
    @NonNull
    public final TextView timestampValue;

    @NonNull
    public final RelativeLayout timeRow;

    @NonNull
    public final RelativeLayout watermarkRow;

    /**
     * Takes all 42 views by position, with parameters in an order that differs from bind's lookup
     * order, so the call in bind must match this list exactly. Many parameters share a type:
     * eighteen RelativeLayouts, nine TextViews and seven ImageViews. A swapped pair of the same
     * type therefore compiles and silently binds a field to the wrong view.
     */
    private ActivityDeviceDetailVideoSettingsBinding(@NonNull ScrollView rootView,
            @NonNull CheckBox audioCheckBox, @NonNull RelativeLayout audioRow, @NonNull TextView audioValue,
            @NonNull RelativeLayout alarmRow, @NonNull RelativeLayout bitrateRow, @NonNull ImageView bitrateIcon,
            @NonNull TextView bitrateValue, @NonNull Button button, @NonNull Button cancelButton,
            @NonNull View divider, @NonNull RelativeLayout flipRow, @NonNull ImageView flipIcon,
            @NonNull TextView flipValue, @NonNull RelativeLayout frameRateRow, @NonNull ImageView frameRateIcon,
            @NonNull TextView frameRateValue, @NonNull RelativeLayout motionRow, @NonNull CheckBox motionCheckBox,
            @NonNull RelativeLayout nightModeRow, @NonNull ImageView nightModeIcon, @NonNull TextView nightModeValue,
            @NonNull RelativeLayout osdRow, @NonNull FrameLayout previewFrame, @NonNull RelativeLayout privacyRow,
            @NonNull RelativeLayout qualityRow, @NonNull ImageView qualityIcon, @NonNull TextView qualityValue,
            @NonNull RelativeLayout resolutionRow, @NonNull ImageView resolutionIcon,
            @NonNull TextView resolutionValue, @NonNull RelativeLayout recordRow, @NonNull RelativeLayout rotateRow,
            @NonNull ImageView rotateIcon, @NonNull TextView rotateValue, @NonNull RelativeLayout scheduleRow,
            @NonNull LinearLayout settingsContainer, @NonNull RelativeLayout storageRow,
            @NonNull RelativeLayout timestampRow, @NonNull TextView timestampValue, @NonNull RelativeLayout timeRow,
            @NonNull RelativeLayout watermarkRow) {
        this.rootView = rootView;
        this.audioCheckBox = audioCheckBox;
        this.audioRow = audioRow;
        this.audioValue = audioValue;
        this.alarmRow = alarmRow;
        this.bitrateRow = bitrateRow;
        this.bitrateIcon = bitrateIcon;
        this.bitrateValue = bitrateValue;
        this.button = button;
        this.cancelButton = cancelButton;
        this.divider = divider;
        this.flipRow = flipRow;
        this.flipIcon = flipIcon;
        this.flipValue = flipValue;
        this.frameRateRow = frameRateRow;
        this.frameRateIcon = frameRateIcon;
        this.frameRateValue = frameRateValue;
        this.motionRow = motionRow;
        this.motionCheckBox = motionCheckBox;
        this.nightModeRow = nightModeRow;
        this.nightModeIcon = nightModeIcon;
        this.nightModeValue = nightModeValue;
        this.osdRow = osdRow;
        this.previewFrame = previewFrame;
        this.privacyRow = privacyRow;
        this.qualityRow = qualityRow;
        this.qualityIcon = qualityIcon;
        this.qualityValue = qualityValue;
        this.resolutionRow = resolutionRow;
        this.resolutionIcon = resolutionIcon;
        this.resolutionValue = resolutionValue;
        this.recordRow = recordRow;
        this.rotateRow = rotateRow;
        this.rotateIcon = rotateIcon;
        this.rotateValue = rotateValue;
        this.scheduleRow = scheduleRow;
        this.settingsContainer = settingsContainer;
        this.storageRow = storageRow;
        this.timestampRow = timestampRow;
        this.timestampValue = timestampValue;
        this.timeRow = timeRow;
        this.watermarkRow = watermarkRow;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Satisfies ViewBinding by returning the ScrollView root, which callers use as the content
        // or child view.
        return rootView;
    }

    public static ActivityDeviceDetailVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it.
     */
    public static ActivityDeviceDetailVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent is used only to create layout params. Attaching is done by
        // the addView call below, so bind sees the same root whether or not it is attached.
        View root = inflater.inflate(AppResourceIds.activityDeviceDetailVideoSettings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id, then breaks out of the labelled block on null. The reported
     * name is therefore always that of the first missing child in this order, even when several
     * are missing. For example, if the settings container and the preview frame are both absent,
     * only ResourceIds2.settingsContainer is reported.
     */
    public static ActivityDeviceDetailVideoSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups start with the buttons. If both buttons were absent, only the cancel
            // button's id would be reported, because the first break ends the search.
            id = ResourceIds2.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ResourceIds2.videoSettingsButton;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds2.settingsContainer;
            LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break missingId;
            }

            id = ResourceIds2.settingsDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds2.previewFrame;
            FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
            if (previewFrame == null) {
                break missingId;
            }

            // The seven setting icons are looked up in the order quality, resolution, bitrate,
            // frame rate, rotate, flip, night mode. The rows and value texts below repeat this
            // same order.
            id = ResourceIds2.qualityIcon;
            ImageView qualityIcon = ViewBindings.findChildViewById(rootView, id);
            if (qualityIcon == null) {
                break missingId;
            }

            id = ResourceIds2.resolutionIcon;
            ImageView resolutionIcon = ViewBindings.findChildViewById(rootView, id);
            if (resolutionIcon == null) {
                break missingId;
            }

            id = ResourceIds2.bitrateIcon;
            ImageView bitrateIcon = ViewBindings.findChildViewById(rootView, id);
            if (bitrateIcon == null) {
                break missingId;
            }

            id = ResourceIds2.frameRateIcon;
            ImageView frameRateIcon = ViewBindings.findChildViewById(rootView, id);
            if (frameRateIcon == null) {
                break missingId;
            }

            id = ResourceIds2.icon;
            ImageView rotateIcon = ViewBindings.findChildViewById(rootView, id);
            if (rotateIcon == null) {
                break missingId;
            }

            id = ResourceIds2.flipIcon;
            ImageView flipIcon = ViewBindings.findChildViewById(rootView, id);
            if (flipIcon == null) {
                break missingId;
            }

            id = ResourceIds2.nightModeIcon;
            ImageView nightModeIcon = ViewBindings.findChildViewById(rootView, id);
            if (nightModeIcon == null) {
                break missingId;
            }

            // Rows follow all icons. After the seven icon-bearing settings come audio, timestamp,
            // watermark, osd, motion, alarm, record, storage, time, schedule and privacy.
            id = ResourceIds2.qualityRow;
            RelativeLayout qualityRow = ViewBindings.findChildViewById(rootView, id);
            if (qualityRow == null) {
                break missingId;
            }

            id = ResourceIds2.resolutionRow;
            RelativeLayout resolutionRow = ViewBindings.findChildViewById(rootView, id);
            if (resolutionRow == null) {
                break missingId;
            }

            id = ResourceIds2.bitrateRow;
            RelativeLayout bitrateRow = ViewBindings.findChildViewById(rootView, id);
            if (bitrateRow == null) {
                break missingId;
            }

            id = ResourceIds2.frameRateRow;
            RelativeLayout frameRateRow = ViewBindings.findChildViewById(rootView, id);
            if (frameRateRow == null) {
                break missingId;
            }

            id = ResourceIds2.rotateRow;
            RelativeLayout rotateRow = ViewBindings.findChildViewById(rootView, id);
            if (rotateRow == null) {
                break missingId;
            }

            id = ResourceIds2.flipRow;
            RelativeLayout flipRow = ViewBindings.findChildViewById(rootView, id);
            if (flipRow == null) {
                break missingId;
            }

            id = ResourceIds2.nightModeRow;
            RelativeLayout nightModeRow = ViewBindings.findChildViewById(rootView, id);
            if (nightModeRow == null) {
                break missingId;
            }

            id = ResourceIds2.audioRow;
            RelativeLayout audioRow = ViewBindings.findChildViewById(rootView, id);
            if (audioRow == null) {
                break missingId;
            }

            id = ResourceIds2.timestampRow;
            RelativeLayout timestampRow = ViewBindings.findChildViewById(rootView, id);
            if (timestampRow == null) {
                break missingId;
            }

            id = ResourceIds2.watermarkRow;
            RelativeLayout watermarkRow = ViewBindings.findChildViewById(rootView, id);
            if (watermarkRow == null) {
                break missingId;
            }

            id = ResourceIds2.osdRow;
            RelativeLayout osdRow = ViewBindings.findChildViewById(rootView, id);
            if (osdRow == null) {
                break missingId;
            }

            id = ResourceIds2.motionRow;
            RelativeLayout motionRow = ViewBindings.findChildViewById(rootView, id);
            if (motionRow == null) {
                break missingId;
            }

            id = ResourceIds2.alarmRow;
            RelativeLayout alarmRow = ViewBindings.findChildViewById(rootView, id);
            if (alarmRow == null) {
                break missingId;
            }

            id = ResourceIds2.recordRow;
            RelativeLayout recordRow = ViewBindings.findChildViewById(rootView, id);
            if (recordRow == null) {
                break missingId;
            }

            id = ResourceIds2.storageRow;
            RelativeLayout storageRow = ViewBindings.findChildViewById(rootView, id);
            if (storageRow == null) {
                break missingId;
            }

            id = ResourceIds2.timeRow;
            RelativeLayout timeRow = ViewBindings.findChildViewById(rootView, id);
            if (timeRow == null) {
                break missingId;
            }

            id = ResourceIds2.scheduleRow;
            RelativeLayout scheduleRow = ViewBindings.findChildViewById(rootView, id);
            if (scheduleRow == null) {
                break missingId;
            }

            id = ResourceIds2.privacyRow;
            RelativeLayout privacyRow = ViewBindings.findChildViewById(rootView, id);
            if (privacyRow == null) {
                break missingId;
            }

            // Only audio and motion have check boxes bound. They are checked after all 18 rows, so
            // a missing check box is reported only when every row was found.
            id = ResourceIds2.audioCheckBox;
            CheckBox audioCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (audioCheckBox == null) {
                break missingId;
            }

            id = ResourceIds2.motionCheckBox;
            CheckBox motionCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (motionCheckBox == null) {
                break missingId;
            }

            // The nine value texts come last: the seven icon-bearing settings, then audio, then
            // timestamp.
            id = ResourceIds2.qualityValue;
            TextView qualityValue = ViewBindings.findChildViewById(rootView, id);
            if (qualityValue == null) {
                break missingId;
            }

            id = ResourceIds2.resolutionValue;
            TextView resolutionValue = ViewBindings.findChildViewById(rootView, id);
            if (resolutionValue == null) {
                break missingId;
            }

            id = ResourceIds2.bitrateValue;
            TextView bitrateValue = ViewBindings.findChildViewById(rootView, id);
            if (bitrateValue == null) {
                break missingId;
            }

            id = ResourceIds2.frameRateValue;
            TextView frameRateValue = ViewBindings.findChildViewById(rootView, id);
            if (frameRateValue == null) {
                break missingId;
            }

            id = ResourceIds2.rotateValue;
            TextView rotateValue = ViewBindings.findChildViewById(rootView, id);
            if (rotateValue == null) {
                break missingId;
            }

            id = ResourceIds2.flipValue;
            TextView flipValue = ViewBindings.findChildViewById(rootView, id);
            if (flipValue == null) {
                break missingId;
            }

            id = ResourceIds2.nightModeValue;
            TextView nightModeValue = ViewBindings.findChildViewById(rootView, id);
            if (nightModeValue == null) {
                break missingId;
            }

            id = ResourceIds2.audioValue;
            TextView audioValue = ViewBindings.findChildViewById(rootView, id);
            if (audioValue == null) {
                break missingId;
            }

            id = ResourceIds2.timestampValue;
            TextView timestampValue = ViewBindings.findChildViewById(rootView, id);
            if (timestampValue == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ScrollView. Any other root type throws
            // ClassCastException here instead of reaching the missing-view report.
            return new ActivityDeviceDetailVideoSettingsBinding((ScrollView) rootView, audioCheckBox, audioRow,
                    audioValue, alarmRow, bitrateRow, bitrateIcon, bitrateValue, button, cancelButton, divider,
                    flipRow, flipIcon, flipValue, frameRateRow, frameRateIcon, frameRateValue, motionRow,
                    motionCheckBox, nightModeRow, nightModeIcon, nightModeValue, osdRow, previewFrame, privacyRow,
                    qualityRow, qualityIcon, qualityValue, resolutionRow, resolutionIcon, resolutionValue,
                    recordRow, rotateRow, rotateIcon, rotateValue, scheduleRow, settingsContainer, storageRow,
                    timestampRow, timestampValue, timeRow, watermarkRow);
        }
        // Reached when a required child view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name from getResourceName. After reporting, bind
        // returns null, so both inflate methods can also return null and callers must check for
        // it.
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
