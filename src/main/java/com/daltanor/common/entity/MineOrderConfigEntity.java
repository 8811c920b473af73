/*
 * Holds the mine page's order section: a show flag, an order URL, a tab list and lists of
 * activities and setting items. showOrder starts false and every other field is null until its
 * setter runs.
 */
package com.daltanor.common.entity;

import java.util.List;

public class MineOrderConfigEntity extends ItemEntity {
    private boolean showOrder = false;
    private String orderUrl;
    private List<HomeTabEntity> list;
    private List<MineActivityEntity> activities;
    private List<MineItemEntity> settings;

    public List<MineActivityEntity> getActivities() {
        return activities;
    }

    public List<HomeTabEntity> getList() {
        return list;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public List<MineItemEntity> getSettings() {
        return settings;
    }

    public boolean isShowOrder() {
        return showOrder;
    }

    public void setActivities(List<MineActivityEntity> activities) {
        this.activities = activities;
    }

    public void setList(List<HomeTabEntity> list) {
        this.list = list;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setSettings(List<MineItemEntity> settings) {
        this.settings = settings;
    }

    public void setShowOrder(boolean showOrder) {
        this.showOrder = showOrder;
    }
}
