/*
 * Holds what a device connection needs: identifiers, a token and secret, the up and down topics,
 * and the gateway host and port.
 */
package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

/**
 * @Description: 设备验证信息
 */
class DeviceAuthEntity : BaseEntity() {
    @SerializedName("deviceId")
    val deviceId: String = ""

    /**
     * The JSON key is username while the property is authToken, so renaming either side breaks the
     * mapping.
     */
    @SerializedName("username")
    val authToken: String = ""

    @SerializedName("secret")
    val authSecret: String = ""

    @SerializedName("clientId")
    val clientId: String = ""

    @SerializedName("upTopic")
    val upTopic: String = ""

    @SerializedName("downTopic")
    val downTopic: String = ""

    /**
     * gateway and port are var, unlike the val fields above, so callers can change them after
     * parsing.
     */
    @SerializedName("gateway")
    var gateway: String = ""

    @SerializedName("port")
    var port: Int = 0

    override fun toString(): String {
        return "DeviceAuthEntity(deviceId='$deviceId', authToken='$authToken', authSecret='$authSecret', clientId='$clientId', upTopic='$upTopic', downTopic='$downTopic', gateway='$gateway', port=$port)"
    }


}
