/*
 * Binds one cat cell in the mine screen's horizontal cat row, showing a fixed cat drawable and the
 * nickname.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.feature.home.repository.entity.CatInfoEntity
import com.daltanor.feature.home.view.adapter.MineAdapter
import unnamed.DrawableRes
import unnamed.ViewIds
import com.daltanor.common.entity.BaseEntity

class MineCatInfoItemViewHolder(
    view: View
) : MineAdapter.ItemViewHolder(view) {

    val catImage: ImageView = view.findViewById(ViewIds.iv_cat_avatar)
    val catName: TextView = view.findViewById(ViewIds.tv_cat_name)

    /**
     * The cast throws if entity is neither null nor a BaseEntity.
     */
    override fun bind(entity: Any?) {
        bindCatInfo(entity = entity as BaseEntity?)
    }

    fun bindCatInfo(entity: BaseEntity?) {
        // Null or any other entity type leaves the views unchanged, so a recycled cell keeps its
        // old content.
        if (entity is CatInfoEntity) {
            catImage.setImageResource(DrawableRes.ic_mine_cat)
            catName.text = entity.nickname
        }
    }
}
