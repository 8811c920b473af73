/*
 * Renders a titled group of entries as a grid inside a horizontal scroll view, and builds a fresh
 * layout manager and adapter on each render call. render flattens every row of the group into one
 * list and sizes each child cell to a fixed share of the screen width. When a row holds more
 * entries than there are columns, it shows a scroll indicator bound to the scroll view. Child cell
 * clicks go to one internal listener, which forwards them to whatever listener setClickListener
 * last stored.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MineItemEntity
import com.daltanor.common.entity.MineItemGroupEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.home.view.widget.RecyclerViewIndicator
import unnamed.DensityUtils
import unnamed.Logger
import unnamed.Ids
import unnamed.R
import unnamed.ScreenUtils
import unnamed.StringUtils2

class MineGroupItemViewHolder(
    itemView: View,
) : RenderItemViewHolder(itemView) {
    val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_group_items)
    val scrollView: HorizontalScrollView = itemView.findViewById(R.id.hsv_group)
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val indicator: RecyclerViewIndicator = itemView.findViewById(R.id.indicator)

    /**
     * Outer listener stored by setClickListener; while it is null, child cell clicks do nothing.
     */
    private var clickListener: View.OnClickListener? = null

    override fun onResult(item: Any?) {
        render(item as ItemEntity)
    }

    fun render(t: ItemEntity) {
        Logger.d("render:{}", t)
        if (t is MineItemGroupEntity) {
            // span count follows the item count of the first row
            var numRow = 1
            // Falls back to one when the group has no rows, or when the first row is null or has
            // no items.
            if (!t.list.isNullOrEmpty()) {
                if (t.list!![0] != null) {
                    if (!t.list!![0]!!.items.isNullOrEmpty()) {
                        numRow = t.list!![0]!!.items!!.size
                    }
                }
            }
            var numColumns = t.numColumns
            // Zero is treated as unset and replaced by four columns.
            if (numColumns == 0) {
                numColumns = 4
            }
            // Cell width is the screen width minus 14 dp on each side, split evenly; if
            // screenWidth() returns 1080 and dp(14f) returns 42, each of four columns gets (1080 -
            // 84) / 4 = 249.
            val numWidth = (ScreenUtils.screenWidth() - DensityUtils.dp(14f) * 2) / numColumns
            if (StringUtils2.isEmpty(t.title)) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = t.title
            }
            val dataList = ArrayList<MineItemEntity?>()
            if (t.list != null) {
                for (rowItemEntity in t.list!!) {
                    if (rowItemEntity.items != null) {
                        dataList.addAll(rowItemEntity.items!!)
                        // Each row with items overwrites the indicator visibility, so the last
                        // such row decides it; with four columns, a row of five shows the
                        // indicator and a row of four hides it.
                        indicator.visibility = if (rowItemEntity.items!!.size > numColumns) View.VISIBLE else View.GONE
                    }
                }
            }
            // The grid refuses vertical scrolling, and horizontal movement comes from the
            // enclosing HorizontalScrollView that the indicator binds to.
            recyclerView.setLayoutManager(object : GridLayoutManager(itemView.context, numRow, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })
            // The adapter captures dataList and numWidth from this call, so a later render
            // replaces the adapter rather than updating it.
            recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mine_group_child, parent, false)
                    if (view != null) {
                        view.setOnClickListener(internalClickListener)
                    }
                    val layoutParams = view.layoutParams
                    // The fixed width makes every cell exactly one column's share, whatever its
                    // content.
                    layoutParams.width = numWidth
                    return GroupItemViewHolder(view)
                }

                override fun getItemCount(): Int {
                    return dataList.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val groupItemViewHolder = holder as GroupItemViewHolder
                    // Entries must be non-null here, because a null entry in a row throws.
                    groupItemViewHolder.onResult(dataList[position]!!)
                    // The entry and its route URI are stored as tags on the cell view, which is
                    // the view the click listener receives.
                    holder.itemView.setTag(Ids.itemTag, dataList.get(position))
                    holder.itemView.setTag(Ids.uriTag, dataList.get(position)!!.routeUri)
                }
            }
            if (indicator.visibility == View.VISIBLE) {
                indicator.bindScrollView(scrollView)
            }
        }
    }

    /**
     * Registered on every inflated cell; because clickListener is read at click time,
     * setClickListener also takes effect for cells that already exist.
     */
    private val internalClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            clickListener?.onClick(v)
        }
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }
}
