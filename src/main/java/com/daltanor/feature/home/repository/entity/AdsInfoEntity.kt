/*
 * Gson-mapped ad record holding an id, a route string, integer display flags, two optional images,
 * a countdown and two float values. The class has a no-arg constructor, so keys missing from the
 * JSON keep their defaults: zero for numbers and null for strings and images.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class AdsInfoEntity : BaseEntity() {
    @SerializedName("displayId")
    var displayId: String? = null

    @SerializedName("router")
    var router: String? = null

    @SerializedName("showType")
    var showType = 0

    @SerializedName("origin")
    var origin = 0

    @SerializedName("popupType")
    var popupType = 0

    @SerializedName("show")
    var show = 0

    @SerializedName("image")
    var image: MediaEntity? = null

    @SerializedName("closeBtn")
    var closeBtn: MediaEntity? = null

    @SerializedName("countdown")
    var countdown = 0

    @SerializedName("translucent")
    var translucent = 0f

    @SerializedName("displayPercent")
    var displayPercent: Float = 0f
}
