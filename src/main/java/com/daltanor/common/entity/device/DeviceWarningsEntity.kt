/*
 * One device error entry with an image, a code, a title and descriptive text.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class DeviceWarningsEntity : BaseEntity() {
    @SerializedName("image")
    var image: MediaEntity? = null

    @SerializedName("code")
    var code: String = ""

    /**
     * The property content is filled from the JSON key desc.
     */
    @SerializedName("desc")
    var content: String = ""

    @SerializedName("title")
    var title = ""

}
