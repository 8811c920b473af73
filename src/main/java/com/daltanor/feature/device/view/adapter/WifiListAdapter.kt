/*
 * Shows scanned Wi-Fi networks as a list followed by two fixed action rows, and hands taps to
 * callbacks the caller assigns. The view type is worked out from the position alone, and it picks
 * both the row layout and, for action rows, the label and the callback. Every tap goes through
 * dispatchAction, which reads the shared clickEnabled flag at tap time, so flipping it changes
 * what rows already on screen do. The dimmed look is set only during binding, so rows must be
 * rebound before it shows a new flag value.
 */
package com.daltanor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.LayoutIds
import unnamed.Logger
import unnamed.ResourceIds
import unnamed.StringRes
import com.daltanor.feature.device.repository.entity.DeviceWifiScanEntity

class WifiListAdapter(
    var onItemClick: ((DeviceWifiScanEntity) -> Unit)? = null,
    var onManualInputClick: (() -> Unit)? = null,
    var onApClick: (() -> Unit)? = null,
    var onDisabledClick: (() -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable; nothing here tells RecyclerView when it changes, so whoever edits it
     * must also make the matching notify call.
     */
    val items = mutableListOf<DeviceWifiScanEntity>()
    /**
     * Read in two places: at bind time for the row alpha, and at tap time for which callback runs.
     */
    var clickEnabled: Boolean = true

    override fun getItemCount(): Int {
        // The extra 2 are the manual-input and AP rows, so an empty scan still yields 2 rows:
        // position 0 is manual input and position 1 is AP.
        return items.size + 2
    }

    // Wi-Fi rows first, then the manual-input entry, then the AP entry.
    override fun getItemViewType(position: Int): Int {
        // With 3 networks, positions 0 to 2 give type 0, position 3 gives type 1 and position 4
        // gives type 2.
        return when {
            position < items.size -> 0
            position == items.size -> 1
            else -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types 1 and 2 share one layout and one holder class; only their label and callback
        // differ.
        return if (viewType == 0) {
            val view = inflater.inflate(LayoutIds.wifiListItem, parent, false)
            ItemViewHolder(view)
        } else {
            val view = inflater.inflate(LayoutIds.wifiActionItem, parent, false)
            ActionViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> holder.bind(items[position])
            is ActionViewHolder -> holder.bind(getItemViewType(position))
        }
    }

    // Runs the action while clicks are enabled, otherwise reports the disabled click.
    private fun dispatchAction(action: () -> Unit) {
        if (clickEnabled) {
            action()
        } else {
            onDisabledClick?.invoke()
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(ResourceIds.labelText)

        fun bind(wifi: DeviceWifiScanEntity) {
            label.text = wifi.ssid
            itemView.isEnabled = true
            itemView.isClickable = true
            // The row stays enabled and clickable even when clicks are off, so a tap still reaches
            // the listener and can report through onDisabledClick.
            itemView.alpha = if (clickEnabled) 1f else 0.6f
            // Each bind replaces the listener, so a recycled row always acts on the network it
            // shows now.
            itemView.setOnClickListener {
                Logger.info("Wifi list row clicked, ssid=${wifi.ssid}, clickEnabled=$clickEnabled")
                dispatchAction { onItemClick?.invoke(wifi) }
            }
        }
    }

    inner class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(ResourceIds.labelText)

        fun bind(viewType: Int) {
            // Type 1 is the manual-input row; any other type reaching this holder is treated as
            // the AP row.
            label.text = if (viewType == 1) {
                itemView.context.getString(StringRes.manualInput)
            } else {
                itemView.context.getString(StringRes.addAp)
            }
            itemView.isEnabled = true
            itemView.isClickable = true
            itemView.alpha = if (clickEnabled) 1f else 0.6f
            itemView.setOnClickListener {
                Logger.info("Wi-Fi action clicked, viewType=$viewType, clickEnabled=$clickEnabled")
                dispatchAction {
                    if (viewType == 1) {
                        onManualInputClick?.invoke()
                    } else {
                        onApClick?.invoke()
                    }
                }
            }
        }
    }

    companion object
}
