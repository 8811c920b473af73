/*
 * Carries route arguments: device and group ids, a scene string, a nested Parcelable station to
 * jump to, and an isDeviceFrag flag. Setters return this so calls chain. saveDataToBundle stores
 * every field under its PARAM_ key after the base class has written into the same Bundle.
 * setDataFromBundle and setDataFromUri read the fields back after their base versions run. CREATOR
 * rebuilds one from a Parcel through a fresh instance and setDataFromParcel.
 */
package com.daltanor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class NotificationStation extends BaseStation {

    public static final String PARAM_LONG_DEVICE_ID = "deviceId";
    public static final String PARAM_LONG_GROUP_ID = "groupId";
    public static final String PARAM_STRING_SCENE = "scene";
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";
    public static final String PARAM_BOOLEAN_IS_DEVICE_FRAG = "isDeviceFrag";

    private long deviceId = 0;

    public NotificationStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public long getDeviceId() {
        return deviceId;
    }

    private long groupId = 0;

    public NotificationStation setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Empty rather than null by default, so getScene returns "" unless a setter, Bundle or URI
     * supplies a value.
     */
    private String scene = "";

    public NotificationStation setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public String getScene() {
        return scene;
    }

    /**
     * The only field not read in setDataFromUri, so it arrives solely through a Bundle.
     */
    private Parcelable jumpStation;

    public NotificationStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    /**
     * Starts false, Java's default for boolean.
     */
    private boolean isDeviceFrag;

    public NotificationStation setIsDeviceFrag(boolean result) {
        this.isDeviceFrag = result;
        return this;
    }

    public boolean getIsDeviceFrag() {
        return isDeviceFrag;
    }

    @Override
    public void saveDataToBundle(Bundle data) {
        super.saveDataToBundle(data);
        // The write order differs from the read order in setDataFromBundle, which does not matter
        // because Bundle entries are looked up by key.
        data.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
        data.putBoolean(PARAM_BOOLEAN_IS_DEVICE_FRAG, isDeviceFrag);
        data.putLong(PARAM_LONG_DEVICE_ID, deviceId);
        data.putLong(PARAM_LONG_GROUP_ID, groupId);
        data.putString(PARAM_STRING_SCENE, scene);
    }

    @Override
    public void setDataFromBundle(Bundle data) {
        super.setDataFromBundle(data);
        // Read without a fallback, so an absent key leaves jumpStation null even if it was set
        // before this call.
        jumpStation = data.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
        // Bundle.getBoolean returns the fallback when the key is missing or holds another type.
        // For example, a Bundle without "isDeviceFrag" keeps the current value, false on a new
        // instance.
        isDeviceFrag = data.getBoolean(PARAM_BOOLEAN_IS_DEVICE_FRAG, isDeviceFrag);
        deviceId = data.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        groupId = data.getLong(PARAM_LONG_GROUP_ID, groupId);
        scene = data.getString(PARAM_STRING_SCENE, scene);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // Each read passes the current field as its fallback, so whatever the setters or an
        // earlier Bundle left is the value offered when a parameter is absent.
        isDeviceFrag = params.getBoolean(PARAM_BOOLEAN_IS_DEVICE_FRAG, isDeviceFrag);
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        groupId = params.getLong(PARAM_LONG_GROUP_ID, groupId);
        scene = params.getString(PARAM_STRING_SCENE, scene);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<NotificationStation>() {

        public NotificationStation createFromParcel(Parcel in) {
            // A new instance starts with ids 0, an empty scene, false and no jump station before
            // setDataFromParcel fills it.
            NotificationStation dashboardStation = new NotificationStation();
            dashboardStation.setDataFromParcel(in);
            return dashboardStation;
        }

        public NotificationStation[] newArray(int size) {
            return new NotificationStation[size];
        }
    };

}
