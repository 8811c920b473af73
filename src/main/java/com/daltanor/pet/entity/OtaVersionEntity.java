/*
 * Holds two version strings and an int last version behind getters only; nothing here assigns
 * them, so unset fields read as null or 0.
 */
package com.daltanor.pet.entity;

import com.daltanor.common.entity.BaseEntity;

public class OtaVersionEntity extends BaseEntity {
    private String currentVersion;
    private String deviceVersionNumber;
    private int lastVersion;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDeviceVersionNumber() {
        return deviceVersionNumber;
    }

    public int getLastVersion() {
        return lastVersion;
    }
}
