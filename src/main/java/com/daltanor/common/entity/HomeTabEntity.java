/*
 * Describes one home tab read from JSON by Gson: a name and display name, a route, and separate
 * icons for the selected and unselected states. It has getters only and no defaults, so any
 * missing key leaves its field null. getIsDefaultSelected therefore returns a nullable Integer
 * that must be checked before unboxing.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class HomeTabEntity extends BaseEntity {
    @SerializedName("isDefaultSelected")
    private Integer isDefaultSelected;
    @SerializedName("name")
    private String name;
    @SerializedName("routeUri")
    private String routeUri;
    @SerializedName("selectedIcon")
    private MediaEntity selectedIcon;
    @SerializedName("showName")
    private String showName;
    @SerializedName("unselectedIcon")
    private MediaEntity unselectedIcon;

    public HomeTabEntity() {
    }

    public Integer getIsDefaultSelected() {
        return this.isDefaultSelected;
    }

    public String getName() {
        return this.name;
    }

    public String getRouteUri() {
        return this.routeUri;
    }

    public MediaEntity getSelectedIcon() {
        return this.selectedIcon;
    }

    public String getShowName() {
        return this.showName;
    }

    public MediaEntity getUnselectedIcon() {
        return this.unselectedIcon;
    }
}
