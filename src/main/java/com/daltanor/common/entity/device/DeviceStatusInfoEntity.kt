/*
 * Gson model of a device's status: binding, init and lock state, lock details, version and
 * hardware data, station info and serial code. Callers cannot write any field, since each is a val
 * or has a private setter, and isOnline derives from onlineStatus.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity

class DeviceStatusInfoEntity : ItemEntity() {
    @SerializedName("bound")
    var bound = false
        private set

    @SerializedName("needInit")
    var needInit = false
        private set

    @SerializedName("status")
    var status =0
        private set

    /**
     * Defaults to 1, so a response without onlineStatus reads offline, while a sent 2 reads
     * online.
     */
    @SerializedName("onlineStatus")
    val onlineStatus=1

    // Online when onlineStatus is above 1
    fun isOnline() :Boolean {
        return onlineStatus >1
    }

    @SerializedName("lockInfo")
    var lockInfo: DeviceLockInfoEntity? = null
        private set

    @SerializedName("locked")
    var locked = false
        private set

    @SerializedName("initStep")
    var initStep = false
        private set

    /**
     * These nullable strings stay null, not empty, when their key is missing.
     */
    @SerializedName("version")
    var version: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("model")
    var model: String? = null
        private set

    @SerializedName("hardwareVer")
    var hardwareVer: String? = null
        private set

    @SerializedName("netMacAddress")
    var netMacAddress: String? = null
        private set

    @SerializedName("staInfo")
    var staInfo: DeviceStaInfoEntity? = null
        private set

    @SerializedName("snCode")
    var snCode: String? = null
        private set
}
