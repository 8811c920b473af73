/*
 * Adapter for the mine page. It holds a list of ItemEntity entries, nulls allowed, and each
 * entry's class maps to a view type, a layout and a view holder. Every holder that takes a
 * listener gets the single clickListener passed to the constructor, so one handler serves all rows
 * and must tell them apart itself. replaceItems swaps the whole list and redraws it. Only holders
 * that implement RenderItemViewHolder receive their entry through onResult.
 */
package com.daltanor.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.BannerListItemEntity
import com.daltanor.common.entity.FootEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MineActivitiesEntity
import com.daltanor.common.entity.MineItemGroupEntity
import com.daltanor.common.entity.MineOrderConfigEntity
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.home.repository.entity.MineItemHeaderEntity
import com.daltanor.feature.home.repository.entity.MineItemListEntity
import com.daltanor.feature.home.repository.entity.PetListItemEntity
import com.daltanor.feature.home.view.viewholder.BannersItemViewHolder
import com.daltanor.feature.home.view.viewholder.MineActivityViewHolder
import com.daltanor.feature.home.view.viewholder.MineGroupItemViewHolder
import com.daltanor.feature.home.view.viewholder.MineHeaderViewHolder
import com.daltanor.feature.home.view.viewholder.MineItemViewHolder
import com.daltanor.feature.home.view.viewholder.MinePetItemViewHolder
import com.daltanor.feature.home.view.viewholder.MineSettingsViewHolder
import unnamed.Layouts
import unnamed.Logger
import java.util.LinkedList

class MineAdapter(val clickListener: View.OnClickListener) : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    /**
     * Entries may be null. A null entry gets view type 0 and therefore an EmptyViewHolder.
     */
    val items: MutableList<ItemEntity?> = LinkedList()

    /**
     * Type ids start at 1. Type 0 is left for null or unmatched entries, which
     * createDataViewHolder turns into an EmptyViewHolder.
     */
    val headerViewType = 1
    val orderViewType = 2
    val listViewType = 3
    val groupViewType = 4
    val bannerViewType = 5
    val footViewType = 6
    val petViewType = 7
    val activitiesViewType = 8

    /** A row of the mine page's nested lists (the cat row) that binds one entry. */
    abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(entity: Any?)
    }

    override fun getDataCount(): Int {
        return items.size
    }

    override fun getDataViewType(position: Int): Int {
        // Stays 0 when the entry is null or matches none of the classes below. The first matching
        // class wins.
        var result = 0
        val entity: ItemEntity? = items[position]
        if (entity is MineItemHeaderEntity) {
            result = headerViewType
        } else if (entity is PetListItemEntity) {
            result = petViewType
        } else if (entity is MineOrderConfigEntity) {
            result = orderViewType
        } else if (entity is MineActivitiesEntity) {
            result = activitiesViewType
        } else if (entity is MineItemGroupEntity) {
            result = groupViewType
        } else if (entity is MineItemListEntity) {
            result = listViewType
        } else if (entity is BannerListItemEntity) {
            result = bannerViewType
        } else if (entity is FootEntity) {
            result = footViewType
        }
        return result
    }

    /**
     * Payloads are ignored, so each bind hands the holder its whole entry.
     */
    override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<*>) {
        // Binding needs a non-null entry; a null item has an empty holder and is not bound.
        val entity = items[position] ?: return
        if (holder is RenderItemViewHolder) {
            holder.onResult(entity)
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerViewType) {
            val view: View = LayoutInflater.from(parent.context).inflate(Layouts.item_mine_header, parent, false)
            return MineHeaderViewHolder(view, clickListener)
        } else if (viewType == footViewType) {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.item_mine_item, parent, false)
            view.setOnClickListener(clickListener)
            return MineItemViewHolder(view)
        } else if (viewType == orderViewType) {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.item_mine_activity, parent, false)
            return MineActivityViewHolder(view, clickListener)
        } else if (viewType == listViewType) {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.item_mine_settings, parent, false)
            return MineSettingsViewHolder(view, clickListener)
        } else if (viewType == bannerViewType) {
            val view =
                LayoutInflater.from(parent.context).inflate(Layouts.item_mine_banners, parent, false)
            val holder =
                BannersItemViewHolder(view)
            holder.setOnClickListener(clickListener)
            return holder
        } else if (viewType == groupViewType) {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.item_mine_group, parent, false)
            val holder = MineGroupItemViewHolder(view)
            holder.setClickListener(clickListener)
            return holder
        } else if (viewType == activitiesViewType) {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.item_mine_activity, parent, false)
            return MineActivityViewHolder(view, clickListener)
        } else if (viewType == petViewType) {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.item_mine_pet, parent, false)
            return MinePetItemViewHolder(view, clickListener)
        }
        // Type 0 and any unknown type get a blank row.
        return EmptyViewHolder(parent)
    }

    /**
     * Copies the given list into items, nulls included, and redraws every row. Later changes to
     * the caller's list show only after the next call.
     */
    fun replaceItems(items: List<ItemEntity?>) {
        Logger.debug("items size:{}", items.size)
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
