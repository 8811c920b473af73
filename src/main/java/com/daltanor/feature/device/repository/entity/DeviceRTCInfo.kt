/*
 * Gson-mapped record for a device RTC session. It holds a nested DeviceRTCCyptoOption, integer
 * flags and ids, and the appId, channelName and token strings. Only appId is readable from
 * outside, through getAppId.
 */
package com.daltanor.feature.device.repository.entity

import com.daltanor.common.entity.BaseEntity

import com.google.gson.annotations.SerializedName

class DeviceRTCInfo: BaseEntity() {
    @SerializedName("cyptoOption")
    private var cyptoOption:DeviceRTCCyptoOption? = null

    @SerializedName("enableCypto")
    private var enableCypto:Int = 0

    @SerializedName("expiredSeconds")
    private var expiredSeconds:Int = 0

    @SerializedName("remoteUid")
    private var remoteUid:Int=0

    @SerializedName("uid")
    private var uid:Int=0


    @SerializedName("appId")
     private  val appId :String=""

    @SerializedName("channelName")
    private  val  channelName:String=""

    @SerializedName("token")
    private  val  token:String=""

   fun getAppId():String{
     return this.appId
  }

}
