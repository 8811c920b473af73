/*
 * Gson fills the public status and progress fields, both 0 when the JSON omits them.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class OTAUpgradeStatusEntity extends BaseEntity {
    @SerializedName("status")
    public int status = 0;
    @SerializedName("progress")
    public int progress = 0;
}
