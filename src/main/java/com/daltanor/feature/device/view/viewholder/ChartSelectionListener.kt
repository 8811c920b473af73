/*
 * Keeps a bar chart's selection on bars with a nonzero value: a nonzero pick is stored in the
 * DeviceInfoItemChart's highlight field, while a zero-height pick or a cleared selection
 * re-applies that stored highlight to the BarChart.
 */
package com.daltanor.feature.device.view.viewholder

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import unnamed.Logger

internal class ChartSelectionListener(
    private val list: List<DeviceChartBarEntity>,
    private val chart: DeviceInfoItemChart,
    private val barChart: BarChart
) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry, h: Highlight) {
        Logger.log("onValueSelected entry:{} highlight:{} size:{} history:{}",
            e,h,list.size,chart.highlight)
        // toInt truncates, so any y below 1 counts as zero; re-applying a stored highlight that is
        // still null clears the selection.
        if (h.y.toInt() == 0) {
            barChart.highlightValue(chart.highlight)
            return
        }
        chart.highlight =h
    }

    override fun onNothingSelected() {
        Logger.log("onNothingSelected highlight:{}",chart.highlight)
        barChart.highlightValue(chart.highlight)
    }
}
