/*
 * Fills a settings row from a SettingsItemEntity: the title goes in the title view, and the row
 * shows either an avatar image or a text value, never both. render accepts any BaseEntity through
 * Bindable, but after logging it ignores anything that is not a SettingsItemEntity. Images load
 * through Glide.
 */
package com.daltanor.feature.account.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.SettingsItemEntity
import unnamed.AppLog
import unnamed.DensityUtils
import unnamed.Bindable
import unnamed.ImageModel
import com.bumptech.glide.Glide as ImageRequests
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.ImageRes
import unnamed.TextUtil
import unnamed.IdRes
import unnamed.ViewIds

class PersonSettingsItemViewHolder constructor(
    itemView: View
) : RecyclerView.ViewHolder(itemView), Bindable {
    val avatarView = itemView.findViewById<ImageView>(ViewIds.ivAvatar)
    val titleView = itemView.findViewById<TextView>(ViewIds.tvTitle)
    val valueView = itemView.findViewById<TextView>(ViewIds.tvValue)
    override fun render(item: BaseEntity) {
        AppLog.log("render:{}", item)
        if (item is SettingsItemEntity) {
            if (!TextUtil.isEmpty(item.title)) {
                // The entity is kept as a view tag only while its title is non-empty, so code
                // reading IdRes.TAG_KEY gets null for untitled rows.
                itemView.setTag(IdRes.TAG_KEY, item)
                titleView.text = item.title
            } else {
                itemView.setTag(IdRes.TAG_KEY, null)
                titleView.text = ""
            }
            // A non-null avatar takes precedence over value even when its URL is empty; in that
            // case the placeholder is shown circle-cropped instead.
            if (item.avatar != null) {
                avatarView.visibility = View.VISIBLE
                valueView.visibility = View.GONE
                if (!TextUtil.isEmpty(item.avatar?.url)) {
                    // The cache signature is ObjectKey of ImageModel(url).build(), or of an empty
                    // string when build returns null; corners are 6 dp converted to pixels.
                    ImageRequests.with(avatarView.context).load(item.avatar?.url)
                        .signature(ObjectKey(ImageModel(item.avatar?.url).build() ?: ""))
                        .placeholder(ImageRes.avatarPlaceholder)
                        .transform(RoundedCorners(DensityUtils.dp2px(6f)))
                        .into(avatarView)
                } else {
                    ImageRequests.with(avatarView.context).load(ImageRes.avatarPlaceholder).circleCrop().into(avatarView)
                }
            } else if (!TextUtil.isEmpty(item.value)) {
                // Reached only when avatar is null; if value is also empty, visibility and value
                // text stay as the previous bind of this holder set them.
                avatarView.visibility = View.GONE
                valueView.visibility = View.VISIBLE
                valueView.text = item.value
            }
        }
    }
}
