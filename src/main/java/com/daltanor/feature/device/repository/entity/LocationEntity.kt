package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

/**
 * Maps a JSON location to its coordinates, type code and accuracy, all zero until parsed.
 */
class LocationEntity: BaseEntity() {
    @SerializedName("longitude")
    var longitude = 0.0

    @SerializedName("latitude")
    var latitude = 0.0

    @SerializedName("locationType")
    var locationType = 0

    /**
     * Accuracy is a Float, unlike the Double coordinates.
     */
    @SerializedName("accuracy")
    var accuracy = 0f
}
