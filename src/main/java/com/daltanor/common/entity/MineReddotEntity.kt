/*
 * Red-dot data; MineItemEntity compares reddotId with its cached copy to decide whether to show a
 * badge.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName

class MineReddotEntity : ItemEntity() {
    @SerializedName("reddotId")
    var reddotId: String = ""

    @SerializedName("text")
    var text: String = ""

}
