/*
 * Carries route arguments: a tab name, device and group ids, a nested Parcelable station to jump
 * to, and a Serializable push message. Setters return this so calls can be chained before the
 * station is sent. saveDataToBundle writes each field under its PARAM_ key. On the receiving side,
 * setDataFromBundle or setDataFromUri reads the fields back. Every override calls the BaseStation
 * version first with the same Bundle or params. CREATOR rebuilds an instance from a Parcel,
 * starting from the field defaults.
 */
package com.daltanor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class HomeStation extends BaseStation {

    public static final String PARAM_STRING_TAB = "tab";
    public static final String PARAM_LONG_DEVICE_ID = "deviceId";
    public static final String PARAM_LONG_GROUP_ID = "groupId";
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";
    public static final String PARAM_SERIALIZABLE_PUSH_MESSAGE = "pushMessage";

    /**
     * Travels only through a Bundle, because setDataFromUri never reads it, so a station filled
     * from a URI keeps whatever was set before, null by default.
     */
    private Parcelable jumpStation;

    public HomeStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    /**
     * This default is also the fallback passed when a Bundle or URI is read.
     */
    private String tab = "device";

    public HomeStation setTab(String tab) {
        this.tab = tab;
        return this;
    }

    public String getTab() {
        return tab;
    }

    private long deviceId = 0;

    public HomeStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public long getDeviceId() {
        return deviceId;
    }

    private long groupId = 0;

    public HomeStation setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public long getGroupId() {
        return groupId;
    }

    private Serializable pushMessage;

    public HomeStation setPushMessage(Serializable pushMessage) {
        this.pushMessage = pushMessage;
        return this;
    }

    public Serializable getPushMessage() {
        return pushMessage;
    }

    @Override
    public void saveDataToBundle(Bundle data) {
        // The puts below go into the same Bundle after the base class has written to it, so a key
        // name shared with the base would be overwritten here.
        super.saveDataToBundle(data);
        data.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
        data.putString(PARAM_STRING_TAB, tab);
        data.putLong(PARAM_LONG_DEVICE_ID, deviceId);
        data.putLong(PARAM_LONG_GROUP_ID, groupId);
        data.putSerializable(PARAM_SERIALIZABLE_PUSH_MESSAGE, pushMessage);
    }

    @Override
    public void setDataFromBundle(Bundle data) {
        super.setDataFromBundle(data);
        // No fallback is given, so a missing key sets jumpStation to null and drops any earlier
        // value; pushMessage below behaves the same way.
        jumpStation = data.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
        // Bundle.getString returns the fallback when the key is absent or maps to null, so on a
        // new instance a saved null tab comes back as "device".
        tab = data.getString(PARAM_STRING_TAB, tab);
        deviceId = data.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        groupId = data.getLong(PARAM_LONG_GROUP_ID, groupId);
        pushMessage = data.getSerializable(PARAM_SERIALIZABLE_PUSH_MESSAGE);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // The current field value is passed as the fallback, so values set before this call are
        // what remain when the URI lacks a key.
        tab = params.getString(PARAM_STRING_TAB, tab);
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        groupId = params.getLong(PARAM_LONG_GROUP_ID, groupId);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HomeStation>() {

        public HomeStation createFromParcel(Parcel in) {
            // A new instance starts with the declared defaults (tab "device", ids 0) before
            // setDataFromParcel runs.
            HomeStation dashboardStation = new HomeStation();
            dashboardStation.setDataFromParcel(in);
            return dashboardStation;
        }

        public HomeStation[] newArray(int size) {
            return new HomeStation[size];
        }
    };

}
