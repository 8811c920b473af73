/*
 * Binds one menu entry from a MineItemEntity: an icon from a url or a drawable resource, an
 * optional title and content, and a badge. Nothing is drawn unless the item has a title, so an
 * entry without one keeps whatever the recycled view showed before. The badge is chosen in two
 * steps. The upgrade entry shows a dot based on the stored upgrade flags and returns early.
 * Otherwise hasBadge and the reddot text choose between no badge, a plain dot or a text bubble.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MineItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import unnamed.Analytics
import unnamed.DensityUtils
import unnamed.Glide2
import unnamed.R
import unnamed.StringUtils2

class GroupItemViewHolder(itemView: View) : RenderItemViewHolder(itemView) {
    private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val contentView: TextView = itemView.findViewById(R.id.tv_content)

    private val badgeView: TextView = itemView.findViewById(R.id.tv_badge)

    override fun onResult(t: Any?) {
        if (t is MineItemEntity) {
            val item = t
            if (!StringUtils2.isEmpty(item.title)) {

                // A url takes precedence over resId; with neither present, the resource falls back
                // to 0.
                if (!StringUtils2.isEmpty(item.image?.url)) {
                    Glide2.with(iconView.context)
                        .asDrawable()
                        .load(item.image?.url)
                        .fitCenter()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iconView)
                } else {
                    iconView.setImageResource(item.image?.resId ?: 0)
                }

                if (!StringUtils2.isEmpty(item.content)) {
                    contentView.visibility = View.VISIBLE
                    contentView.text = item.content
                } else {
                    contentView.visibility = View.GONE
                }

                // title is already known to be non-empty here, so this branch always shows it.
                if (!StringUtils2.isEmpty(item.title)) {
                    titleView.visibility = View.VISIBLE
                    titleView.text = item.title
                } else {
                    titleView.visibility = View.GONE
                }


                // The upgrade entry shows a dot while an app or device upgrade is pending
                if (item.title == StringUtils2.getString(R.string.mine_upgrade_title)) {
                    // Both flags are read from Analytics.store() with false as the default, so a
                    // missing key adds no dot from this branch.
                    if ((Analytics.store().get("app_upgrade_has_new", false) as Boolean) || (Analytics.store().get("device_upgrade_has_new", false) as Boolean)
                    ) {
                        badgeView.layoutParams.width = DensityUtils.dpToPx(8f)
                        badgeView.layoutParams.height = DensityUtils.dpToPx(8f)
                        badgeView.setBackgroundResource(R.drawable.bg_badge_dot)
                        badgeView.setVisibility(View.VISIBLE)
                        // Returning here skips the hasBadge logic, so the upgrade dot replaces any
                        // reddot text.
                        return
                    }
                }
                if (item.hasBadge()) {
                    badgeView.setVisibility(View.VISIBLE)
                    if (item.reddot == null || StringUtils2.isEmpty(item.reddot?.text)) {
                        badgeView.layoutParams.width = DensityUtils.dpToPx(8f)
                        badgeView.layoutParams.height = DensityUtils.dpToPx(8f)
                        badgeView.setBackgroundResource(R.drawable.bg_badge_dot)
                    } else {
                        val text: String? = item.reddot?.text
                        badgeView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        badgeView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        badgeView.text = text
                        // A single character such as "5" uses the round single background; longer
                        // text such as "12" uses the wider multi background with 3dp by 2dp
                        // padding.
                        if (text != null && text.length == 1) {
                            badgeView.setBackgroundResource(R.drawable.bg_badge_single)
                        } else {
                            badgeView.setBackgroundResource(R.drawable.bg_badge_multi)
                            badgeView.setPadding(DensityUtils.dpToPx(3f), DensityUtils.dpToPx(2f), DensityUtils.dpToPx(3f), DensityUtils.dpToPx(2f))
                        }
                    }
                } else {
                    // Clearing the background drops the dot or bubble left by an earlier bind.
                    badgeView.setVisibility(View.GONE)
                    badgeView.setBackground(null)
                }
            }
        }
    }

    init {
        // The badge starts hidden until onResult decides on it.
        badgeView.visibility = View.GONE
    }

}
