package com.daltanor.feature.home.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.home.repository.entity.MineItemListEntity
import unnamed.R

/**
 * A block of settings rows (feedback and about, notify, home, debug); each row is a
 * MineSettingViewHolder and clicks go to the shared listener.
 */
class MineSettingsViewHolder(itemView: View, private val clickListener: View.OnClickListener) :
    RenderItemViewHolder(itemView) {
    private val container: LinearLayout = itemView.findViewById(R.id.ll_settings)

    override fun onResult(item: Any?) {
        if (item !is MineItemListEntity) {
            return
        }
        container.removeAllViews()
        for (entity in item.list ?: return) {
            val row = LayoutInflater.from(itemView.context).inflate(R.layout.item_mine_setting, container, false)
            MineSettingViewHolder(row).render(entity)
            row.setOnClickListener(clickListener)
            container.addView(row)
        }
    }
}
