/*
 * Holds the display data of one settings row: title, subtitle, value, optional avatar, badge and
 * time info, plus arrow and end-of-list flags. Constructors resolve resource ids through
 * StringUtils2.getString, and -1 means no resource, so that field keeps its empty default.
 */
package com.daltanor.common.entity;

import unnamed.StringUtils2;

public class SettingsItemEntity extends ItemEntity {
    private MediaEntity avatar = null;
    private String title = "";
    private String subTitle = "";
    private String model = "";
    private String value = "";
    /**
     * settingMode and badge stay -1 until set.
     */
    private int settingMode = -1;
    private int badge = -1;
    /**
     * endItem is public and also has a getter and setter, so either route changes it.
     */
    public boolean endItem = false;
    private TimeEntity timeInfo = null;
    private boolean hasArrow = true;

    public SettingsItemEntity(int type) {
        super(type);
    }
    public SettingsItemEntity() {}
    /**
     * The second id fills subTitle, not value, which stays empty.
     */
    public SettingsItemEntity(int type, int titleRes, int valueRes) {
        super(type);
        if (titleRes != -1) {
            this.title = StringUtils2.getString(titleRes);
        }
        if (valueRes != -1) {
            subTitle = StringUtils2.getString(valueRes);
        }
    }
    /**
     * value is stored as given, and getValue reads a null back as an empty string.
     */
    public SettingsItemEntity(int type, int titleRes, String value) {

        super(type);
        if (titleRes != -1) {
            title = StringUtils2.getString(titleRes);
        }
        this.value = value;
    }
    public SettingsItemEntity(int type, int titleRes, int subTitleRes, String value) {

        super(type);
        if (titleRes != -1) {
            title = StringUtils2.getString(titleRes);
        }
        if (subTitleRes != -1) {
            this.subTitle = StringUtils2.getString(subTitleRes);
        }
        this.value = value;
    }
    /**
     * An empty subtitle string keeps the default instead of overwriting it.
     */
    public SettingsItemEntity(int type, int titleRes, String subTitle, String value) {

        super(type);
        if (titleRes != -1) {
            this.title = StringUtils2.getString(titleRes);
        }
        if (!StringUtils2.isEmpty(subTitle)) {
            this.subTitle = subTitle;
        }
        this.value = value;
    }

    /**
     * Only this constructor can clear the arrow; every other one leaves hasArrow at its default of
     * true.
     */
    public SettingsItemEntity(int type, int titleRes, boolean hasArrow) {

        super(type);
        if (titleRes != -1) {
            title = StringUtils2.getString(titleRes);
        }
        this.hasArrow = hasArrow;
    }

    public MediaEntity getAvatar() {
        return avatar;
    }

    public int getBadge() {
        return badge;
    }

    /**
     * getModel and getValue map a null field to an empty string, while getTitle and getSubTitle
     * return the field as is.
     */
    public String getModel() {
        return model == null ? "" : model;
    }

    public int getSettingMode() {
        return settingMode;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public TimeEntity getTimeInfo() {
        return timeInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public boolean isEndItem() {
        return endItem;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setAvatar(MediaEntity avatar) {
        this.avatar = avatar;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setEndItem(boolean endItem) {
        this.endItem = endItem;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSettingMode(int settingMode) {
        this.settingMode = settingMode;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTimeInfo(TimeEntity timeInfo) {
        this.timeInfo = timeInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes the itemType field inherited from ItemEntity.
     */
    public void setType(int itemType) {
        this.itemType = itemType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
