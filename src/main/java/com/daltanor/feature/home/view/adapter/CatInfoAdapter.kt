/*
 * Adapter for the cat page's mixed list. The class of each BaseEntity in items picks a view type,
 * the view type picks the layout and holder, and the holder's class decides how it is bound. Pet
 * list holders get this adapter as their PetSelectListener and are registered with ServiceLocator.
 * A pet shown in their pager calls onCatPagerShow, which forwards the event to pagerListener and
 * clears badges through BadgeManager. Callers fill items directly, and the adapter does not notify
 * on its own when items changes.
 */
package com.daltanor.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.FootEntity
import com.daltanor.common.entity.HeaderEntity
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.NoMoreViewHolder
import com.daltanor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.daltanor.feature.home.repository.entity.PetListItemEntity
import com.daltanor.feature.home.repository.entity.TrackItemEntity
import com.daltanor.feature.home.view.viewholder.CatListHeaderViewHolder
import com.daltanor.feature.home.view.viewholder.CatListInfoViewHolder
import com.daltanor.feature.home.view.viewholder.CatListTrackItemViewHolder
import unnamed.BadgeManager
import unnamed.Bindable
import unnamed.Layouts
import unnamed.Logger
import unnamed.PetSelectListener
import unnamed.ServiceLocator

class CatInfoAdapter : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>(),
    PetSelectListener {
    /**
     * Gets each pager-show event, forwarded before the badge cleanup. When it is null, only the
     * badges are handled.
     */
    var pagerListener: PetSelectListener? = null
    /**
     * Given only to pet info holders created while it is set, so it must be set before those rows
     * are first laid out.
     */
    var itemClickListener: View.OnClickListener? = null

    /**
     * View type ids that getDataViewType returns and createDataViewHolder matches. The empty type
     * is -1.
     */
    val petInfoViewType = 0;
    val headerViewType = 1
    val trackViewType = 2
    val footViewType = 3
    val emptyViewType = -1
    val items = ArrayList<BaseEntity>()

    /**
     * Base for holders that are both a RecyclerView row and Bindable.
     */
    abstract class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), Bindable

    override fun getDataCount(): Int {
        return items.size
    }

    override fun getDataViewType(position: Int): Int {
        // Any entity class not listed below keeps trackViewType, so it is created and bound as a
        // track row.
        var result = trackViewType
        val entity: BaseEntity = items[position]
        if (entity is PetListItemEntity) {
            result = petInfoViewType
        } else if (entity is HeaderEntity) {
            result = headerViewType
        } else if (entity is TrackItemEntity) {
            result = trackViewType
        } else if (entity is FootEntity) {
            result = footViewType
        } else if (entity is EmptyEntity) {
            result = emptyViewType
        }
        return result
    }

    /**
     * Binding goes by holder class, not by view type. Payloads are only logged, and a holder
     * matching none of these classes is left unbound.
     */
    override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<*>) {
        Logger.debug("onBindAdapterViewHolder holder:{} position:{} payloads:{}", holder, position, payloads)
        if (holder is CatListInfoViewHolder) {
            holder.render(items[position])
        } else if (holder is CatListHeaderViewHolder) {
            holder.renderHead(items[position])
        } else if (holder is CatListTrackItemViewHolder) {
            holder.render(items[position])
        } else if (holder is EmptyViewHolder) {
            holder.renderEmpty(items[position])
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == petInfoViewType) {
            val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(Layouts.item_cat_info, parent, false)
            val holder = CatListInfoViewHolder(view)
            // The holder reports pager changes back to this adapter's onCatPagerShow.
            holder.setPetSelectListener(this)
            val listener = itemClickListener
            if (listener != null) {
                holder.setClickListener(listener)
            }
            // Each pet info holder is registered with ServiceLocator as it is created.
            ServiceLocator.register(holder)
            return holder
        } else if (viewType == headerViewType) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(Layouts.item_cat_header, parent, false)
            return CatListHeaderViewHolder(view)
        } else if (viewType == trackViewType) {
            val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
            val view: View = layoutInflater.inflate(Layouts.item_cat_track, parent, false)
            return CatListTrackItemViewHolder(view)
        } else if (viewType == footViewType) {
            return NoMoreViewHolder(parent)
        } else if (viewType == emptyViewType) {
            // The empty type uses the cat-specific empty layout. Unknown types fall to the default
            // EmptyViewHolder below.
            return EmptyViewHolder(parent, Layouts.layout_cat_empty)
        }
        return EmptyViewHolder(parent)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is CatListInfoViewHolder) {
            Logger.debug("onViewRecycled:{}", holder)
        }
    }

    override fun onCatPagerShow(catId: Long) {
        Logger.debug("onCatPagerShow catId:{}", catId)
        pagerListener?.onCatPagerShow(catId)

        // The shown cat's own badge is removed before the scan below.
        BadgeManager.getInstance().removeBadge("home_cat_indicator_" + catId)
        // The cat badge goes away only when no pet in the first pet list still has a new indicator
        var hasNew: Boolean = false
        // Example: the first pet list holds pets 5 and 8. Showing pet 5 removes
        // home_cat_indicator_5, and if pet 8's badge still has isHasNew, home_cat stays.
        for (entity in items) {
            if (entity is PetListItemEntity) {
                val petListItemEntity = entity
                for (subPetEntity in petListItemEntity.petList) {
                    val catBadge = BadgeManager.getInstance().getBadge("home_cat_indicator_" + subPetEntity.petId)
                    if (catBadge != null && catBadge.isHasNew) {
                        hasNew = true
                        break
                    }
                }
                break
            }
        }
        if (!hasNew) {
            Logger.debug("removeBadge:{}", "home_cat")
            BadgeManager.getInstance().removeBadge("home_cat")
        }
    }
}
