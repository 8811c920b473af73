/*
 * Gson response for an update check: a hasNew flag plus the update details.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class OTAUpdateEntity extends BaseEntity {
    @SerializedName("hasNew")
    private Boolean hasNew = false;
    @SerializedName("update")
    private OTAUpgradeEntity entity = null;

    public OTAUpgradeEntity getEntity() {
        return entity;
    }

    public Boolean getHasNew() {
        return hasNew;
    }
    /**
     * Reports an update only when the flag is true and the update object was present; getHasNew
     * returns the flag alone.
     */
    public Boolean hasNew() {
        return hasNew && entity != null;
    }
    public void setEntity(OTAUpgradeEntity entity) {
        this.entity = entity;
    }

    public void setHasNew(Boolean hasNew) {
        this.hasNew = hasNew;
    }
}
