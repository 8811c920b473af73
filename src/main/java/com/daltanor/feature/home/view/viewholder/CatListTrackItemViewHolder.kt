/*
 * Renders one timeline row: the pet avatar, an icon that marks whether the row is a header, the
 * event text and its time. render loads the avatar through Glide2 only when its url differs from
 * the one tagged on the row, so rebinding the same row skips a new request. formatTime turns the
 * second-based ts into display text.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.BaseEntity
import com.daltanor.feature.home.repository.entity.TrackItemEntity
import com.daltanor.feature.home.view.adapter.CatInfoAdapter
import java.util.Locale
import unnamed.DateParser
import unnamed.Glide2
import unnamed.ImageModel
import unnamed.R
import unnamed.StringUtils2

class CatListTrackItemViewHolder(itemView: View) : CatInfoAdapter.ItemViewHolder(itemView) {
    private val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
    private val trackIconView: ImageView = itemView.findViewById(R.id.iv_track_icon)
    private val timeView: TextView = itemView.findViewById(R.id.tv_time)
    private val textView: TextView = itemView.findViewById(R.id.tv_text)
    private val rootView: View = itemView
    override fun render(t: BaseEntity) {
        if (t is TrackItemEntity) {
            val trackItemEntity = t
            val avatarPath = trackItemEntity.avatar.url
            // Reload the avatar only when its url changed for this view
            if (avatarPath != rootView.getTag(R.id.tag_image_url)) {

                Glide2.with(avatarView.context)
                    .load(ImageModel(avatarPath).build())
                    .thumbnail(Glide2.with(avatarView.context).load(avatarPath))
                    .centerCrop()
                    .into(avatarView)
                // The tag records the url whose load was just started; a recycled row with another
                // url triggers a fresh load.
                rootView.setTag(R.id.tag_image_url, avatarPath)
            }
            if (trackItemEntity.header) {
                trackIconView.setImageResource(R.drawable.ic_track_header)
            } else {
                trackIconView.setImageResource(R.drawable.ic_track_normal)
            }
            textView.text = trackItemEntity.text
            // A null ts sets the time text to null, which clears whatever a previous bind left.
            timeView.text = trackItemEntity.ts?.let { formatTime(it.toLong()) }
        }
    }

    // ts is given in seconds
    fun formatTime(ts: Long): String {
        // Converts seconds to the milliseconds DateParser works with, e.g. 1000 s becomes 1000000
        // ms.
        val millis = ts * 1000L
        // Times from today show the localized today label plus hour and minute; all others show
        // month-day and hour:minute, with no year.
        val str: String = if (DateParser.isToday(millis)) {
            String.format(
                Locale.getDefault(),
                "%s %s",
                StringUtils2.getString(R.string.today),
                DateParser.format(DateParser.toDate(millis), "HH:mm")
            )
        } else {
            String.format(
                Locale.getDefault(),
                "%s",
                DateParser.format(DateParser.toDate(millis), "MM-dd HH:mm")
            )
        }
        return str
    }
}
