/*
 * Maps each x-axis position to the label of the bar entity at that index. For data type 3 it
 * blanks most of the labels, and positions past the end of the list fall back to the parent
 * formatter.
 */
package com.daltanor.pet.modules.dev.widget

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import unnamed.Logger

class BarLabelFormatter(
    private val result: List<DeviceChartBarEntity>,
    private val dataType: Int
) : IndexAxisValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // The axis value is truncated, so position 2.7 reads bar 2.
        val doIndex = value.toInt()
        if (doIndex < result.size) {
            val label = result[doIndex].label
            Logger.debug("label:{}", label)
            // type 3 only labels the first bar and every sixth one
            if (dataType == 3) {
                if (doIndex == 0) {
                    return label!!
                } else if ((doIndex + 1) % 6 != 0) {
                    return ""
                }
                return label!!
            }
            return label!!;
        } else {
            return super.getAxisLabel(value, axis)
        }
    }


}
