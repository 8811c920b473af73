/*
 * Binds a list item that shows per-bar eat counts as a bar chart under a tab row and a summary
 * value. renderChart is the entry point: it sets tabs, indicators and summary text by data type,
 * and styles the chart only while the holder has no stored highlight. It then calls renderBarChart
 * to build entries, labels, axis range and the selection listener. The highlight field is shared
 * with BarValueSelectedListener through the companion accessors. Once a bar is selected, whether
 * by a tap or by the type 3 preselection, later renders skip styling and reuse the chart's
 * existing settings.
 */
package com.daltanor.pet.modules.dev.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import com.daltanor.feature.device.widget.ChartMarkView
import com.daltanor.lib.utils.ResourceUtils
import com.daltanor.lib.utils.StringUtils
import com.daltanor.pet.R
import unnamed.DateParser
import unnamed.Logger
import unnamed.TimeUtils
import java.util.LinkedList

class DeviceBarChartViewHolder constructor(
    @LayoutRes layoutId: Int,
    parent: ViewGroup
) : ItemViewHolder(layoutId, parent) {

    private val valueText = itemView.findViewById<TextView>(R.id.value_text)
    private val valueLabel = itemView.findViewById<TextView>(R.id.value_label)

    private val tabThree = itemView.findViewById<TextView>(R.id.tab_three)
    private val tabTwo = itemView.findViewById<TextView>(R.id.tab_two)
    private val tabOne = itemView.findViewById<TextView>(R.id.tab_one)
    private val indicatorThree = itemView.findViewById<ImageView>(R.id.indicator_three)
    private val indicatorTwo = itemView.findViewById<ImageView>(R.id.indicator_two)
    private val indicatorOne = itemView.findViewById<ImageView>(R.id.indicator_one)
    private val totalLabel = itemView.findViewById<TextView>(R.id.total_label)

    /**
     * Number of y-axis grid lines. styleChart forces exactly this count so the dashed grid stays
     * evenly spaced.
     */
    private val labelCount: Int = 6
    /**
     * The last bar selection, written only through setHighlight. It stays null until the first
     * selection, and that null is what lets renderChart style the chart.
     */
    private var highlight: Highlight? = null

    /**
     * If the layout has no barChart view, this cast throws while the holder is being built.
     */
    val chart = itemView.findViewById<BarChart>(R.id.barChart) as BarChart


    /**
     * Sets up the chart once with a transparent background, taps enabled but dragging and scaling
     * disabled, and a marker view. The x labels sit at the bottom, the left axis shows dashed grid
     * lines from zero with its labels hidden, and the right axis is off.
     */
    private fun styleChart(chart: BarChart) {
        chart.setLogEnabled(AppTools.isDebugMode())
        chart.setBackgroundColor(ResourceUtils.getColor(R.color.color_transparent))
        val desc = Description()
        desc.text = ""
        chart.description = desc
        chart.setNoDataText("")

        chart.setDrawGridBackground(false)
        chart.setGridBackgroundColor(ResourceUtils.getColor(R.color.color_transparent))
        chart.setDrawBorders(false)
        chart.setBorderColor(ResourceUtils.getColor(R.color.color_transparent))
        chart.setBorderWidth(1f)

        //touch gestures
        chart.setTouchEnabled(true)
        chart.disableScroll()
        chart.setDragEnabled(false)
        chart.setScaleEnabled(false)
        chart.setScaleXEnabled(false)
        chart.setScaleYEnabled(false)
        chart.setPinchZoom(true)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(false)
        chart.setDragDecelerationEnabled(true)
        chart.setDragDecelerationFrictionCoef(0.8f)
        // The custom renderer gives bars, shadows and highlights their rounded tops.
        chart.renderer = RoundedBarRenderer(chart, chart.animator, chart.viewPortHandler)
        chart.renderer = RoundedBarRenderer(chart, chart.animator, chart.viewPortHandler)
        chart.setFitBars(false)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(false)
        chart.legend.isEnabled = false

        //marker
        chart.setDrawMarkers(true)
        val chartMarker = ChartMarkView(
            chart.context,
            R.layout.layout_marker_line,
            StringUtils.getString(R.string.bottom),
            ResourceUtils.getColor(R.color.color_main)
        )
        chartMarker.chartView = chart
        chart.marker = chartMarker


        val xAxis = chart.xAxis
        val yAxisLeft = chart.axisLeft
        val yAxisRight = chart.axisRight

        xAxis.isEnabled = true
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor = ResourceUtils.getColor(R.color.color_txt_999)
        xAxis.textSize = 10f

        yAxisLeft.isEnabled = true
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setDrawLabels(false)
        yAxisLeft.setDrawTopYLabelEntry(false)
        // Bars grow from zero, and renderBarChart later changes only the maximum.
        yAxisLeft.axisMinimum = 0f
        yAxisLeft.axisLineColor = ResourceUtils.getColor(R.color.color_line_ee)
        yAxisLeft.gridLineWidth = 1f //网格线宽度
        yAxisLeft.gridColor = ResourceUtils.getColor(R.color.color_line_ee)
        yAxisLeft.textSize = 10f
        yAxisLeft.axisLineWidth = 1f
        yAxisLeft.enableGridDashedLine(8f, 8f, 0f)
        yAxisLeft.setLabelCount(labelCount, true)
        yAxisLeft.setDrawZeroLine(true)
        yAxisLeft.zeroLineColor = ResourceUtils.getColor(R.color.color_line_ee)
        yAxisLeft.zeroLineWidth = 1f
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)

        yAxisRight.isEnabled = false

        chart.setNoDataText(StringUtils.getString(R.string.sync_data))
    }


    /**
     * Builds one BarEntry per item at x = index with y = eatCount, attaches the label formatter
     * and selection listener, and sets the y maximum. An empty list returns early because the
     * default-bar lookup below indexes into entries.
     */
    fun renderBarChart(
        dataType: Int,
        barChart: BarChart,
        result: MutableList<DeviceChartBarEntity>
    ) {
        Logger.debug("renderBarChart dataType:{} size:{}", dataType, result.size)
        if (result.isEmpty()) {
            return
        }

        // Every bar stays in view and every x position gets a label slot, which leaves
        // BarLabelFormatter to blank the ones it skips.
        barChart.setVisibleXRangeMaximum(result.size.toFloat())
        barChart.setMaxVisibleValueCount(result.size)
        barChart.xAxis.labelCount = result.size
        barChart.xAxis.valueFormatter = BarLabelFormatter(result, dataType)

        // Starts as the current hour, limited to the last item, when no bar is above zero.
        var f = DateParser.now()
        val index = TimeUtils.toDateEntity(f).hour

        val entries = LinkedList<BarEntry>()
        var maxValue = 0
        // The clamp keeps the start inside entries. At 14:00 with 10 items it is min(14, 9) = 9,
        // and any item with eatCount above zero then overrides it.
        var doIndex = minOf(index, result.size - 1)

        // the last bar with a value is shown by default
        result.forEachIndexed { i, item ->
            val value = item.eatCount
            if (item.eatCount > 0) {
                doIndex = i
            }
            if (maxValue < value) {
                maxValue = value
            }
            val barEntry = BarEntry(i.toFloat(), value.toFloat())
            entries.add(barEntry)

        }

        val set = BarDataSet(entries, "")
        val setColor = ResourceUtils.getColor(R.color.color_main_e1)
        set.color = setColor
        set.setDrawValues(false)
        set.barBorderColor = setColor
        set.isHighlightEnabled = true
        set.highLightColor = ResourceUtils.getColor(R.color.color_main)
        set.highLightAlpha = 255
        val data = BarData(set)

        // Bar width is in x-axis units, so types below 3 fill 0.3 of each slot and type 3 fills
        // 0.6.
        if (dataType < 3) {
            data.barWidth = 0.3f
        } else {
            data.barWidth = 0.6f
        }

        barChart.extraTopOffset = 0f
        barChart.extraBottomOffset = 5f
        barChart.minOffset = 15f
        barChart.data = data



        // When every count is zero, the maximum is left as it was. Otherwise maxValue 23 gives 23
        // / 5 = 4 and the axis tops out at 27, while maxValue 3 gives 0 and the axis tops out at 3
        // + 5 = 8.
        if (maxValue > 0) {
            Logger.debug(
                "renderBarChart change yMax:{} axisMaximum:{}",
                maxValue,
                barChart.axisLeft.axisMaximum
            )
            // leave headroom above the tallest bar: a fifth of it, or 5 when that is zero
            barChart.axisLeft.axisMaximum = ((if (maxValue / 5 != 0) maxValue / 5 else 5) + maxValue).toFloat()

        }

        Logger.debug(
            "renderBarChart yMax:{} axisMaximum:{}",
            maxValue,
            barChart.axisLeft.axisMaximum
        )


        // A new listener on each render captures this result list and dataType, so taps read the
        // data currently on screen.
        barChart.setOnChartValueSelectedListener(
            BarValueSelectedListener(
                result,
                this,
                dataType,
                barChart
            )
        )

        Logger.debug("highlightValue showIndex:{}", doIndex)
        // Only type 3 preselects a bar, and only when the chosen bar is non-zero. Passing true
        // also fires the listener, which stores the highlight on this holder and so stops later
        // restyling. Other cases just redraw.
        if (entries.get(doIndex).y.toInt() > 0 && dataType == 3) {
            val highlight = Highlight(entries.get(doIndex).x, entries.get(doIndex).y, 0)
            barChart.highlightValue(highlight, true)
        } else {
            barChart.invalidate()
        }
    }


    /**
     * Updates the tab row and summary for the data type and then draws the chart. An empty list
     * returns before any view changes.
     */
    fun renderChart(
        dataType: Int,
        result: MutableList<DeviceChartBarEntity>
    ) {
        Logger.debug("renderChart dataType:{} result:{} highlight:{}", dataType, result, highlight)
        if (result.isEmpty()) {
            return
        }

        // Type 3 hides the indicators and shows a summed total. Types 2 and 1 select the third and
        // second tab, and any other value selects the first. The selected tab gets the tinted
        // background, a visible indicator and focus.
        when (dataType) {
            3 -> {
                indicatorOne.visibility = View.GONE
                indicatorTwo.visibility = View.GONE
                indicatorThree.visibility = View.GONE

                indicatorOne.visibility = View.GONE
                indicatorTwo.visibility = View.GONE
                indicatorThree.visibility = View.GONE

                totalLabel.visibility = View.VISIBLE
                valueText.visibility = View.VISIBLE
                valueText.text = StringUtils.getString(R.string.total_recent_half_month)

                var totalValue = 0
                // Counts 2, 0 and 5 give a total of 7.
                result.forEach { totalValue += it.eatCount }

                itemView.findViewById<View>(R.id.total_layout).visibility = View.VISIBLE
                valueLabel.text = totalValue.toString()
            }
            2 -> {
                tabOne.visibility = View.VISIBLE
                tabTwo.visibility = View.VISIBLE
                tabThree.visibility = View.VISIBLE
                tabOne.setBackgroundResource(R.color.color_transparent)
                tabTwo.setBackgroundResource(R.color.color_transparent)
                tabThree.setBackgroundResource(R.drawable.bg_square_f5f8ff_10)
                indicatorOne.visibility = View.INVISIBLE
                indicatorTwo.visibility = View.INVISIBLE
                indicatorThree.visibility = View.VISIBLE
                tabThree.requestFocus()
            }
            1 -> {
                tabOne.visibility = View.VISIBLE
                tabTwo.visibility = View.VISIBLE
                tabThree.visibility = View.VISIBLE
                tabOne.setBackgroundResource(R.color.color_transparent)
                tabTwo.setBackgroundResource(R.drawable.bg_square_f5f8ff_10)
                tabThree.setBackgroundResource(R.color.color_transparent)
                indicatorOne.visibility = View.INVISIBLE
                indicatorTwo.visibility = View.VISIBLE
                indicatorThree.visibility = View.INVISIBLE
                tabTwo.requestFocus()
            }
            else -> {
                tabOne.visibility = View.VISIBLE
                tabTwo.visibility = View.VISIBLE
                tabThree.visibility = View.VISIBLE
                tabOne.setBackgroundResource(R.drawable.bg_square_f5f8ff_10)
                tabTwo.setBackgroundResource(R.color.color_transparent)
                tabThree.setBackgroundResource(R.color.color_transparent)
                indicatorOne.visibility = View.VISIBLE
                indicatorTwo.visibility = View.INVISIBLE
                indicatorThree.visibility = View.INVISIBLE
                tabOne.requestFocus()
            }
        }

        // For the tab types, the summary shows the last item with a positive count, or the last
        // item when none is positive. Counts 0, 4, 0 pick index 1.
        if (dataType != 3) {
            valueText.visibility = View.VISIBLE
            var valueIndex = result.size - 1
            result.forEachIndexed { index, item ->
                if (item.eatCount > 0) {
                    valueIndex = index
                }
            }

            itemView.findViewById<View>(R.id.total_layout).visibility = View.GONE
            valueText.text = result.get(valueIndex).desc
            valueLabel.text = result.get(valueIndex).eatCount.toString()
        }

        if (highlight == null) {
            styleChart(chart)
        }
        renderBarChart(dataType, chart, result)
    }


    /**
     * Accessors through which BarValueSelectedListener reads and writes the holder's private
     * highlight and value text.
     */
    companion object {

        fun getHighlight(holder: DeviceBarChartViewHolder): Highlight? {
            return holder.highlight
        }

        fun getValueText(holder: DeviceBarChartViewHolder): TextView {
            return holder.valueText
        }

        fun setHighlight(holder: DeviceBarChartViewHolder, highlight: Highlight) {
            holder.highlight = highlight
        }


    }

}
