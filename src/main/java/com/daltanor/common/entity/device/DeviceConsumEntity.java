/*
 * Deprecated Gson-mapped entry with a title, a description, an int state with its display text, a
 * reddot id and a route URI, plus an online status that is set only in code. Parsed fields start
 * at "" or 0, so absent keys keep those values. Getters and setters pass values straight through
 * without checks.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

/**
 * Marked deprecated, so code that uses this class gets compiler deprecation warnings; its behavior
 * is unchanged.
 */
@Deprecated
public class DeviceConsumEntity extends BaseEntity {

    @SerializedName("title")
    private String title = "";
    @SerializedName("desc")
    private String desc = "";
    @SerializedName("state")
    private int state = 0;
    @SerializedName("stateText")
    private String stateText = "";
    @SerializedName("reddotId")
    private String reddotId = "";
    @SerializedName("routeUri")
    private String routeUri = "";


    /**
     * Marked transient, so Gson neither reads nor writes it. It stays 0 after parsing until
     * setOnlineStatus is called, and it never appears in serialized JSON.
     */
    private transient int onlineStatus = 0;

    public String getDesc() {
        return desc;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getReddotId() {
        return reddotId;
    }

    public String getRouteUri() {
        return routeUri;
    }

    public int getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setReddotId(String reddotId) {
        this.reddotId = reddotId;
    }

    public void setRouteUri(String routeUri) {
        this.routeUri = routeUri;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
