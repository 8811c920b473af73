/*
 * Holds the parameters for a water-info destination: a serializable device object, a device id, a
 * model string and a group id, added to BaseStation's own state. A caller chains the setters and
 * then lets saveDataToBundle write each value under its PARAM_ key. On the receiving side,
 * setDataFromBundle restores all four values, while setDataFromUri restores only the three plain
 * values. Both paths run the base class first. Keys must stay identical between writer and reader,
 * because a mismatch silently leaves a field at its default.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class WaterInfoStation extends BaseStation {

    /**
     * Creates an empty station and fills it through the inherited setDataFromParcel, so parcel
     * contents follow whatever that base method reads.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<WaterInfoStation>() {
        @Override
        public WaterInfoStation createFromParcel(Parcel source) {
            WaterInfoStation station = new WaterInfoStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public WaterInfoStation[] newArray(int size) {
            return new WaterInfoStation[size];
        }
    };

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    public static final String PARAM_LONG_DEVICE_ID = "deviceId";

    public static final String PARAM_STRING_MODEL = "model";

    public static final String PARAM_LONG_GROUP_ID = "groupId";

    private Serializable device;

    private long deviceId;

    private String model;

    private long groupId;

    public Serializable getDevice() {
        return device;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getModel() {
        return model;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,device);
        bundle.putLong(PARAM_LONG_DEVICE_ID,deviceId);
        bundle.putString(PARAM_STRING_MODEL,model);
        bundle.putLong(PARAM_LONG_GROUP_ID,groupId);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // This call has no fallback, so a missing device entry sets device to null even if a
        // setter had filled it before.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        // The current value is the fallback. For example, an absent groupId key keeps groupId at 0
        // on a fresh instance, and getString also keeps model when the stored value is null.
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID,deviceId);
        model = bundle.getString(PARAM_STRING_MODEL,model);
        groupId = bundle.getLong(PARAM_LONG_GROUP_ID,groupId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // The device object is not part of the URI. A station built from a link therefore has
        // device null unless setDevice is called afterwards.
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        groupId = params.getLong(PARAM_LONG_GROUP_ID, groupId);
    }

    public WaterInfoStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public WaterInfoStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public WaterInfoStation setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public WaterInfoStation setModel(String model) {
        this.model = model;
        return this;
    }
}
