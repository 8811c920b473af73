/*
 * Carries two routing flags for the about page, whether to start an app upgrade and whether to
 * start a device upgrade, and moves them between a URI, a Bundle and a Parcel. Each reader first
 * lets BaseStation apply its own data and then overlays the two flags. The current field value is
 * passed as the fallback, so a missing key leaves a flag unchanged.
 */
package com.daltanor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

// 关于页面
public class AboutStation extends BaseStation {
    /**
     * Rebuilds an instance from its defaults, with both flags false, and lets the inherited parcel
     * reader fill it in.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AboutStation>() {
        @Override
        public AboutStation createFromParcel(Parcel source) {
            AboutStation station = new AboutStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public AboutStation[] newArray(int size) {
            return new AboutStation[size];
        }
    };

    //是否自动触发app升级
    public static final String PARAM_BOOLEAN_APP_UPDATE = "appUpdate";
    //是否自动触发设备升级
    public static final String PARAM_BOOLEAN_DEVICE_UPDATE = "deviceUpdate";

    // 是否自动触发app升级
    private boolean appUpdate;
    // 是否自动触发设备升级
    private boolean deviceUpdate;

    public boolean getAppUpdate() {
        return appUpdate;
    }

    public boolean getDeviceUpdate() {
        return deviceUpdate;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        // Written under the same keys that setDataFromBundle reads, so saving and then restoring
        // returns both flags unchanged.
        bundle.putBoolean(PARAM_BOOLEAN_APP_UPDATE, appUpdate);
        bundle.putBoolean(PARAM_BOOLEAN_DEVICE_UPDATE, deviceUpdate);
    }

    public AboutStation setAppUpdate(boolean appUpdate) {
        this.appUpdate = appUpdate;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);

        // A missing key keeps the current value, which on a fresh instance is false.
        appUpdate = bundle.getBoolean(PARAM_BOOLEAN_APP_UPDATE, appUpdate);
        deviceUpdate = bundle.getBoolean(PARAM_BOOLEAN_DEVICE_UPDATE, deviceUpdate);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParam) {
        super.setDataFromUri(uri, uriParam);

        appUpdate = uriParam.getBoolean(PARAM_BOOLEAN_APP_UPDATE, appUpdate);
        deviceUpdate = uriParam.getBoolean(PARAM_BOOLEAN_DEVICE_UPDATE, deviceUpdate);
    }

    public AboutStation setDeviceUpdate(boolean deviceUpdate) {
        this.deviceUpdate = deviceUpdate;
        return this;
    }
}
