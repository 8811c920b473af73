/*
 * Gson model of a medal: thumb, id, type, status, a sandValue with its sandValueDesc text, plus
 * name, desc and expiredTs strings. Mutable fields have private setters, so outside code reads
 * them while Gson's reflective parsing fills them.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class DeviceSandMedalEntity : BaseEntity() {

    @SerializedName("thumb")
    var thumb: MediaEntity? = null
        private set

    @SerializedName("id")
    var id: Int = 0
        private set

    /**
     * The property is named router but reads the JSON key routerUri.
     */
    @SerializedName("routerUri")
    var router: String? = null
        private set

    @SerializedName("type")
    var type = 0
        private set

    @SerializedName("sandValue")
    var sandValue = 0
        private set

    @SerializedName("sandValueDesc")
    val sandValueDesc: String = ""

    @SerializedName("status")
    var status = 0
        private set

    @SerializedName("expiredTs")
    val expiredTs: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("desc")
    val desc: String = ""
}
