/*
 * Holds a list header whose renderHead only logs the entity passed to it and changes no views.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.BaseEntity
import unnamed.Logger
import unnamed.HeadRenderer

class CatListHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HeadRenderer {
    override fun renderHead(baseEntity: BaseEntity) {
        Logger.debug("render head:{}", baseEntity)
    }
}
