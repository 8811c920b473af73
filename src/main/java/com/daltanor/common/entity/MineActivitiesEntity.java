/*
 * Gson maps the JSON list array onto activities, which stays null when the key is missing.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineActivitiesEntity extends ItemEntity {
    @SerializedName("list")
    private List<MineActivityEntity> activities = null;

    public List<MineActivityEntity> getActivities() {
        return activities;
    }

    public void setActivities(List<MineActivityEntity> activities) {
        this.activities = activities;
    }
}
