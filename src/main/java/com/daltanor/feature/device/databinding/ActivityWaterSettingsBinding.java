/*
 * Gives typed access to thirty-six required child views of the water settings layout, whose root
 * is a ScrollView. inflate builds the tree from the layout resource and passes it to bind. bind
 * resolves every child by resource id in the same order as the fields are declared and reports the
 * name of the first id it cannot find, then returns null. The holder is constructed only after all
 * thirty-six lookups succeed, so no field on an instance is ever null, though callers must still
 * check for a null binding. Several fields take their views from ids whose names differ from the
 * field names.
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

import unnamed.ErrorReporter2;
import unnamed.AppResourceIds;
import unnamed.ResourceIds2;

/**
 * ViewBinding for layout {@code activity_water_settings}.
 *
 * <p>{@link #bind} reports a missing required view through {@link ErrorReporter2} and
 * returns {@code null}.
 */
public final class ActivityWaterSettingsBinding implements ViewBinding {
    public final Button saveButton;
    public final LinearLayout headerLayout;
    public final FrameLayout overlayFrame;
    /**
     * Five ImageView fields. soundIcon is filled from the id named imageView, unlike the other
     * four, which use ids named like their fields.
     */
    public final ImageView wifiIcon;
    public final ImageView bluetoothIcon;
    public final ImageView locationIcon;
    public final ImageView soundIcon;
    public final ImageView vibrateIcon;
    /**
     * Thirteen RelativeLayout rows. Sharing one type, they cannot be told apart by the compiler,
     * so a transposed argument in the constructor call would silently bind one row's view to
     * another row's field.
     */
    public final RelativeLayout notifyRow;
    public final RelativeLayout soundRow;
    public final RelativeLayout languageRow;
    public final RelativeLayout unitRow;
    public final RelativeLayout timeRow;
    public final RelativeLayout dateRow;
    public final RelativeLayout brightnessRow;
    public final RelativeLayout sleepRow;
    public final RelativeLayout resetRow;
    public final RelativeLayout aboutRow;
    public final RelativeLayout privacyRow;
    public final RelativeLayout helpRow;
    public final RelativeLayout feedbackRow;
    /**
     * Eight CheckBox fields, open to the same silent transposition risk as the rows because they
     * share a type.
     */
    public final CheckBox autoCheck;
    public final CheckBox notifyCheck;
    public final CheckBox soundCheck;
    public final CheckBox vibrateCheck;
    public final CheckBox lightCheck;
    public final CheckBox heatCheck;
    public final CheckBox alarmCheck;
    public final CheckBox scheduleCheck;
    /**
     * Seven TextView fields. titleText and subtitleText are filled from the ids settingsTitleText
     * and settingsSubtitleText; the other five use ids named like the fields.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView summaryText;
    public final TextView statusText;
    public final TextView labelText;
    public final TextView footerText;
    /**
     * Root of the bound tree, set from the view given to bind cast to ScrollView. A root of any
     * other type throws ClassCastException at that cast instead of returning null.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * Private, and called only from the end of bind, after every lookup has produced a view. It
     * takes thirty-seven positional parameters, the root first and then the children in field
     * order, and several runs share a type.
     */
    private ActivityWaterSettingsBinding(@NonNull ScrollView rootView,
        @NonNull Button saveButton,
        @NonNull LinearLayout headerLayout,
        @NonNull FrameLayout overlayFrame,
        @NonNull ImageView wifiIcon,
        @NonNull ImageView bluetoothIcon,
        @NonNull ImageView locationIcon,
        @NonNull ImageView soundIcon,
        @NonNull ImageView vibrateIcon,
        @NonNull RelativeLayout notifyRow,
        @NonNull RelativeLayout soundRow,
        @NonNull RelativeLayout languageRow,
        @NonNull RelativeLayout unitRow,
        @NonNull RelativeLayout timeRow,
        @NonNull RelativeLayout dateRow,
        @NonNull RelativeLayout brightnessRow,
        @NonNull RelativeLayout sleepRow,
        @NonNull RelativeLayout resetRow,
        @NonNull RelativeLayout aboutRow,
        @NonNull RelativeLayout privacyRow,
        @NonNull RelativeLayout helpRow,
        @NonNull RelativeLayout feedbackRow,
        @NonNull CheckBox autoCheck,
        @NonNull CheckBox notifyCheck,
        @NonNull CheckBox soundCheck,
        @NonNull CheckBox vibrateCheck,
        @NonNull CheckBox lightCheck,
        @NonNull CheckBox heatCheck,
        @NonNull CheckBox alarmCheck,
        @NonNull CheckBox scheduleCheck,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText,
        @NonNull TextView valueText,
        @NonNull TextView summaryText,
        @NonNull TextView statusText,
        @NonNull TextView labelText,
        @NonNull TextView footerText) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.headerLayout = headerLayout;
        this.overlayFrame = overlayFrame;
        this.wifiIcon = wifiIcon;
        this.bluetoothIcon = bluetoothIcon;
        this.locationIcon = locationIcon;
        this.soundIcon = soundIcon;
        this.vibrateIcon = vibrateIcon;
        this.notifyRow = notifyRow;
        this.soundRow = soundRow;
        this.languageRow = languageRow;
        this.unitRow = unitRow;
        this.timeRow = timeRow;
        this.dateRow = dateRow;
        this.brightnessRow = brightnessRow;
        this.sleepRow = sleepRow;
        this.resetRow = resetRow;
        this.aboutRow = aboutRow;
        this.privacyRow = privacyRow;
        this.helpRow = helpRow;
        this.feedbackRow = feedbackRow;
        this.autoCheck = autoCheck;
        this.notifyCheck = notifyCheck;
        this.soundCheck = soundCheck;
        this.vibrateCheck = vibrateCheck;
        this.lightCheck = lightCheck;
        this.heatCheck = heatCheck;
        this.alarmCheck = alarmCheck;
        this.scheduleCheck = scheduleCheck;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.summaryText = summaryText;
        this.statusText = statusText;
        this.labelText = labelText;
        this.footerText = footerText;
    }

    /**
     * Narrows the return type to ScrollView, so callers get the concrete root without casting.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attaching, so the returned root is detached and receives no layout
     * parameters from a parent.
     */
    @Nullable
    public static ActivityWaterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always receives false, so the layout is never attached during inflation.
     * Attaching is done afterwards by addView only when attachToParent is true, which makes a
     * non-null parent a requirement in that case.
     */
    @Nullable
    public static ActivityWaterSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        View root = inflater.inflate(AppResourceIds.activityWaterSettings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Nullable
    public static ActivityWaterSettingsBinding bind(@NonNull View rootView) {
        // A single id variable is reassigned before each lookup so that the error message resolves
        // the name of the id that just failed. Lookups follow field order, and the first failure
        // returns null without examining any later id.
        int id = ResourceIds2.saveButton;
        Button saveButton = ViewBindings.findChildViewById(rootView, id);
        if (saveButton == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.headerLayout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.overlayFrame;
        FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
        if (overlayFrame == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.wifiIcon;
        ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
        if (wifiIcon == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.bluetoothIcon;
        ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
        if (bluetoothIcon == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.locationIcon;
        ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
        if (locationIcon == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // soundIcon is looked up with ResourceIds2.imageView. A layout that renames that id breaks
        // this lookup, and the rows and checks after it are then never reached.
        id = ResourceIds2.imageView;
        ImageView soundIcon = ViewBindings.findChildViewById(rootView, id);
        if (soundIcon == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.vibrateIcon;
        ImageView vibrateIcon = ViewBindings.findChildViewById(rootView, id);
        if (vibrateIcon == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // The thirteen row lookups run in field order. For example, if timeRow is absent, its name
        // is reported and null is returned without looking for dateRow through feedbackRow.
        id = ResourceIds2.notifyRow;
        RelativeLayout notifyRow = ViewBindings.findChildViewById(rootView, id);
        if (notifyRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.soundRow;
        RelativeLayout soundRow = ViewBindings.findChildViewById(rootView, id);
        if (soundRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.languageRow;
        RelativeLayout languageRow = ViewBindings.findChildViewById(rootView, id);
        if (languageRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.unitRow;
        RelativeLayout unitRow = ViewBindings.findChildViewById(rootView, id);
        if (unitRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.timeRow;
        RelativeLayout timeRow = ViewBindings.findChildViewById(rootView, id);
        if (timeRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.dateRow;
        RelativeLayout dateRow = ViewBindings.findChildViewById(rootView, id);
        if (dateRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.brightnessRow;
        RelativeLayout brightnessRow = ViewBindings.findChildViewById(rootView, id);
        if (brightnessRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.sleepRow;
        RelativeLayout sleepRow = ViewBindings.findChildViewById(rootView, id);
        if (sleepRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.resetRow;
        RelativeLayout resetRow = ViewBindings.findChildViewById(rootView, id);
        if (resetRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.aboutRow;
        RelativeLayout aboutRow = ViewBindings.findChildViewById(rootView, id);
        if (aboutRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.privacyRow;
        RelativeLayout privacyRow = ViewBindings.findChildViewById(rootView, id);
        if (privacyRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.helpRow;
        RelativeLayout helpRow = ViewBindings.findChildViewById(rootView, id);
        if (helpRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.feedbackRow;
        RelativeLayout feedbackRow = ViewBindings.findChildViewById(rootView, id);
        if (feedbackRow == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // CheckBox lookups begin only once the header, frame, icons and all thirteen rows have
        // been found. A failure here still yields null, with no partial binding kept.
        id = ResourceIds2.autoCheck;
        CheckBox autoCheck = ViewBindings.findChildViewById(rootView, id);
        if (autoCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.notifyCheck;
        CheckBox notifyCheck = ViewBindings.findChildViewById(rootView, id);
        if (notifyCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.soundCheck;
        CheckBox soundCheck = ViewBindings.findChildViewById(rootView, id);
        if (soundCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.vibrateCheck;
        CheckBox vibrateCheck = ViewBindings.findChildViewById(rootView, id);
        if (vibrateCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.lightCheck;
        CheckBox lightCheck = ViewBindings.findChildViewById(rootView, id);
        if (lightCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.heatCheck;
        CheckBox heatCheck = ViewBindings.findChildViewById(rootView, id);
        if (heatCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.alarmCheck;
        CheckBox alarmCheck = ViewBindings.findChildViewById(rootView, id);
        if (alarmCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.scheduleCheck;
        CheckBox scheduleCheck = ViewBindings.findChildViewById(rootView, id);
        if (scheduleCheck == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // titleText comes from settingsTitleText, an id distinct from the titleText id that the
        // guide bindings use.
        id = ResourceIds2.settingsTitleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // subtitleText likewise comes from settingsSubtitleText rather than from the subtitleText
        // id.
        id = ResourceIds2.settingsSubtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.valueText;
        TextView valueText = ViewBindings.findChildViewById(rootView, id);
        if (valueText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.summaryText;
        TextView summaryText = ViewBindings.findChildViewById(rootView, id);
        if (summaryText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.statusText;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        id = ResourceIds2.labelText;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // footerText is the last of the thirty-six lookups, so construction below is reached only
        // if this one also succeeds.
        id = ResourceIds2.footerText;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            ErrorReporter2.report("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
            return null;
        }
        // The arguments are positional and must follow the constructor's parameter order exactly.
        // A reordering among the rows, checks or texts still compiles but binds views to the wrong
        // fields.
        return new ActivityWaterSettingsBinding((ScrollView) rootView, saveButton, headerLayout,
            overlayFrame, wifiIcon, bluetoothIcon, locationIcon, soundIcon, vibrateIcon, notifyRow,
            soundRow, languageRow, unitRow, timeRow, dateRow, brightnessRow, sleepRow, resetRow,
            aboutRow, privacyRow, helpRow, feedbackRow, autoCheck, notifyCheck, soundCheck,
            vibrateCheck, lightCheck, heatCheck, alarmCheck, scheduleCheck, titleText, subtitleText,
            valueText, summaryText, statusText, labelText, footerText);
    }
}
