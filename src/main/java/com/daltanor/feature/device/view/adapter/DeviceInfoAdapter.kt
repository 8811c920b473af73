/*
 * Keeps the feeder detail rows in one list and maps each row's itemType to a view holder. Every
 * data holder gets the same click listener. refreshList replaces everything, while refreshRecords
 * keeps every row except the record block right after the first day row, which it swaps out. Both
 * redraw the whole list. Binding passes the row's item to holders that are RenderItemViewHolder.
 */
package com.daltanor.feature.device.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.device.R
import com.daltanor.feature.device.view.viewholder.DeviceInfoItemChart
import com.daltanor.feature.device.view.viewholder.DeviceInfoItemDate
import com.daltanor.feature.device.view.viewholder.DeviceInfoItemFeederHead
import com.daltanor.feature.device.view.viewholder.DeviceInfoItemFeederStatus
import com.daltanor.feature.device.view.viewholder.DeviceInfoItemRecord
import java.util.LinkedList

/**
 * Rows of the feeder detail screen, by item type: 0 head, 1 status, 2 chart, 3 days of the week,
 * 4 to 7 records of the chosen day, 8 no records, anything else a spacer.
 */
class DeviceInfoAdapter(val model: String, private val clickListener: View.OnClickListener) :
    RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    private val items = LinkedList<ItemEntity>()

    fun refreshList(list: List<ItemEntity>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Replaces the record rows below the day row with the records of the chosen day. */
    fun refreshRecords(list: List<ItemEntity>) {
        // start is the index just after the first day row (type 3), or 0 when there is no day row.
        val start = items.indexOfFirst { it.itemType == 3 } + 1
        // This removes the run of types 4 to 8 that follows the day row and stops at any other
        // type. For example, types [0,1,2,3,4,4,9] become [0,1,2,3,9] before the insert. When
        // start is 0, nothing is removed.
        while (start in 1 until items.size && items[start].itemType in 4..8) {
            items.removeAt(start)
        }
        // Without a day row, the new records are appended at the end of the list.
        items.addAll(if (start > 0) start else items.size, list)
        notifyDataSetChanged()
    }

    override fun getDataViewType(position: Int): Int = items[position].itemType

    override fun getDataCount(): Int = items.size

    /**
     * Types 4 to 7 share one record layout. Type 8 uses the empty-records layout, and any other
     * type gets a plain empty row.
     */
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> DeviceInfoItemFeederHead(R.layout.item_device_info_head, parent, clickListener)
        1 -> DeviceInfoItemFeederStatus(R.layout.item_device_info_status, parent, clickListener)
        2 -> DeviceInfoItemChart(R.layout.item_device_info_chart, parent, clickListener)
        3 -> DeviceInfoItemDate(R.layout.item_device_info_date, parent, clickListener)
        4, 5, 6, 7 -> DeviceInfoItemRecord(R.layout.item_device_info_record, parent, clickListener)
        8 -> EmptyViewHolder(parent, R.layout.item_empty_records)
        else -> EmptyViewHolder(parent, R.layout.item_empty)
    }

    /**
     * Holders that are not RenderItemViewHolder, such as the empty rows, receive nothing on bind.
     */
    override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        (holder as? RenderItemViewHolder)?.onResult(items[position])
    }
}
