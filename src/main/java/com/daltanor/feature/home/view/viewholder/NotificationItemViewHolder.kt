package com.daltanor.feature.home.view.viewholder

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.NotifyEntity
import unnamed.Glide2
import unnamed.R
import unnamed.StringUtils2

/**
 * One notification: type icon, title, content, time and an unread dot.
 */
class NotificationItemViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val contentView: TextView = itemView.findViewById(R.id.tv_content)
    private val timeView: TextView = itemView.findViewById(R.id.tv_time)
    private val unreadView: View = itemView.findViewById(R.id.v_unread)

    fun bindEntity(entity: ItemEntity) {
        if (entity !is NotifyEntity) {
            return
        }
        titleView.text = entity.title
        contentView.text = entity.content
        // ts is in seconds
        timeView.text = DateFormat.format("yyyy-MM-dd HH:mm", entity.ts * 1000)
        unreadView.visibility = if (entity.read == 0) View.VISIBLE else View.GONE
        val icon = entity.messageType?.icon?.url
        if (!StringUtils2.isEmpty(icon)) {
            Glide2.with(context).load(icon).into(iconView)
        }
    }
}
