/*
 * Carries a serializable device and an integer plan value between screens. The fluent setters
 * return the station, so both values can be set in one chain before it is saved to a Bundle under
 * "device" and "plan". When the station is restored, the plan can also come from a URI parameter
 * "plan", but the device comes only from a Bundle or a Parcel.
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
 * 喂食设备-执行计划
 */
public class PetPlanStation extends BaseStation {

    public Serializable device;
    /**
     * Defaults to 0, and the readers pass the current value as fallback, so a Bundle without
     * "plan" keeps whatever was set before.
     */
    public int plan;

    public int getPlan() {
        return plan;
    }

    /**
     * Returns this so calls chain, e.g. new PetPlanStation().setPlan(2).setDevice(d) yields one
     * station with plan 2 and device d.
     */
    public PetPlanStation setPlan(int plan) {
        this.plan = plan;
        return this;
    }

    public PetPlanStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable("device", device);
        bundle.putInt("plan", plan);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        device = bundle.getSerializable("device");
        plan = bundle.getInt("plan", plan);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        plan = paramReader.getInt("plan", plan);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PetPlanStation createFromParcel(Parcel source) {
            PetPlanStation station = new PetPlanStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public PetPlanStation[] newArray(int size) {
            return new PetPlanStation[size];
        }
    };
}
