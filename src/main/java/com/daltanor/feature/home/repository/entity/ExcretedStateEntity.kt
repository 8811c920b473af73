/*
 * Gson-mapped daily state made of an integer status, today's count, a status text and a red-dot
 * id. Keys missing from the JSON keep their zero or empty-string defaults.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class ExcretedStateEntity : BaseEntity() {
    @SerializedName("status")
    var status = 0

    @SerializedName("todayTimes")
    var todayTimes = 0 //   int  今日拉屎次数

    @SerializedName("statusInfo")
    var statusInfo = "" //String  今日拉屎状态信息

    @SerializedName("reddotId")
    var reddotId = ""
}
