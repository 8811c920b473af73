/*
 * Button data parsed by Gson: label text, an api string and a routeUri, each defaulting to empty
 * when its key is missing.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class ButtonEntity : BaseEntity() {
    @SerializedName("text")
    var text: String = ""
    @SerializedName("api")
    var api: String = ""
    @SerializedName("routeUri")
    var routeUri: String = ""
}
