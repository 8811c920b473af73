/*
 * Renders an orders row: a title and icon that link to the order page, plus three tabs, each with
 * an icon and a label. All eight views share one click listener set in the constructor. render
 * stores each view's route under tag_route, so the listener can route by the tapped view. It
 * accepts only a MineOrderConfigEntity with exactly three entries and loads each tab's selected
 * icon through Glide2.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.HomeTabEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MineOrderConfigEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.pet.R as CommonR
import unnamed.Glide2
import unnamed.ImageModel
import unnamed.Logger
import unnamed.R
import unnamed.ViewUtils2

class MineOrderViewHolder(
    itemView: View,
    clickListener: View.OnClickListener
) : RenderItemViewHolder(itemView) {
    /**
     * Views are looked up through the base class's getViewById and cast, so each id must exist in
     * the layout with the matching view type.
     */
    val orderTitleView: TextView = getViewById(R.id.tv_order) as TextView
    val orderIconView: ImageView = getViewById(R.id.iv_order) as ImageView
    val tab0IconView: ImageView = getViewById(R.id.iv_tab_first) as ImageView
    val tab0TextView: TextView = getViewById(R.id.tv_tab_first) as TextView
    val tab1IconView: ImageView = getViewById(R.id.iv_tab_second) as ImageView
    val tab1TextView: TextView = getViewById(R.id.tv_tab_second) as TextView
    val tab2IconView: ImageView = getViewById(R.id.iv_tab_third) as ImageView
    val tab2TextView: TextView = getViewById(R.id.tv_tab_third) as TextView


    init {
        orderTitleView.setOnClickListener(clickListener)
        orderIconView.setOnClickListener(clickListener)
        tab0IconView.setOnClickListener(clickListener)
        tab0TextView.setOnClickListener(clickListener)
        tab1IconView.setOnClickListener(clickListener)
        tab1TextView.setOnClickListener(clickListener)
        tab2IconView.setOnClickListener(clickListener)
        tab2TextView.setOnClickListener(clickListener)

        // Clipping to the outline makes the order icon follow its background's outline shape.
        orderIconView.clipToOutline = true
    }

    override fun onResult(item: Any?) {
        render(item as ItemEntity)
    }

    fun render(t: ItemEntity) {
        Logger.d("MineHeaderViewHolder render:{}", t)
        if (t is MineOrderConfigEntity) {
            // Any other count leaves the views showing their previous content, since the three tab
            // slots are filled by fixed index.
            if (t.list.size != 3) {
                return
            }
            // Title and icon share the order URL, and each tab's icon and label share that tab's
            // route, so tapping either view of a pair leads to the same place.
            orderTitleView.setTag(R.id.tag_route, t.orderUrl)
            orderIconView.setTag(R.id.tag_route, t.orderUrl)
            // Each entry is cast to HomeTabEntity and must be non-null, or this throws.
            tab0IconView.setTag(R.id.tag_route, (t.list[0] as HomeTabEntity?)!!.routeUri)
            tab0TextView.setTag(R.id.tag_route, (t.list[0] as HomeTabEntity?)!!.routeUri)
            tab1IconView.setTag(R.id.tag_route, (t.list[1] as HomeTabEntity?)!!.routeUri)
            tab1TextView.setTag(R.id.tag_route, (t.list[1] as HomeTabEntity?)!!.routeUri)
            tab2IconView.setTag(R.id.tag_route, (t.list[2] as HomeTabEntity?)!!.routeUri)
            tab2TextView.setTag(R.id.tag_route, (t.list[2] as HomeTabEntity?)!!.routeUri)
            tab0TextView.text = (t.list[0] as HomeTabEntity?)!!.showName
            tab1TextView.text = (t.list[1] as HomeTabEntity?)!!.showName
            tab2TextView.text = (t.list[2] as HomeTabEntity?)!!.showName
            // If an icon fails to load, a shared error drawable from the common resources is shown
            // instead.
            Glide2.with(itemView.context)
                .load(ImageModel((t.list[0] as HomeTabEntity?)!!.selectedIcon.url).toGlideUrl())
                .error(CommonR.drawable.tab_icon_error)
                .into(tab0IconView)
            Glide2.with(itemView.context)
                .load(ImageModel((t.list[1] as HomeTabEntity?)!!.selectedIcon.url).toGlideUrl())
                .error(CommonR.drawable.tab_icon_error)
                .into(tab1IconView)
            Glide2.with(itemView.context)
                .load(ImageModel((t.list[2] as HomeTabEntity?)!!.selectedIcon.url).toGlideUrl())
                .error(CommonR.drawable.tab_icon_error)
                .into(tab2IconView)
        }
    }
}
