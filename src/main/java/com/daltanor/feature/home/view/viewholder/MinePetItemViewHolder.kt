/*
 * Renders the pet section: a title with the pet count and a horizontal list of pet cells, followed
 * by one add-pet cell. The constructor builds the layout manager, adapter and spacing once. render
 * refills petItems, which the adapter reads directly, and then calls notifyDataSetChanged. Each
 * cell is a MinePetInfoItemViewHolder wired to the click listener passed to this holder.
 */
package com.daltanor.feature.home.view.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.home.repository.entity.PetListItemEntity
import unnamed.DensityUtils
import unnamed.Logger
import unnamed.Ids
import unnamed.R
import unnamed.StringUtils2
import java.util.LinkedList

class MinePetItemViewHolder(
    itemView: View,
    clickListener: View.OnClickListener
) : RenderItemViewHolder(itemView) {
    val petRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_pets)
    val titleView: TextView = itemView.findViewById(R.id.tv_title)

    /**
     * Backing list of the inner adapter; it is rewritten on each render and always ends with an
     * EmptyEntity.
     */
    val petItems = LinkedList<ItemEntity?>()

    init {
        petRecyclerView.layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL, false
        )
        petRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
            override fun getItemCount(): Int {
                return petItems.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Every holder created below is a MinePetInfoItemViewHolder, so the cast holds;
                // entries must be non-null.
                val petItemHolder = holder as MinePetInfoItemViewHolder
                petItemHolder.render(petItems.get(position)!!)
                itemView.setTag(Ids.itemTag, petItems.get(position))
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = View.inflate(itemView.context, R.layout.item_mine_pet_info, null)
                // Every cell gets the same click listener, and the pet or EmptyEntity it shows is
                // stored in its tag_item tag by render.
                itemView.setOnClickListener(clickListener)
                return MinePetInfoItemViewHolder(itemView)
            }
        }
        // spacing after every pet cell except the last one
        val spaceDp = DensityUtils.dp(16f)
        petRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, child, parent, state)
                val childPos = petRecyclerView.getChildAdapterPosition(child)
                // With two pets plus the add cell (size 3), positions 0 and 1 get right spacing
                // and position 2 gets none.
                if (childPos < petItems.size - 1) {
                    outRect.right = spaceDp
                }
            }
        })
    }

    override fun onResult(item: Any?) {
        render(item as ItemEntity)
    }

    fun render(t: ItemEntity) {
        Logger.d("render:{}", t)
        if (t is PetListItemEntity) {
            // With no pets the title is just the label; with three pets it becomes the label
            // followed by 3 in full-width parentheses.
            titleView.setText(
                if ((t as PetListItemEntity?)!!.petList.isEmpty()) StringUtils2.getString(R.string.pet_list_title) else StringUtils2.format(
                    "%s（%d）",
                    StringUtils2.getString(R.string.pet_list_title),
                    (t as PetListItemEntity).petList.size
                )
            )
            petItems.clear()
            petItems.addAll((t as PetListItemEntity).petList)
            // The add-pet cell is always appended last, even when there are no pets.
            petItems.add(EmptyEntity())
            val adapter = petRecyclerView.adapter
            // A full refresh is used because the whole list has been replaced.
            adapter?.notifyDataSetChanged()
        }
    }
}
