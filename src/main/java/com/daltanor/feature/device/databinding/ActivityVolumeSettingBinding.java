/*
 * Binds the volume settings layout. inflate creates the layout from its resource and passes the
 * root to bind, which looks up by id the min and max labels, the volume row and its seek bar, the
 * mute and vibrate rows and a value label. bind builds an instance exposing those views as public
 * fields only when every lookup succeeds. At the first missing id it reports the resource name
 * through ErrorReporter2 and returns null.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityVolumeSettingBinding implements ViewBinding {
    /**
     * Not looked up by id: this is rootView from bind cast to LinearLayout, so a layout whose root
     * is another type throws ClassCastException there.
     */
    public final LinearLayout rootLayout;
    public final TextView minVolumeText;

    public final TextView maxVolumeText;

    public final RelativeLayout volumeRow;

    /**
     * This class sets none of the seek bar's range, progress or listener; it only finds it and
     * stores it.
     */
    public final SeekBar volumeSeekBar;

    public final RelativeLayout muteRow;

    public final RelativeLayout vibrateRow;

    public final TextView valueText;
    private ActivityVolumeSettingBinding(LinearLayout rootLayout, TextView minVolumeText,
                                         TextView maxVolumeText, RelativeLayout volumeRow,
                                         SeekBar volumeSeekBar, RelativeLayout muteRow,
                                         RelativeLayout vibrateRow, TextView valueText) {
        this.rootLayout = rootLayout;
        this.minVolumeText = minVolumeText;
        this.maxVolumeText = maxVolumeText;
        this.volumeRow = volumeRow;
        this.volumeSeekBar = volumeSeekBar;
        this.muteRow = muteRow;
        this.vibrateRow = vibrateRow;
        this.valueText = valueText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static ActivityVolumeSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVolumeSettingBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's own root. With attachToParent
        // true, parent must be non-null for the addView below.
        View root = inflater.inflate(AppResourceIds.activityVolumeSetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityVolumeSettingBinding bind(View rootView) {
        int id;
        // Leaving this labeled block early skips the constructor, and id then holds the lookup
        // that failed. With several views missing, the message names only the first in this order,
        // for example minVolumeText before valueText.
        missingId: {
            id = ResourceIds2.minVolumeText;
            TextView minVolumeText = ViewBindings.findChildViewById(rootView, id);
            if (minVolumeText == null) {
                break missingId;
            }

            id = ResourceIds2.maxVolumeText;
            TextView maxVolumeText = ViewBindings.findChildViewById(rootView, id);
            if (maxVolumeText == null) {
                break missingId;
            }

            id = ResourceIds2.volumeRow;
            RelativeLayout volumeRow = ViewBindings.findChildViewById(rootView, id);
            if (volumeRow == null) {
                break missingId;
            }

            id = ResourceIds2.volumeSeekBar;
            // A view found under this id that is not a SeekBar fails the implicit cast with a
            // ClassCastException rather than breaking out.
            SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = ResourceIds2.muteRow;
            RelativeLayout muteRow = ViewBindings.findChildViewById(rootView, id);
            if (muteRow == null) {
                break missingId;
            }

            id = ResourceIds2.vibrateRow;
            RelativeLayout vibrateRow = ViewBindings.findChildViewById(rootView, id);
            if (vibrateRow == null) {
                break missingId;
            }

            id = ResourceIds2.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view, so no field of the new binding
            // is null.
            return new ActivityVolumeSettingBinding((LinearLayout) rootView, minVolumeText, maxVolumeText,
                    volumeRow, volumeSeekBar, muteRow, vibrateRow, valueText);
        }
        // Resolves the failing id to its resource name for the report. The caller gets only null
        // and must check for it.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
