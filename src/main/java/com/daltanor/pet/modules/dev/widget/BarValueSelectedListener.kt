/*
 * Handles taps on the bar chart. It stores the chosen highlight on the view holder through its
 * companion accessors and, for data types below 3, copies the tapped bar's desc into the holder's
 * value text. When type 3 lands on an empty bar, or nothing is selected, it puts back the stored
 * highlight.
 */
package com.daltanor.pet.modules.dev.widget

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import unnamed.Logger

class BarValueSelectedListener(
    private val result: List<DeviceChartBarEntity>,
    private val holder: DeviceBarChartViewHolder,
    private val dataType: Int,
    private val chart: BarChart
) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
        Logger.debug("onValueSelected entry:{} highlight:{} size:{} history:{}", e, h, result.size, DeviceBarChartViewHolder.getHighlight(holder))

        // empty bars of type 3 keep the previous selection
        if (h.y.toInt() == 0 && dataType == 3) {
            chart.highlightValue(DeviceBarChartViewHolder.getHighlight(holder))
            return
        }
        DeviceBarChartViewHolder.setHighlight(holder, h)
        // The size check keeps a highlight beyond the list from indexing out of range. Type 3
        // leaves the value text showing the total heading that renderChart set.
        if (h.x.toInt() < result.size && dataType < 3) {
            DeviceBarChartViewHolder.getValueText(holder).text = result.get(h.x.toInt()).desc
        }
    }

    override fun onNothingSelected() {
        Logger.debug("onNothingSelected highlight:{}", DeviceBarChartViewHolder.getHighlight(holder))
        chart.highlightValue(DeviceBarChartViewHolder.getHighlight(holder))
    }


}
