/*
 * Wraps a titled cat list for one row; catList maps the "list" key and stays null if absent.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity

class CatListItemEntity : ItemEntity() {
    /** title */
    var title: String = ""
        private set

    /** 猫列表 */
    @SerializedName("list")
    var catList: ArrayList<CatInfoEntity>? = null
        private set
}
