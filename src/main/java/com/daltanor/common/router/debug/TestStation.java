/*
 * Route target carrying a tab index, a refresh flag and an optional nested Parcelable jump
 * station. The int and boolean travel through both URI parameters and Bundles, while the jump
 * station is only written to and read from Bundles. CREATOR rebuilds an instance from a Parcel by
 * creating it empty and handing the Parcel to the base class method.
 */
package com.daltanor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class TestStation extends BaseStation {
    public static final String PARAM_INT_TAB_INDEX="tabIndex";
    public static final String PARAM_BOOLEAN_REFRESH="refresh";
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";


    /**
     * Starts at -1, and Bundle restore passes the current value as the default, so a bundle
     * without tabIndex leaves a fresh instance at -1.
     */
    private int tabIndex=-1;
    private boolean refresh=false;
    private Parcelable jumpStation;
    public int getTabIndex() {
        return tabIndex;
    }

    public TestStation setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    public boolean getRefresh() {
        return refresh;
    }

    public TestStation setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    public TestStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putInt(PARAM_INT_TAB_INDEX,this.tabIndex);
        bundle.putBoolean(PARAM_BOOLEAN_REFRESH,this.refresh);
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, this.jumpStation);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getInt and getBoolean return the supplied default when the key is absent or holds
        // another type, so the current values are kept in that case.
        this.tabIndex=bundle.getInt(PARAM_INT_TAB_INDEX,this.tabIndex);
        this.refresh=bundle.getBoolean(PARAM_BOOLEAN_REFRESH,this.refresh);
        // No default is given here, so a missing key sets jumpStation to null even if one was set
        // before.
        this.jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // Only tabIndex and refresh come from the URI, and jumpStation is left as it is.
        this.tabIndex=params.getInt(PARAM_INT_TAB_INDEX,this.tabIndex);
        this.refresh=params.getBoolean(PARAM_BOOLEAN_REFRESH,this.refresh);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<TestStation>() {
        @Override
        public TestStation createFromParcel(Parcel source) {
            TestStation item = new TestStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public TestStation[] newArray(int size) {
            return new TestStation[size];
        }
    };






}
