/*
 * One row holding a mutable item list; it is null when JSON lacks "items".
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName

class MineItemRowEntity : ItemEntity() {

    @SerializedName("items")
    var items: MutableList<MineItemEntity>? = null

}
