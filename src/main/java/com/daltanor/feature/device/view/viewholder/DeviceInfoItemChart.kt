/*
 * Renders a list item showing a titled bar chart of per-slot eatCount values and their total.
 * onResult hands the item to renderEntity, which accepts only item type 2 with a non-empty
 * DeviceChartListEntity list and passes that list to renderChart. renderChart fills the title and
 * total, styles the chart through configureChart while highlight is still null, then calls
 * renderBarChart to build entries, size the y axis, attach a ChartSelectionListener and select a
 * bar. The highlight field is shared with that listener, which stores each nonzero selection
 * there, so once a bar has been selected, later renders skip the styling step.
 */
package com.daltanor.feature.device.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.ViewPortHandler
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import com.daltanor.feature.device.repository.entity.DeviceChartListEntity
import com.daltanor.feature.device.widget.ChartMarkView
import unnamed.AppResourceIds
import unnamed.ColorUtils
import unnamed.DimenRes
import unnamed.Logger
import unnamed.ResourceIds
import unnamed.StringRes
import unnamed.StringUtils2 as StringUtils
import unnamed.TimeUtils
import unnamed.ViewIds
import java.util.LinkedList

class DeviceInfoItemChart(resource: Int, parent: ViewGroup, listener: View.OnClickListener) :
    RenderItemViewHolder(resource, parent) {
    private val titleView: TextView = getViewById(ViewIds.chartTitle) as TextView
    private val totalView: TextView = getViewById(ViewIds.chartTotal) as TextView
    private val detailView: TextView = getViewById(ViewIds.chartDetail) as TextView
    private val chartView: BarChart = getViewById(ViewIds.barChart) as BarChart

    private val clickListener: View.OnClickListener = listener

    /**
     * Last nonzero bar selection, written and read by ChartSelectionListener; renderChart also
     * treats null as meaning the chart has not been styled yet.
     */
    var highlight: Highlight? = null

    /**
     * Number of evenly spaced left-axis grid lines; the true flag passed in configureChart forces
     * exactly this many.
     */
    private val labelCount: Int = 6
    init {
        detailView.setOnClickListener(clickListener)
        chartView.setNoDataText(StringUtils.getString(StringRes.chartNoData))
    }

    override fun onResult(data: Any?) {
        renderEntity(data as ItemEntity)
    }

    /**
     * Sets the chart's fixed look and behaviour: taps can select bars, but dragging, scaling and
     * double-tap zoom are off, and the rounded-bar renderer, the marker and both axes are set up.
     */
    fun configureChart(barChart: BarChart) {
        barChart.setLogEnabled(AppTools.isDebugMode())

        barChart.setBackgroundColor(ColorUtils.getColor(ResourceIds.chartBackground))

        val description = Description()
        description.text = ""
        barChart.description = description
        // This blank text is overwritten by the resource string at the end of this method, so that
        // string is what shows when no data is set.
        barChart.setNoDataText("")

        barChart.setDrawGridBackground(false)

        // 设置网格背景颜色
        barChart.setGridBackgroundColor(ColorUtils.getColor(ResourceIds.chartBackground))

        barChart.setDrawBorders(false)
        barChart.setBorderColor(ColorUtils.getColor(ResourceIds.chartBackground))
        barChart.setBorderWidth(1f)

        // RoundedBarRenderer draws each bar and its highlight with rounded top corners.
        barChart.renderer = RoundedBarRenderer(barChart, barChart.animator, barChart.viewPortHandler)

        barChart.setTouchEnabled(true)
        barChart.disableScroll()
        barChart.setDragEnabled(false)
        barChart.setScaleEnabled(false)
        barChart.setScaleXEnabled(false)
        barChart.setScaleYEnabled(false)
        barChart.setPinchZoom(true)
        barChart.setDoubleTapToZoomEnabled(false)
        barChart.setHighlightFullBarEnabled(false)

        barChart.setDragDecelerationEnabled(true) // 是否允许减速拖拽
        barChart.setDragDecelerationFrictionCoef(0.8f)

        val animator: ChartAnimator = barChart.animator //可设置动画效果
        val viewPortHandler: ViewPortHandler = barChart.viewPortHandler
        val roundedBarRenderer = RoundedBarRenderer(barChart, animator, viewPortHandler)
        barChart.renderer = roundedBarRenderer

        barChart.setFitBars(false)
        // With shadows off, RoundedBarRenderer skips its full-height background bars and draws
        // only the data bars.
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(false)

        val legend = barChart.legend // 图例
        legend.isEnabled = false

        // 设置选中点显示文本内容及样式
        barChart.setDrawMarkers(true)
        val chartMarkView = ChartMarkView(
            barChart.context,
            AppResourceIds.chartMarkerLayout,
            StringUtils.getString(StringRes.chartMarker),
            ColorUtils.getColor(ResourceIds.barHighlight)
        )
        chartMarkView.setChartView(barChart)
        // The chart draws this marker at whichever bar is highlighted.
        barChart.marker = chartMarkView

        val xAxis = barChart.xAxis
        xAxis.isEnabled = true
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        xAxis.textColor = ColorUtils.getColor(ResourceIds.axisText)
        // The dimension resource is in pixels; dividing by density turns it back into dp, which
        // the axis text size setter expects.
        xAxis.textSize =
            barChart.resources.getDimension(DimenRes.axisTextSize) / barChart.resources.displayMetrics.density

        val leftAxis = barChart.axisLeft //左边Y轴
        val rightAxis = barChart.axisRight //右边Y轴

        leftAxis.isEnabled = true
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawLabels(false)
        leftAxis.setDrawTopYLabelEntry(false)
        // Bars grow from a zero baseline; the maximum is set per render in renderBarChart.
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = ColorUtils.getColor(ResourceIds.gridLine)
        leftAxis.gridLineWidth = 1f
        leftAxis.gridColor = ColorUtils.getColor(ResourceIds.gridLine)
        leftAxis.textSize =
            barChart.resources.getDimension(DimenRes.axisTextSize) / barChart.resources.displayMetrics.density
        leftAxis.axisLineWidth = 1f
        leftAxis.enableGridDashedLine(8f, 8f, 0f)
        leftAxis.setLabelCount(labelCount, true)
        leftAxis.setDrawZeroLine(true)

        leftAxis.zeroLineColor = ColorUtils.getColor(ResourceIds.gridLine)//0线颜色
        leftAxis.zeroLineWidth = 1f//0线宽度
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)

        rightAxis.isEnabled = false

        barChart.setNoDataText(StringUtils.getString(StringRes.chartNoData))

    }

    /**
     * Only item type 2 carries chart data; any other type, or a null or empty list, leaves the
     * views as they were.
     */
    fun renderEntity( entity:ItemEntity) {
        if (2 == entity.getItemType()) {
            val deviceChartListEntity = entity.getData(DeviceChartListEntity::class.java)
            if (deviceChartListEntity.list != null) {
                if (deviceChartListEntity.list.isNullOrEmpty() == false) {
                    renderChart(
                        deviceChartListEntity.list!!
                    )
                }
            }
        }
    }

    /**
     * Turns the list into one bar per index, scales the left axis to the largest count and
     * highlights the latest bar with data; an empty list returns before anything changes.
     */
    private fun renderBarChart(
         barChart: BarChart, list: List<DeviceChartBarEntity>) {
        Logger.log("renderBarChart size:{}", list.size)
        if (list.isEmpty()) {
            return
        }
        // One x slot per entry, so every bar is shown at once with no scrolling.
        barChart.setVisibleXRangeMaximum(list.size.toFloat())
        barChart.setMaxVisibleValueCount(list.size)
        barChart.xAxis.setLabelCount(list.size)
        barChart.xAxis.valueFormatter = HourAxisValueFormatter(list)
        val values = LinkedList<BarEntry>()
        var yMax = 0
        // This starts at the current hour, limited to the last entry. The loop moves it to the last
        // entry with a positive count, so the latest bar with data is the one highlighted.
        var showIndex = minOf(TimeUtils.toDateEntity(TimeUtils.adjustedTimeMillis()).hour, list.size - 1)
        // Example: at hour 14 with 24 entries whose last positive count is at index 9, showIndex
        // ends at 9; if every count is zero it stays at 14.
        for (i in list.indices) {
            val v = list[i].eatCount
            if (list[i].eatCount > 0) {
                showIndex = i
            }
            if (yMax < v) {
                yMax = v
            }
            // x is the list index, which HourAxisValueFormatter uses to look the label back up.
            values.add(BarEntry(i.toFloat(), v.toFloat()))
        }
        val barDataSet = BarDataSet(values, "")
        val mainColor = ColorUtils.getColor( ResourceIds.barColor)
        barDataSet.color = mainColor
        barDataSet.setDrawValues(false)
        barDataSet.barBorderColor = mainColor

        barDataSet.isHighlightEnabled = true
        barDataSet.highLightColor = ColorUtils.getColor(ResourceIds.barHighlight)
        barDataSet.highLightAlpha = 255

        val barData = BarData(barDataSet)
        // Each bar takes 0.6 of its one-unit x slot, leaving a gap between neighbours.
        barData.setBarWidth(0.6f) //设置自定义bar宽度

        barChart.setExtraTopOffset(0f)
        barChart.setExtraBottomOffset(5f)
        barChart.minOffset = 6f
        barChart.data = barData

        if (yMax > 0) {
            Logger.log(
                "renderBarChart change yMax:{} axisMaximum:{}",
                yMax,
                barChart.axisLeft.axisMaximum
            )
            // Adds headroom above the tallest bar: yMax 23 gives step 4 and a maximum of 27, while
            // yMax 3 gives step 0, so 5 is added for a maximum of 8. With no positive count the
            // axis maximum is not set here.
            val step = yMax / 5
            barChart.axisLeft.setAxisMaximum((if (step == 0) 5 else step) + yMax.toFloat())
        }

        Logger.log(
            "renderBarChart yMax:{} axisMaximum:{}",
            yMax,
            barChart.axisLeft.axisMaximum
        )

        // The listener is attached before the highlight below, because highlightValue with true
        // calls onValueSelected, which stores the selection in highlight.
        barChart.setOnChartValueSelectedListener(
            ChartSelectionListener(
                list,
                this,
                barChart
            )
        )


        Logger.log("highlightValue showIndex:{}", showIndex)
        // A zero bar is not highlighted, matching the rule in ChartSelectionListener; the chart is
        // just redrawn.
        if (values[showIndex].y.toInt() > 0) {
            barChart.highlightValue(
                Highlight(
                    values[showIndex].x, values[showIndex].y, 0
                ), true
            )
        } else {
            barChart.invalidate()
        }


    }

    fun renderChart(result: List<DeviceChartBarEntity>) {
        Logger.log("renderChart result size:{} highlight:{}", result.size, highlight)
        if (result.isEmpty()) {
            return
        }

        titleView.setVisibility(View.VISIBLE)
        titleView.setText(StringUtils.getString(StringRes.chartTitle))
        var totalCount = 0
        for (deviceChartBarEntity in result) {
            totalCount += deviceChartBarEntity.eatCount
        }
        getViewById(ViewIds.chartTotalLayout).setVisibility(View.VISIBLE)
        totalView.text = totalCount.toString()

        // Styling runs until a selection has been stored; after that the view keeps its existing
        // configuration.
        if(highlight == null){
            configureChart(chartView)
        }

        renderBarChart(chartView, result)

    }
}
