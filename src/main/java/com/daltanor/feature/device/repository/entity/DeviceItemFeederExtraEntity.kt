/*
 * Exposes a feeder's extra bowl, bucket and eating-count data through getters that turn null into
 * an empty string or zero.
 */
package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

/**
 * @Description: 设备扩展信息
 */
class DeviceItemFeederExtraEntity : BaseEntity() {
    //食盆剩余粮
    @SerializedName("bowlGrainLeft")
    private var bowlGrainLeft: String? = null

    //食桶剩余粮
    @SerializedName("bucketGrainLeft")
    private var bucketGrainLeft: String? = null

    //就餐次数
    @SerializedName("eatingCount")
    private var eatingCount: Int? = null

    /**
     * Returns an empty string when the JSON lacked the field or held null.
     */
    fun getBowlGrainLeft(): String {
        return bowlGrainLeft ?: ""
    }

    fun getBucketGrainLeft(): String {
        return bucketGrainLeft ?: ""
    }

    /**
     * Returns 0 for a missing count.
     */
    fun getEatingCount(): Int {
        return eatingCount ?: 0
    }


}
