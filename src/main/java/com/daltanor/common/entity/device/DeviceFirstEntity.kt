/*
 * Gson model with an optional img and isFirstDrink and isFirstMeal flags; the private setters
 * leave writes to Gson's reflective field access.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class DeviceFirstEntity : BaseEntity() {
    @SerializedName("img")
    var img: MediaEntity? = null
        private set

    @SerializedName("isFirstDrink")
    var isFirstDrink:Boolean = false
        private set

    @SerializedName("isFirstMeal")
    var isFirstMeal:Boolean=false
        private set

}
