/*
 * Renders one settings entry from a MineItemEntity: an icon, taken from either a remote image or a
 * local resource, and a title. The entry and its route URI are stored as tags on the row view for
 * click handling.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MineItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import unnamed.Glide2
import unnamed.ImageModel
import unnamed.Ids
import unnamed.R
import unnamed.StringUtils2

class MineSettingViewHolder(
    itemView: View,
) : RenderItemViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
    val titleView: TextView = itemView.findViewById(R.id.tv_name)

    override fun onResult(item: Any?) {
        render(item as ItemEntity)
    }

    fun render(t: ItemEntity) {
        if (t is MineItemEntity) {
            itemView.setTag(Ids.uriTag, t.routeUri)
            itemView.setTag(Ids.itemTag, t)
            // A non-empty image URL is loaded through Glide2; otherwise the image's resId is used,
            // and a null image leaves the icon unchanged.
            if (!StringUtils2.isEmpty(t.image?.url)) {
                Glide2.with(itemView.context)
                    .load(ImageModel(t.image?.url).toGlideUrl())
                    .into(iconView)
            } else {
                t.image?.let { iconView.setImageResource(it.resId) }
            }
            titleView.text = t.title
        }
    }
}
