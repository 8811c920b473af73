/*
 * Renders one feeder log row with a time, content, a status icon and a text colour. The item type
 * picks the card background and divider, and types other than 4 to 7 keep whatever the recycled
 * view had. Time, content, icon and colours are filled only when the item is a DeviceRecordEntity.
 */
package com.daltanor.feature.device.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.device.repository.entity.DeviceRecordEntity
import unnamed.ColorUtils
import unnamed.DateParser
import unnamed.DrawableIds
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringUtils2 as StringUtils

class DeviceInfoItemRecord(
    resource: Int,
    parent: ViewGroup,
    private val clickListener: View.OnClickListener
) : RenderItemViewHolder(resource, parent) {

    private val statusIcon: ImageView = getViewById(ResourceIds2.icon_status) as ImageView

    private val timeText: TextView = getViewById(ResourceIds2.text_time) as TextView

    private val contentText: TextView = getViewById(ResourceIds2.text_content) as TextView
    private val divider: View = getViewById(ResourceIds2.record_divider)


    override fun onResult(model: Any?) {
        renderItem(model as ItemEntity)
    }

    fun renderItem(itemEntity: ItemEntity) {
        // Types 4 and 5 get the full card and a visible divider.
        if (itemEntity.getItemType() == 4) {
            itemView.setBackgroundResource(ResourceIds.shape_card_bg)
            divider.visibility = View.VISIBLE
        } else if (itemEntity.getItemType() == 5) {
            itemView.setBackgroundResource(ResourceIds.shape_card_bg)
            divider.visibility = View.VISIBLE
        } else if (itemEntity.getItemType() == 6) {
            // Types 6 and 7 get the bottom-rounded card. Their divider is invisible but still
            // takes its space.
            itemView.setBackgroundResource(DrawableIds.shape_card_bg_bottom)
            divider.visibility = View.INVISIBLE
        } else if (itemEntity.getItemType() == 7) {
            itemView.setBackgroundResource(DrawableIds.shape_card_bg_bottom)
            divider.visibility = View.INVISIBLE
        }
        if (itemEntity is DeviceRecordEntity) {
            // The creation time is parsed and shown as a 24-hour hour:minute string, for example
            // "14:05".
            timeText.text = DateParser.format(DateParser.parseDate(itemEntity.createTime), "HH:mm")
            contentText.text = itemEntity.content

            // 根据日志类型、事件类型和事件状态选择图标与文字颜色
            if (StringUtils.isEqual(itemEntity.feederLogType, "0")
                && StringUtils.isEqual(itemEntity.eventType, "1")
            ) {
                statusIcon.setImageResource(DrawableIds.device_notice)
                timeText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                contentText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
            } else if (StringUtils.isEqual(itemEntity.feederLogType, "0")
                && (StringUtils.isEqual(itemEntity.eventType, "2") || StringUtils.isEqual(itemEntity.eventType, "16"))
            ) {
                // Statuses "3" and "4" both show the exception icon in level-2 colour.
                if (StringUtils.isEqual(itemEntity.eventStatus, "3")) {
                    statusIcon.setImageResource(DrawableIds.device_exception)
                    timeText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                    contentText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                }else if (StringUtils.isEqual(itemEntity.eventStatus, "4")) {
                    statusIcon.setImageResource(DrawableIds.device_exception)
                    timeText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                    contentText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                } else if (StringUtils.isEqual(itemEntity.eventStatus, "5") || StringUtils.isEqual(itemEntity.eventStatus, "16")) {

                    statusIcon.setImageResource(DrawableIds.device_warn)
                    timeText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                    contentText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                } else {
                    // Any other status of these events is the only case drawn in level-1 colour.
                    statusIcon.setImageResource(DrawableIds.device_event)
                    timeText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_1))
                    contentText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_1))
                }
            } else { // 其他情况
                // Every other log type or event shows the event icon in level-2 colour.
                statusIcon.setImageResource(DrawableIds.device_event)
                timeText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
                contentText.setTextColor(ColorUtils.getColor(ResourceIds.text_lv_2))
            }


        }

    }
}
