/*
 * Carries one Gson-mapped integer status that outside code can read but not set.
 */
package com.daltanor.feature.account.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class ReleaseStatusEntity : BaseEntity(){
    @SerializedName("status")
    var status: Int = 0
        private set
}
