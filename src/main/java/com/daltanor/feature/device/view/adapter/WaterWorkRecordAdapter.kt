/*
 * Lists water work records from its own list, which only submitList changes. submitList replaces
 * all entries and rebinds every row, and each row shows a record's content and its createTime
 * formatted through TimeFormatter.
 */
package com.daltanor.feature.device.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.feature.device.repository.entity.WaterWorkRecordEntity
import unnamed.AppResourceIds
import unnamed.TimeFormatter
import unnamed.ViewIds

public class WaterWorkRecordAdapter : RecyclerView.Adapter<WaterWorkRecordAdapter.WaterWorkReordViewHolder>() {
    /**
     * addAll copies the submitted elements into this list, so later changes to the caller's list
     * are not seen until the next submitList.
     */
    private val records = mutableListOf<WaterWorkRecordEntity.RowsBean>()

    public class WaterWorkReordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val contentView: TextView = itemView.findViewById(ViewIds.recordContent)
        private val timeView: TextView = itemView.findViewById(ViewIds.recordTime)

        public fun bind(item: WaterWorkRecordEntity.RowsBean) {
            contentView.text = item.content
            timeView.text = TimeFormatter.format(item.createTime)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaterWorkReordViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(AppResourceIds.waterWorkRecordItem, parent, false)
        return WaterWorkReordViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WaterWorkReordViewHolder, position: Int) {
        holder.bind(records[position])
    }

    override fun getItemCount(): Int = records.size

    @SuppressLint("NotifyDataSetChanged")
    public fun submitList(data: List<WaterWorkRecordEntity.RowsBean>) {
        // Clearing first makes submitList replace rather than append, so submitting an empty list
        // empties the view.
        records.clear()
        records.addAll(data)
        // Every row is rebound without diffing, which is why the notifyDataSetChanged lint warning
        // is suppressed.
        notifyDataSetChanged()
    }
}
