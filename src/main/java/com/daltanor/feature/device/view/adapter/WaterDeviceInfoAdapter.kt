/*
 * Shows one row per entry of itemList using the waterDeviceInfoItem layout. The row count follows
 * the list size, and each holder looks up its text view once when it is created.
 */
package com.daltanor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.AppResourceIds

public class WaterDeviceInfoAdapter(private val itemList: List<String>) :
    RecyclerView.Adapter<WaterDeviceInfoAdapter.ViewHolder>() {

    public class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout must contain android.R.id.text1; otherwise assigning the lookup to
         * this non-null property fails when the holder is built.
         */
        public val textView: TextView = itemView.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppResourceIds.waterDeviceInfoItem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 不绑定数据
    }

    override fun getItemCount(): Int = itemList.size
}
