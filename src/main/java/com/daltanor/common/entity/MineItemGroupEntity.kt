/*
 * A titled group of item rows with an id, a priority and a column count, read from JSON by Gson.
 * list stays null when absent.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName

class MineItemGroupEntity : ItemEntity() {

    @SerializedName("list")
    var list: MutableList<MineItemRowEntity>? = null

    @SerializedName("title")
    var title: String = ""

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("priority")
    var priority: Int = 0

    @SerializedName("numColumns")
    var numColumns: Int = 0


}
