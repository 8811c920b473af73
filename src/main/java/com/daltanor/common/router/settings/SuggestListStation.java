/*
 * Routing data for the list of the user's suggestions and replies: title, module, content and tab
 * labels, the same fields as the feedback route but without a page index. Setters, a URI query and
 * a Bundle all fill the fields. saveDataToBundle writes them back under the same keys, so a
 * save-and-restore round trip returns the same values.
 */
package com.daltanor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

/***
 * "我的建议与回复"列表页面
 */
public class SuggestListStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SuggestListStation>() {
        @Override
        public SuggestListStation createFromParcel(Parcel source) {
            SuggestListStation station = new SuggestListStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public SuggestListStation[] newArray(int size) {
            return new SuggestListStation[size];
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

    // 标题
    private String title;
    //模块
    private String module;
    //内容
    private String content;
    //标签
    private String[] tab;

    /**
     * Title and content start empty and module starts as "product"; tab is left null.
     */
    public SuggestListStation() {
        title = "";
        module = "product";
        content = "";
    }

    public String getContent() {
        return content;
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
        bundle.putStringArray(PARAM_STRINGARRAY_TAB, tab);
    }

    public SuggestListStation setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);

        title = bundle.getString(PARAM_STRING_TITLE, title);
        module = bundle.getString(PARAM_STRING_MODULE, module);
        content = bundle.getString(PARAM_STRING_CONTENT, content);
        // No fallback is passed for tab, so a bundle lacking "tab" resets it to null. Title,
        // module and content keep their current values when their keys are missing.
        tab = bundle.getStringArray(PARAM_STRINGARRAY_TAB);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParam) {
        super.setDataFromUri(uri, uriParam);

        title = uriParam.getString(PARAM_STRING_TITLE, title);
        module = uriParam.getString(PARAM_STRING_MODULE, module);
        content = uriParam.getString(PARAM_STRING_CONTENT, content);
        // On the URI path the current tab is the fallback, so tab survives a URI that lacks that
        // parameter.
        tab = uriParam.getStringArray(PARAM_STRINGARRAY_TAB, tab);
    }

    public SuggestListStation setModule(String module) {
        this.module = module;
        return this;
    }

    public SuggestListStation setTab(String[] tab) {
        this.tab = tab;
        return this;
    }

    @Override
    public SuggestListStation setTitle(String title) {
        this.title = title;
        return this;
    }

}
