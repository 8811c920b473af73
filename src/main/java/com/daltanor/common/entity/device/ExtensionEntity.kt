/*
 * Extra supply data: an associatedDevice Int, 0 by default, and a stateText string.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class ExtensionEntity : BaseEntity(){
    @SerializedName("associatedDevice")
    var associatedDevice :Int=0
    @SerializedName("stateText")
    var stateText :String=""
}
