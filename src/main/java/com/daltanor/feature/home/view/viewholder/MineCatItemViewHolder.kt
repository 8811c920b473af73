/*
 * Binds the mine screen row that lists cats horizontally inside a nested RecyclerView. Each bind
 * sets the title and a new layout manager, rebuilds catItems, and installs a fresh inner adapter
 * over that list. Every inner cell click goes through innerClickListener to the listener that
 * setClickListener last stored, so callers may set it before or after bind.
 */
package com.daltanor.feature.home.view.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.feature.home.repository.entity.CatInfoEntity
import com.daltanor.feature.home.repository.entity.CatListItemEntity
import com.daltanor.feature.home.view.adapter.MineAdapter
import unnamed.LayoutRes
import unnamed.StringRes
import unnamed.ViewIds
import com.daltanor.common.entity.BaseEntity

class MineCatItemViewHolder(itemView: View,  context: Context?) : MineAdapter.ItemViewHolder(itemView) {
    val context = context

    private val recyclerView: RecyclerView = itemView.findViewById(ViewIds.mine_rv_cat)
    private val titleView: TextView = itemView.findViewById(ViewIds.tv_title)

    var catItems: ArrayList<CatInfoEntity> = arrayListOf()
        private set
    /**
     * The lambda reads clickListener at click time, so a listener set later still gets clicks;
     * with none set, clicks are dropped.
     */
    private val innerClickListener = View.OnClickListener { v: View ->
        clickListener?.onClick(v)
    }
    private var clickListener: View.OnClickListener? = null

    override fun bind(entity: Any?) {
        bindListItem(entity = entity as BaseEntity?)
    }

    /**
     * Each bind rebuilds catItems with exactly one trailing placeholder; if catList is null the
     * previous cats are kept.
     */
    fun bindListItem(entity: BaseEntity?) {
        titleView.text = context?.getText(StringRes.mine_cat_list_title)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Example: a list of 3 cats gives 4 items. A later bind with no list drops that
        // placeholder and adds a new one, staying at 4.
        catItems = ArrayList<CatInfoEntity>((entity as? CatListItemEntity)?.catList ?: catItems.dropLast(1))
        // trailing placeholder entry rendered after the cats
        catItems.add(CatInfoEntity(true))
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = catItems.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Inflating with a null parent means the RecyclerView supplies no layout params to
                // the root.
                var itemView = View.inflate(context, LayoutRes.item_mine_cat_info, null)
                itemView?.also {
                    itemView.setOnClickListener(
                        innerClickListener
                    )
                }
                return MineCatInfoItemViewHolder(itemView)
            }

            // The cast holds because onCreateViewHolder only creates MineCatInfoItemViewHolder.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as MineCatInfoItemViewHolder).bindCatInfo(catItems[position])
                // Tag the cell view itself so a click identifies its own cat.
                holder.itemView.setTag(ViewIds.tag_cat_info, catItems[position])
            }
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }


}
