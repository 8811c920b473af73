/*
 * Station that carries page header data: the source tag, title, left button text and left button
 * type, on top of the animation settings. Each field moves the same three ways as its parent's
 * data: written to a Bundle, read back from a Bundle, or read from URI parameters, in each case
 * after the superclass has handled its part. The setters and the overridden intent methods return
 * BaseStation so calls can be chained, and CREATOR rebuilds an instance from a Parcel.
 */
package com.daltanor.common.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UriParams;

/**
 * 基础的 Station 实现
 * <p>
 * 支持通过 {@link #setDataFromParcel(Parcel)} 方法与 {@link #CREATOR} 实现跨进程传递
 * <p>
 */
public class BaseStation extends AnimalStation {
    /**
     * 系统默认类型
     */
    public final static int LEFTBUTTONTYPE_NOTSET = 0;
    /**
     * 箭头
     */
    public final static int LEFTBUTTONTYPE_ARROW = 1;
    /**
     * 取消字符串
     */
    public final static int LEFTBUTTONTYPE_CANCEL = 2;
    /**
     * 小关闭
     */
    public final static int LEFTBUTTONTYPE_CLOSE = 3;
    /**
     * 来源
     */
    public static final String PARAM_STRING_FROM = "from";
    /**
     * 页面标题
     */
    public static final String PARAM_STRING_TITLE = "title";
    /**
     * 页面左箭头文字
     */
    public static final String PARAM_STRING_LEFT_BUTTON_TEXT = "leftButtonText";
    /**
     * 页面左箭头按钮类型
     */
    public static final String PARAM_INT_LEFT_BUTTON_TYPE = "leftButtonType";

    private String from;

    /**
     * Holds one of the LEFTBUTTONTYPE_ constants; LEFTBUTTONTYPE_NOTSET (0) means not set.
     */
    private int leftButtonType = LEFTBUTTONTYPE_NOTSET;

    private String leftButtonText;

    private String title;

    /**
     * Builds an empty station and then fills it with setDataFromParcel, so any field that method
     * does not read keeps its default.
     */
    public static final Parcelable.Creator<BaseStation> CREATOR = new Parcelable.Creator<BaseStation>() {
        @Override
        public BaseStation createFromParcel(Parcel in) {
            BaseStation station = new BaseStation();
            station.setDataFromParcel(in);
            return station;
        }

        @Override
        public BaseStation[] newArray(int size) {
            return new BaseStation[size];
        }
    };


    @Override
    public BaseStation addIntentCategory(String category) {
        // Overridden only to change the return type to BaseStation for chaining; the same holds
        // for the other intent overrides below.
        super.addIntentCategory(category);
        return this;
    }

    @Override
    public BaseStation addIntentFlags(int flags) {
        super.addIntentFlags(flags);
        return this;
    }

    public BaseStation setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public int getLeftButtonType() {
        return leftButtonType;
    }

    public BaseStation setLeftButtonType(int leftButtonType) {
        this.leftButtonType = leftButtonType;
        return this;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public BaseStation setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BaseStation setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public BaseStation removeIntentCategory(String category) {
        super.removeIntentCategory(category);
        return this;
    }

    @Override
    public BaseStation setIntentFlags(int flags) {
        super.setIntentFlags(flags);
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Null strings are stored as null; when restored, getString falls back to the field's
        // current value.
        bundle.putString(PARAM_STRING_FROM, from);
        bundle.putString(PARAM_STRING_TITLE, title);
        bundle.putString(PARAM_STRING_LEFT_BUTTON_TEXT, leftButtonText);
        bundle.putInt(PARAM_INT_LEFT_BUTTON_TYPE, leftButtonType);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Bundle.getString with a default returns that default when the key is missing or maps to
        // null, so such fields keep their current values.
        from = bundle.getString(PARAM_STRING_FROM, from);
        title = bundle.getString(PARAM_STRING_TITLE, title);
        leftButtonText = bundle.getString(PARAM_STRING_LEFT_BUTTON_TEXT, leftButtonText);
        leftButtonType = bundle.getInt(PARAM_INT_LEFT_BUTTON_TYPE, leftButtonType);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParams) {
        super.setDataFromUri(uri, uriParams);
        // URI parameters override the fields in the same way, and a missing parameter keeps the
        // current value.
        from = uriParams.getString(PARAM_STRING_FROM, from);
        title = uriParams.getString(PARAM_STRING_TITLE, title);
        leftButtonText = uriParams.getString(PARAM_STRING_LEFT_BUTTON_TEXT, leftButtonText);
        leftButtonType = uriParams.getInt(PARAM_INT_LEFT_BUTTON_TYPE, leftButtonType);
    }

}
