/*
 * Gson model of a group member: avatar, a numeric role, userToken and nickname.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class DeviceGroupMemberEntity : BaseEntity() {
    @SerializedName("avatar")
    var avatar: MediaEntity? = null

    @SerializedName("role")
    var role = 0

    @SerializedName("userToken")
    val userToken: String = ""

    @SerializedName("nickname")
    val nickname: String = ""

    /**
     * Only role 1 counts as admin; the default 0 and any other value give false.
     */
    val isAdmin: Boolean
        get() = role == 1
}
