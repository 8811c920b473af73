/*
 * Keeps its own list of scanned items, which updateItems rebuilds. Each row is a padded,
 * full-width TextView built in code that shows the name and the device address on two lines.
 * Tapping a row passes that row's item to onItemClick.
 */
package com.daltanor.feature.device.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.ScanDeviceItem

/**
 * Rows of scanned devices (name and address); a tap hands the row's item to onItemClick.
 */
class DeviceListAdapter(private val onItemClick: (ScanDeviceItem) -> Unit) :
    RecyclerView.Adapter<DeviceListAdapter.Holder>() {

    private val items = mutableListOf<ScanDeviceItem>()

    fun updateItems(list: List<ScanDeviceItem>) {
        // Copying first keeps this working when the caller passes this adapter's own list, which
        // clear() would otherwise empty before addAll.
        val copy = ArrayList(list)
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        // 16 dp converted to pixels, for example 32 px at density 2.
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.name + "\n" + item.device.address
        holder.text.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
