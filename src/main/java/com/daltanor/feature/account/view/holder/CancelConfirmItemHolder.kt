/*
 * Binds one detail row: title, text, a confirmed or unconfirmed icon, and an optional action link.
 * Only ReleaseUserDetailEntity rows are drawn. The action text is wired to the listener passed in
 * only when the row asks for it.
 */
package com.daltanor.feature.account.view.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.account.repository.entity.ReleaseUserDetailEntity
import unnamed.DrawableRes
import unnamed.IdRes
import unnamed.StringUtils2

internal class CancelConfirmItemHolder(itemView: View, private val clickListener: View.OnClickListener) : RenderItemViewHolder(itemView) {
    private val titleText = itemView.findViewById<TextView>(IdRes.tv_title)!!
    private val contentText = itemView.findViewById<TextView>(IdRes.tv_content)!!
    private val iconView = itemView.findViewById<ImageView>(IdRes.iv_status)!!
    private val actionView = itemView.findViewById<TextView>(IdRes.tv_action)!!

    override fun onResult(data: Any?) {
        bindItem(data as ItemEntity)
    }

    /**
     * Anything other than a ReleaseUserDetailEntity binds nothing, and an empty title or text
     * leaves the view's earlier content in place rather than clearing it.
     */
    fun bindItem(t: ItemEntity) {
        (t as? ReleaseUserDetailEntity)?.let { entity ->
            if (!StringUtils2.isEmpty(entity.title)) {
                titleText.text = entity.title
            }
            if (!StringUtils2.isEmpty(entity.text)) {
                contentText.text = entity.text
            }

            // The icon tracks the same confirm flag the fragment checks to decide whether the
            // footer may release.
            if (!entity.confirm) {
                iconView.setImageResource(DrawableRes.ic_unconfirmed)
            } else {
                iconView.setImageResource(DrawableRes.ic_confirmed)
            }

            if (entity.showBtn) {
                actionView.visibility = View.VISIBLE
                actionView.setOnClickListener(clickListener)
            } else {
                // A hidden action keeps any listener set by an earlier bind; being GONE is what
                // stops taps.
                actionView.visibility = View.GONE
            }
        }
    }
}
