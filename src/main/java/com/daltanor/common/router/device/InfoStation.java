/*
 * Route target that identifies a device by id, model string and group id, plus an optional
 * Serializable device object. saveDataToBundle and setDataFromBundle write and read all four under
 * matching key constants after the base class's data, while setDataFromUri reads only the three
 * scalar values. CREATOR rebuilds an instance from a Parcel through the base class.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class InfoStation extends BaseStation {
    public static final String PARAM_LONG_DEVICE_ID="deviceId";
    public static final String PARAM_STRING_MODEL="model";
    public static final String PARAM_LONG_GROUP_ID="groupId";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    private Serializable device;

    /**
     * Both long ids start at 0 until a setter, a Bundle or URI parameters set them.
     */
    private long deviceId;

    private String model;

    private long groupId;

    public Serializable getDevice() {
        return device;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public InfoStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public InfoStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public InfoStation setModel(String model) {
        this.model = model;
        return this;
    }

    public long getGroupId() {
        return groupId;
    }

    public InfoStation setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // These keys must match those read in setDataFromBundle, because renaming one side alone
        // breaks the round trip.
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,this.device);
        bundle.putLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        bundle.putString(PARAM_STRING_MODEL,this.model);
        bundle.putLong(PARAM_LONG_GROUP_ID,this.groupId);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // device has no fallback and becomes null if its key is absent, while the long and string
        // reads keep their current values when their keys are missing.
        this.device= bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        this.deviceId=bundle.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=bundle.getString(PARAM_STRING_MODEL,this.model);
        this.groupId=bundle.getLong(PARAM_LONG_GROUP_ID,this.groupId);
    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // Each read passes the current value as the fallback, and the Serializable device is never
        // read from the URI.
        this.deviceId=params.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=params.getString(PARAM_STRING_MODEL,this.model);
        this.groupId=params.getLong(PARAM_LONG_GROUP_ID,this.groupId);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<InfoStation>() {
        @Override
        public InfoStation createFromParcel(Parcel source) {
            // Fields hold 0 and null until setDataFromParcel fills them.
            InfoStation item = new InfoStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public InfoStation[] newArray(int size) {
            return new InfoStation[size];
        }
    };






}
