/*
 * Routing data for the detail page of one suggestion and its replies, picked by an int id together
 * with a module and a page title. The three fields move between setters, a URI query and a Bundle,
 * always after the BaseStation step. Each read falls back to the field's current value.
 */
package com.daltanor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

/***
 * "我的建议与回复"详情页面
 */
public class SuggestReplyStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SuggestReplyStation>() {
        @Override
        public SuggestReplyStation createFromParcel(Parcel source) {
            SuggestReplyStation station = new SuggestReplyStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public SuggestReplyStation[] newArray(int size) {
            return new SuggestReplyStation[size];
        }
    };

    //标题
    public static final String PARAM_STRING_TITLE = "title";
    //模块
    public static final String PARAM_STRING_MODULE = "module";
    //ID
    public static final String PARAM_INT_ID = "id";

    // 标题
    private String title;
    //模块
    private String module;
    //ID
    private int id;

    /**
     * Defaults are a fixed page title, module "product" and id 0, so a source lacking "id" leaves
     * id at 0.
     */
    public SuggestReplyStation() {
        title = "我的建议";
        module = "product";
        id = 0;
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        // Uses the same keys that setDataFromBundle and setDataFromUri read, so an id from a URI
        // parameter and one restored from a bundle land in the same field.
        bundle.putInt(PARAM_INT_ID, id);
        bundle.putString(PARAM_STRING_MODULE, module);
        bundle.putString(PARAM_STRING_TITLE, title);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);

        id = bundle.getInt(PARAM_INT_ID, id);
        module = bundle.getString(PARAM_STRING_MODULE, module);
        title = bundle.getString(PARAM_STRING_TITLE, title);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParam) {
        super.setDataFromUri(uri, uriParam);

        // The current id is passed as the fallback: 0 on a fresh instance, or whatever setId
        // stored.
        id = uriParam.getInt(PARAM_INT_ID, id);
        module = uriParam.getString(PARAM_STRING_MODULE, module);
        title = uriParam.getString(PARAM_STRING_TITLE, title);
    }

    public SuggestReplyStation setId(int id) {
        this.id = id;
        return this;
    }

    public SuggestReplyStation setModule(String module) {
        this.module = module;
        return this;
    }

    @Override
    public SuggestReplyStation setTitle(String title) {
        this.title = title;
        return this;
    }

}
