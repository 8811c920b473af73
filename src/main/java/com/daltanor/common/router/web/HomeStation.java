/*
 * Routing data for the H5 page: the page URL, a title, a nested station to jump to, and flags for
 * back navigation and signing. Setters, a URI query and a Bundle fill the fields after the
 * BaseStation step, and saveDataToBundle writes all five back. The jump station travels only
 * through setJumpStation and the Bundle, never through the URI reader.
 */
package com.daltanor.common.router.web;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

// H5主页
public class HomeStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HomeStation>() {
        @Override
        public HomeStation createFromParcel(Parcel source) {
            HomeStation station = new HomeStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public HomeStation[] newArray(int size) {
            return new HomeStation[size];
        }
    };

    //url参数
    public static final String PARAM_STRING_URL = "url";
    //标题
    public static final String PARAM_STRING_TITLE = "title";
    //跳转站点（存放跳转页面的Station）
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";
    //页面是否有可回退的能力，默认true
    public static final String PARAM_BOOLEAN_CAN_BACK = "canBack";
    //是否需要签名，默认true
    public static final String PARAM_BOOLEAN_SIGN = "sign";

    private String url;
    // 标题
    private String title;
    //跳转站点（存放跳转页面的Station）
    private Parcelable jumpStation;
    //页面是否有可回退的能力，默认true
    private boolean canBack;
    //是否需要签名，默认true
    private boolean sign;

    /**
     * Both flags start true, so a source lacking "canBack" or "sign" leaves them enabled; url,
     * title and jumpStation start null.
     */
    public HomeStation() {
        canBack = true;
        sign = true;
    }

    public boolean getCanBack() {
        return canBack;
    }

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    public boolean getSign() {
        return sign;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        bundle.putString(PARAM_STRING_URL, url);
        bundle.putString(PARAM_STRING_TITLE, title);
        // The nested station is written into this bundle and is read back with getParcelable in
        // setDataFromBundle.
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
        bundle.putBoolean(PARAM_BOOLEAN_CAN_BACK, canBack);
        bundle.putBoolean(PARAM_BOOLEAN_SIGN, sign);
    }

    public HomeStation setCanBack(boolean canBack) {
        this.canBack = canBack;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);

        url = bundle.getString(PARAM_STRING_URL, url);
        title = bundle.getString(PARAM_STRING_TITLE, title);
        // No fallback is passed, so a bundle without "jumpStation" sets the field to null. The
        // other four fields keep their current values when their keys are missing.
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
        canBack = bundle.getBoolean(PARAM_BOOLEAN_CAN_BACK, canBack);
        sign = bundle.getBoolean(PARAM_BOOLEAN_SIGN, sign);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParam) {
        super.setDataFromUri(uri, uriParam);

        url = uriParam.getString(PARAM_STRING_URL, url);
        title = uriParam.getString(PARAM_STRING_TITLE, title);
        // Each flag passes its current value as the fallback, so on a fresh instance an omitted
        // flag stays true.
        canBack = uriParam.getBoolean(PARAM_BOOLEAN_CAN_BACK, canBack);
        sign = uriParam.getBoolean(PARAM_BOOLEAN_SIGN, sign);

        //不允许外部设置jumpStation
    }

    /**
     * The only setter path for the jump station, since setDataFromUri skips it.
     */
    public HomeStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public HomeStation setSign(boolean sign) {
        this.sign = sign;
        return this;
    }

    public HomeStation setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public HomeStation setTitle(String title) {
        this.title = title;
        return this;
    }

}
