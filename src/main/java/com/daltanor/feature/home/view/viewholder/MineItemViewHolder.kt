/*
 * Shows the text content of a FootEntity in a single title view.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.TextView
import com.daltanor.common.entity.FootEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import unnamed.R
import unnamed.StringUtils2

class MineItemViewHolder(
    itemView: View,
) : RenderItemViewHolder(itemView) {
    val contentView: TextView = itemView.findViewById(R.id.tv_title)

    override fun onResult(item: Any?) {
        render(item as ItemEntity)
    }

    fun render(t: ItemEntity) {
        if (t is FootEntity) {
            // Empty content keeps whatever text the view already had, including text from a
            // previously bound item.
            if (!StringUtils2.isEmpty(t.content)) {
                contentView.text = t.content
            }
        }
    }
}
