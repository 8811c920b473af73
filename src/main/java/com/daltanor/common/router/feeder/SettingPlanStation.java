/*
 * Carries a serializable device and a register flag between screens. The fluent setters return the
 * station for chaining, and saveDataToBundle writes the two values under "device" and "register".
 * A Bundle restore reads both values, but a URI restore reads only the flag, so the device has to
 * arrive by Bundle or Parcel.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

/**
 * 喂食设备-计划列表
 */
public class SettingPlanStation extends BaseStation {

    public Serializable device;
    /**
     * False by default, and both readers fall back to the current value, so it stays false unless
     * a value is supplied or setRegister ran first.
     */
    public boolean register;

    public Serializable getDevice() {
        return device;
    }

    public boolean getRegister() {
        return register;
    }


    public SettingPlanStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    /**
     * Returns this, e.g. new SettingPlanStation().setDevice(d).setRegister(true) sets both fields
     * in one expression.
     */
    public SettingPlanStation setRegister(boolean register) {
        this.register = register;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable("device", device);
        bundle.putBoolean("register", register);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        device = bundle.getSerializable("device");
        // Uses this.register as the fallback, so a Bundle with no "register" entry leaves the flag
        // unchanged instead of resetting it to false.
        register = bundle.getBoolean("register", this.register);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        register = paramReader.getBoolean("register", this.register);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SettingPlanStation createFromParcel(Parcel source) {
            SettingPlanStation station = new SettingPlanStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public SettingPlanStation[] newArray(int size) {
            return new SettingPlanStation[size];
        }
    };
}
