/*
 * Shows the account header from a MineItemHeaderEntity: avatar, nickname and a formatted device
 * count. The constructor wires one click listener to the avatar, header icon and nickname.
 * bindHeader tags those three views with the account, so the listener can read the account from
 * whichever view was tapped.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.home.repository.entity.MineItemHeaderEntity
import unnamed.Glide2
import unnamed.ImageModel
import unnamed.Logger
import unnamed.Ids
import unnamed.R
import unnamed.StringUtils2

class MineHeaderViewHolder(
    itemView: View,
    clickListener: View.OnClickListener
) : RenderItemViewHolder(itemView) {
    val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
    val iconView: ImageView = itemView.findViewById(R.id.iv_header_icon)
    val nicknameView: TextView = itemView.findViewById(R.id.tv_nickname)
    val deviceCountView: TextView = itemView.findViewById(R.id.tv_device_count)

    init {
        avatarView.setOnClickListener(clickListener)
        iconView.setOnClickListener(clickListener)
        nicknameView.setOnClickListener(clickListener)
    }

    override fun onResult(item: Any?) {
        render(item as ItemEntity)
    }

    fun render(t: ItemEntity) {
        Logger.d("MineHeaderViewHolder render:{}", t)
        // Other entity types are ignored and leave the previous content in place.
        if (t is MineItemHeaderEntity) {
            bindHeader(t)
        }
    }

    fun bindHeader(t: MineItemHeaderEntity?) {
        // t must be non-null; the account stored here is what the shared click listener finds on
        // the tapped view.
        avatarView.setTag(Ids.itemTag, t!!.account)
        iconView.setTag(Ids.itemTag, t.account)
        nicknameView.setTag(Ids.itemTag, t.account)
        // The avatar is first requested through ImageModel's Glide URL; if that fails, the raw URL
        // is loaded as the error fallback, and the placeholder shows in the meantime.
        Glide2.with(avatarView)
            .load(ImageModel(t.account.userInfo.avatar.url).toGlideUrl())
            .error(Glide2.with(avatarView).load(t.account.userInfo.avatar.url))
            .placeholder(R.drawable.avatar_placeholder)
            .centerCrop()
            .into(avatarView)
        nicknameView.text = t.account.userInfo.nickname

        deviceCountView.setText(
            StringUtils2.format(
                StringUtils2.getString(R.string.device_count_format),
                t.deviceCount
            )
        )
        nicknameView.requestLayout()
    }
}
