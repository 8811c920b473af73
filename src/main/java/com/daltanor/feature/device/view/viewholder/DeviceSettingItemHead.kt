/*
 * Fills the settings header with a fixed device image, the device name and a connected or
 * disconnected label. The more icon and the name pass their clicks to the outer listener.
 */
package com.daltanor.feature.device.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import unnamed.DrawableIds
import unnamed.ResourceIds2
import unnamed.StringRes2

/**
 * @Desc: 设备设置界面头部
 */
class DeviceSettingItemHead(
    resource: Int, parent: ViewGroup,
    private val clickListener: View.OnClickListener
) : RenderItemViewHolder(resource, parent) {


    private val iconImage = itemView.findViewById<ImageView>(ResourceIds2.icon_device)
    private val nameText = itemView.findViewById<TextView>(ResourceIds2.tv_dev_name)
    private val actionIcon = itemView.findViewById<ImageView>(ResourceIds2.more_icon)
    private val statusText = itemView.findViewById<TextView>(ResourceIds2.description)

    init {
        actionIcon.setOnClickListener(clickListener)
        nameText.setOnClickListener(clickListener)
    }

    override fun onResult(model: Any?) {
        renderItem(model as ItemEntity)
    }

    fun renderItem(itemEntity: ItemEntity) {
        val deviceInfoEntity = itemEntity.getData(DeviceInfoEntity::class.java)
        // Without device data nothing is set, so a recycled view keeps its earlier values.
        if (deviceInfoEntity != null) {

            iconImage.setImageResource(DrawableIds.device_img_head_setting)
            nameText.text = deviceInfoEntity.deviceName
            // Only deviceStatus 1 reads as connected; 0 or any other value shows the disconnected
            // text.
            statusText.setText(
                if (deviceInfoEntity.deviceStatus == 1) StringRes2.sia_txt_connected else
                    StringRes2.sia_txt_disconnect
            )
        }
    }
}
