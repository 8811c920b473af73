/*
 * Describes the route to the online feedback page: title, module, content, tab labels and a
 * current page index. Values come from setters, a URI query or a Bundle, and go back out through
 * saveDataToBundle. Each reader runs the BaseStation step first and then overlays these fields.
 * Scalar fields fall back to their current values, so a partial source keeps the constructor
 * defaults.
 */
package com.daltanor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

/***
 * 在线反馈页面
 */
public class FeedbackStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<FeedbackStation>() {
        @Override
        public FeedbackStation createFromParcel(Parcel source) {
            FeedbackStation station = new FeedbackStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public FeedbackStation[] newArray(int size) {
            return new FeedbackStation[size];
        }
    };

    //标题
    public static final String PARAM_STRING_TITLE = "title";
    //模块
    public static final String PARAM_STRING_MODULE = "module";
    //内容
    public static final String PARAM_STRING_CONTENT = "content";
    //标签
    public static final String PARAM_STRINGARRAY_TAB = "tab";
    //当前页面索引
    public static final String PARAM_INT_INDEX = "index";

    // 标题
    private String title;
    //模块
    private String module;
    //内容
    private String content;
    //标签
    private String[] tab;
    //当前页面索引
    private int index;

    /**
     * Defaults are an empty title and content, module "product" and index 0; tab stays null until
     * it is set.
     */
    public FeedbackStation() {
        title = "";
        module = "product";
        content = "";
        index = 0;
    }

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public String getModule() {
        return module;
    }

    public String[] getTab() {
        return tab;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        bundle.putString(PARAM_STRING_TITLE, title);
        bundle.putString(PARAM_STRING_MODULE, module);
        bundle.putString(PARAM_STRING_CONTENT, content);
        // A null tab is stored as null under its key and is read back as null.
        bundle.putStringArray(PARAM_STRINGARRAY_TAB, tab);
        bundle.putInt(PARAM_INT_INDEX, index);
    }

    public FeedbackStation setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);

        // Bundle.getString returns the fallback when the key is missing, so a bundle holding only
        // "index" still leaves module as "product".
        title = bundle.getString(PARAM_STRING_TITLE, title);
        module = bundle.getString(PARAM_STRING_MODULE, module);
        content = bundle.getString(PARAM_STRING_CONTENT, content);
        // Unlike the other fields, tab gets no fallback here: a bundle without "tab" sets it to
        // null even if setTab was called earlier.
        tab = bundle.getStringArray(PARAM_STRINGARRAY_TAB);
        index = bundle.getInt(PARAM_INT_INDEX, index);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParam) {
        super.setDataFromUri(uri, uriParam);

        title = uriParam.getString(PARAM_STRING_TITLE, title);
        module = uriParam.getString(PARAM_STRING_MODULE, module);
        content = uriParam.getString(PARAM_STRING_CONTENT, content);
        // Here the current tab is passed as the fallback, so the URI path keeps an earlier tab
        // where the Bundle path would clear it.
        tab = uriParam.getStringArray(PARAM_STRINGARRAY_TAB, tab);
        index = uriParam.getInt(PARAM_INT_INDEX, index);
    }

    public FeedbackStation setIndex(int index) {
        this.index = index;
        return this;
    }

    public FeedbackStation setModule(String module) {
        this.module = module;
        return this;
    }

    public FeedbackStation setTab(String[] tab) {
        this.tab = tab;
        return this;
    }

    /**
     * Stores the title in this class and narrows the return type, so chained calls keep the
     * FeedbackStation type.
     */
    @Override
    public FeedbackStation setTitle(String title) {
        this.title = title;
        return this;
    }

}
