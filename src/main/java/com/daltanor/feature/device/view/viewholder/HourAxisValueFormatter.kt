/*
 * Labels the x axis from the bar list by index: the last entry reads 24:00, every sixth index
 * shows its entry label and the others stay blank, while values past the list fall back to
 * IndexAxisValueFormatter.
 */
package com.daltanor.feature.device.view.viewholder

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import unnamed.Logger

internal class HourAxisValueFormatter( val list: List<DeviceChartBarEntity>) :
    IndexAxisValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index1 = value.toInt()
        return if (index1 < list.size) {
            val label = list[index1].label
            Logger.log("label:{}", label)
            // With 24 entries, indices 0, 6, 12 and 18 show their labels and index 23 shows 24:00.
            if (index1 == list.size - 1) "24:00" else if (index1 % 6 == 0) label else ""
        } else super.getAxisLabel(value, axis)
    }
}
