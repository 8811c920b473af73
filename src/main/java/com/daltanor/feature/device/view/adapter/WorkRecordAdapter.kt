/*
 * Lists WorkRecord entries, one inflated row per record, showing each record's time text.
 */
package com.daltanor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.feature.device.event.WorkRecord
import unnamed.LayoutIds
import unnamed.ResourceIds

class WorkRecordAdapter : RecyclerView.Adapter<WorkRecordAdapter.ViewHolder>() {

    /**
     * Public and mutable; the adapter does not observe it, so callers must send their own notify
     * calls after editing it.
     */
    val records = ArrayList<WorkRecord>()

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.workRecordItem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(records[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * All three views are looked up once per holder and then reused each time the holder is
         * rebound.
         */
        private val timeView: TextView = itemView.findViewById(ResourceIds.timeText)
        private val iconView: ImageView = itemView.findViewById(ResourceIds.iconImage)
        private val actionView: ImageView = itemView.findViewById(ResourceIds.actionImage)

        fun bind(item: WorkRecord) {
            timeView.text = item.time
            // Setting a listener marks the action image clickable, so taps on it are consumed
            // there and do nothing.
            actionView.setOnClickListener {
                // ignore click
            }
        }
    }
}
