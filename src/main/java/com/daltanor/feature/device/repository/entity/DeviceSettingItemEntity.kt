/*
 * Describes one settings row, typed through the itemType passed to ItemEntity.
 */
package com.daltanor.feature.device.repository.entity

import com.daltanor.common.entity.ItemEntity

class DeviceSettingItemEntity(itemType: Int) : ItemEntity(itemType) {
    //标题
    var title = 0

    //副标题
    var subTitle = 0

    //内容
    var content: String = ""

    // uri
    var uri: String = ""

    /**
     * Left null unless a caller sets it.
     */
    var checked: Boolean? = null

}
