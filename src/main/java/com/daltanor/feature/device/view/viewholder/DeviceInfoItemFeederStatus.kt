/*
 * Shows three feeding counters for item type 1: eating count, food intake and feed portions, read
 * from the DeviceFeederInfoEntity extra of a "fa12" device. The more icon passes its clicks to the
 * outer listener. Any other type or model leaves the texts unchanged, so a recycled view keeps its
 * old numbers.
 */
package com.daltanor.feature.device.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity
import unnamed.ResourceIds2
import unnamed.ViewUtils2

/**
 * @Desc: 喂食器首页 视图
 */

class DeviceInfoItemFeederStatus(
    resource: Int,
    parent: ViewGroup,
    clickListener: View.OnClickListener
) : RenderItemViewHolder(resource, parent) {


    private val iconImage = itemView.findViewById<ImageView>(ResourceIds2.status_more_icon)

    // 吃粮次数
    private val eatingCountText = itemView.findViewById<TextView>(ResourceIds2.eatingCountText)

    // 进食量
    private val foodIntakeText = itemView.findViewById<TextView>(ResourceIds2.foodIntakeText)

    // 投喂份数
    private val feedPortionsText = itemView.findViewById<TextView>(ResourceIds2.feedPortionsText)

    init {
        // The listener is a plain constructor parameter, so this is its only use.
        iconImage.setOnClickListener(clickListener)
        ViewUtils2.applyClickEffect(iconImage)
    }

    override fun onResult(model: Any?) {
        renderItem(model as ItemEntity)
    }

    fun renderItem(itemEntity: ItemEntity) {
        if (itemEntity.getItemType() == 1) {
            val deviceInfo = itemEntity.getData(DeviceInfoEntity::class.java)
            // Only this model type fills the counters.
            if (deviceInfo.modelType == "fa12") {
                val deviceInfoModel = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
                // A null extra or a null field shows "0"; any other value shows its toString.
                eatingCountText.text =
                    if (deviceInfoModel?.eatingCount != null)
                        deviceInfoModel?.eatingCount?.toString() else "0"
                foodIntakeText.text =
                    if (deviceInfoModel?.foodIntake != null)
                        deviceInfoModel?.foodIntake?.toString() else "0"
                feedPortionsText.text =
                    if (deviceInfoModel?.feedPortions != null)
                        deviceInfoModel?.feedPortions?.toString() else "0"
            }


        }
    }
}
