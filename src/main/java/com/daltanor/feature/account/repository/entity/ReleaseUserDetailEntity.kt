/*
 * Gson-mapped item for one release-user entry: a confirm flag and a button-visibility flag, both
 * set only by deserialization, plus a title, text and routing URL.
 */
package com.daltanor.feature.account.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity

class ReleaseUserDetailEntity : ItemEntity() {
    @SerializedName("confirm")
    var confirm = false
        private set

    @SerializedName("showBtn")
    var showBtn = false
        private set

    @SerializedName("title")
    val title = ""

    @SerializedName("text")
    val text = ""

    @SerializedName("routerUrl")
    val routerUrl = ""
}
