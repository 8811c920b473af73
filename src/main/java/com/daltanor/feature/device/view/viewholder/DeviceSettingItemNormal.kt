/*
 * Renders one row of a grouped settings card from a DeviceSettingItemEntity. The item type sets
 * the corner shape, the divider and the bottom margin. The row also shows a title, an optional
 * subtitle and content text, and either an arrow or a checkbox. The whole row passes its clicks to
 * the outer listener and carries the entity as a tag on that same view.
 */
package com.daltanor.feature.device.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.device.repository.entity.DeviceSettingItemEntity
import unnamed.DensityUtils
import unnamed.DrawableIds
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringUtils2 as StringUtils

class DeviceSettingItemNormal(
    resource: Int,
    parent: ViewGroup,
    clickListener: View.OnClickListener
) : RenderItemViewHolder(resource, parent) {

    private val titleText = itemView.findViewById<TextView>(ResourceIds2.text_title)
    private val subTitleText = itemView.findViewById<TextView>(ResourceIds2.content_hit)
    private val contentText = itemView.findViewById<TextView>(ResourceIds2.content_name)
    private val arrowIcon = itemView.findViewById<ImageView>(ResourceIds2.arrow_icon)
    private val divider = itemView.findViewById<View>(ResourceIds2.v_divider)
    private val checkBox = itemView.findViewById<CheckBox>(ResourceIds2.select_check)


    init {
        itemView.setOnClickListener(clickListener)
    }

    override fun onResult(model: Any?) {
        renderItem(model as ItemEntity)
    }

    fun renderItem(itemEntity: ItemEntity) {
        // Items of any other class are ignored and leave the row as it was.
        if (itemEntity is DeviceSettingItemEntity) {
            itemView.setTag(ResourceIds2.pd_ItemEntity_tag, itemEntity)
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = if (itemEntity.getItemType() == 4) {
                    DensityUtils.dpToPx(16f)
                } else {
                    0
                }
            }
            // Type 4 gets its own end shape, type 1 the top shape and type 3 the bottom shape, and
            // any other type the middle card. Types 4 and 3 hide the divider.
            if (itemEntity.getItemType() == 4) {
                itemView.setBackgroundResource(DrawableIds.shape_card_bg_last)
                divider.visibility = View.GONE
            } else if (itemEntity.getItemType() == 1) {
                itemView.setBackgroundResource(DrawableIds.shape_card_bg_top)
                divider.visibility = View.VISIBLE
            } else if (itemEntity.getItemType() == 3) {
                itemView.setBackgroundResource(DrawableIds.shape_card_bg_bottom)
                divider.visibility = View.GONE
            } else {
                itemView.setBackgroundResource(ResourceIds.shape_card_bg)
                divider.visibility = View.VISIBLE
            }
            titleText.setText(itemEntity.title)
            // The title and subtitle are string resource ids, and a subtitle id above 0 means
            // there is one. The row is 65 dp tall with a subtitle and 52 dp without.
            if (itemEntity.subTitle > 0) {
                subTitleText.setText(itemEntity.subTitle)
                subTitleText.visibility = View.VISIBLE
                itemView.layoutParams.height = DensityUtils.dpToPx(65f)
            } else {
                subTitleText.visibility = View.GONE
                itemView.layoutParams.height = DensityUtils.dpToPx(52f)
            }
            // Empty content hides the value text.
            if (!StringUtils.isEmpty(itemEntity.content)) {
                contentText.text = itemEntity.content
                contentText.visibility = View.VISIBLE
            } else {
                contentText.visibility = View.GONE
            }
            
            // A non-null checked value turns the row into a toggle: the checkbox shows the value
            // and the content text is hidden even if it was set above. A null value shows the
            // arrow and keeps the content visibility set above.
            itemEntity.checked?.let {
                contentText.visibility = View.GONE
                arrowIcon.visibility = View.GONE
                checkBox.visibility = View.VISIBLE
                checkBox.isChecked = it
            } ?: run {
                arrowIcon.visibility = View.VISIBLE
                checkBox.visibility = View.GONE
            }
        }
    }


}
