/*
 * Single-type adapter for notification rows. Every row is inflated from item_notification into a
 * NotificationItemViewHolder and bound with its entry as an ItemEntity. The class is open so that
 * callers can subclass it inline.
 */
package com.daltanor.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.daltanor.feature.home.view.viewholder.NotificationItemViewHolder
import unnamed.Layouts
import unnamed.Logger
import java.util.LinkedList

open class NotificationAdapter : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    val items: MutableList<Any> = LinkedList()

    override fun getDataCount(): Int {
        return items.size
    }

    override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<*>) {
        if (holder is NotificationItemViewHolder) {
            // items is typed Any, but each element must be an ItemEntity, or the cast throws
            // ClassCastException.
            holder.bindEntity(items.get(position) as ItemEntity)
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(Layouts.item_notification, parent, false)
        return NotificationItemViewHolder(parent.context, view)
    }

    /**
     * Copies the given list rather than keeping it, then redraws all rows.
     */
    fun replaceItems(it: List<Any>) {
        Logger.debug("refresh size:{}", it.size)
        items.clear()
        items.addAll(it)
        notifyDataSetChanged()
    }
}
