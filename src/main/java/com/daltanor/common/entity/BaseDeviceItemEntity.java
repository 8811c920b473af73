/*
 * A list row carrying a device model and hardware version string, both null until set.
 */
package com.daltanor.common.entity;

public class BaseDeviceItemEntity extends ItemEntity {
    protected String deviceModel;
    protected String hardwareVer;

    /**
     * There is no no-argument constructor, so every instance must be given its row type here.
     */
    public BaseDeviceItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getHardwareVer() {
        return hardwareVer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }
}
