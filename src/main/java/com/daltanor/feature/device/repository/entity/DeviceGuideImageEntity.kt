package com.daltanor.feature.device.repository.entity

import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

/**
 * No SerializedName here, so the property names themselves must match any JSON keys.
 */
class DeviceGuideImageEntity : BaseEntity() {
    var title: String? = null
    var contents: MutableList<String>? = null
    var image: MediaEntity? = null
}
