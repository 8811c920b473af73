/*
 * Shows a feeder device's eating statistics: day and week totals compared with the previous
 * period, and a bar chart of eat counts for a day, week or month range. onCreate reads the device
 * from the "device" intent extra and binds the views. initData then zips the comparison request
 * with the day-range log request: renderData fills the comparison text inside the zip function,
 * and the chart list goes to renderChart with dataType 0. The month, week and day tabs call
 * requestBarChart with 2, 1 or 0, which refetches and calls renderChart. renderChart styles the
 * tabs, picks the bar to select, reconfigures the chart and hands off to renderBarChart. The
 * `highlight` field is shared with SelectionListener so an empty tap restores the last selection,
 * and BarRenderer draws bars and highlights with rounded top corners.
 */
package com.daltanor.pet.modules.dev.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.common.tools.AppTools
import com.daltanor.common.entity.device.DeviceEntity as Device
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import com.daltanor.feature.device.repository.entity.FeedCompareData
import com.daltanor.feature.device.widget.ChartMarkView
import com.daltanor.lib.utils.ResourceUtils
import com.daltanor.lib.utils.StringUtils
import com.daltanor.pet.R
import io.reactivex.Observable
import unnamed.BaseObserver as ApiObserver
import unnamed.FeederRemoteRepository
import unnamed.Logger
import unnamed.ViewUtils2
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 喂食数据
 */
class FeedDataActivity : BaseCompatActivity() {

    /**
     * Used three times in initBarChart: as the max visible value count, the max visible x range
     * and the x-axis label count, so at most seven bars and labels fit on screen.
     */
    private val MAX_VISIBLE_VALUE_COUNT = 7
    /**
     * Passed with force=true to the left axis, so exactly six evenly spaced grid lines run from 0
     * to the axis maximum even though their labels are hidden.
     */
    private val MAX_VISIBLE_LABEL_COUNT = 6

    private var tvMonth: TextView? = null
    private var tvWeek: TextView? = null
    private var tvDay: TextView? = null
    private var ivMonth: ImageView? = null
    private var ivWeek: ImageView? = null
    private var ivDay: ImageView? = null
    private var barChart: BarChart? = null


    /**
     * Filled once in onCreate from the intent; initData and requestBarChart read `device!!.id`, so
     * a missing extra throws when a request is built.
     */
    var device: Device? = null

    var tvToday: TextView? = null
    var ivDrinkTimeTag: ImageView? = null
    var tvDrinkTimeValue: TextView? = null
    var tvWeekData: TextView? = null
    var ivStayTimeTag: ImageView? = null
    var tvStayTimeValue: TextView? = null

    private var tvChartTitle: TextView? = null
    private var tvChartValue: TextView? = null

    /**
     * Maps an x value to a bar label from the list of the current render; renderBarChart installs
     * a new instance each time so labels follow the latest data.
     */
    class LabelFormatter(private val list: List<DeviceChartBarEntity>) :
        IndexAxisValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase): String {
            // Truncates the axis value to a list position, e.g. 2.0f becomes index 2, matching the
            // x = i positions assigned in renderBarChart.
            val index = value.toInt()
            if (index < list.size) {
                val label = list[index].label
                Logger.debug("label:{}", label)
                // A null label on an entry throws here rather than falling back.
                return label!!
            }
            // Positions at or past the list end use the base formatter's default label.
            return super.getAxisLabel(value, axis)
        }
    }

    /**
     * Built per render with that render's list and dataType, so tap feedback always reads the same
     * data the bars were drawn from.
     */
    class SelectionListener(
        private val list: List<DeviceChartBarEntity>,
        private val activity: FeedDataActivity,
        private val dataType: Int,
        private val chart: BarChart
    ) : OnChartValueSelectedListener {
        /**
         * Stores the highlight for onNothingSelected, then writes the tapped entry's desc and
         * eatCount into the header; both branches set the same value text and differ only in
         * showing the "today" marker for the last bar of the day view.
         */
        override fun onValueSelected(e: Entry, h: Highlight) {
            Logger.debug("onValueSelected entry:{} highlight:{} size:{}", e, h, list.size)
            activity.highlight = h
            if (h.x.toInt() < list.size) {
                activity.tvChartTitle?.text = list[h.x.toInt()].desc
                if (dataType == 0 && h.x.toInt() == list.size - 1) {
                    activity.findViewById<View>(R.id.tv_is_chart_today).visibility = View.VISIBLE
                    activity.tvChartValue?.text = list[h.x.toInt()].eatCount.toString()
                } else {
                    activity.findViewById<View>(R.id.tv_is_chart_today).visibility = View.GONE
                    activity.tvChartValue?.text = list[h.x.toInt()].eatCount.toString()
                }
            }
        }

        /**
         * The chart calls this when a tap clears the selection; re-applying the stored highlight
         * keeps a bar selected instead of leaving the header text tied to no bar.
         */
        override fun onNothingSelected() {
            Logger.debug("onNothingSelected highlight:{}", activity.highlight)
            activity.highlight?.let {
                chart.highlightValue(it)
            }
        }
    }


    override fun getTopBarTitleResourceId(): Int {
        return R.string.feeder_feed_data
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and initView must run
     * before initData so renderData and renderChart have views to write into.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drink_data_new)
        val intent = intent
        @Suppress("DEPRECATION")
        device = intent.getSerializableExtra("device") as Device?
        val root = findViewById<View>(R.id.rl_root)
        root.setBackgroundResource(R.color.white)
        initView()
        initData()
    }

    /**
     * Runs on every renderChart call before renderBarChart, so it reapplies all chart settings and
     * replaces the renderer and marker view each time data arrives.
     */
    private fun initBarChart(barChart: BarChart) {
        barChart.setLogEnabled(AppTools.isDebugMode())
        barChart.setBackgroundColor(ResourceUtils.getColor(R.color.white))
        val description = com.github.mikephil.charting.components.Description()
        description.text = ""
        barChart.description = description
        // Overridden at the end of this method; the later setNoDataText call is the text shown
        // while the chart has no data.
        barChart.setNoDataText("")
        barChart.setDrawGridBackground(false)
        barChart.setGridBackgroundColor(ResourceUtils.getColor(R.color.white))

        barChart.setDrawBorders(false)
        barChart.setBorderColor(ResourceUtils.getColor(R.color.white))
        barChart.setBorderWidth(1f)

        barChart.setMaxVisibleValueCount(MAX_VISIBLE_VALUE_COUNT)
        // Swaps in BarRenderer so bars and highlights use rounded top corners instead of the
        // library's plain rectangles.
        barChart.renderer = BarRenderer(barChart, barChart.animator, barChart.viewPortHandler)

        // The default is true. If false, the user cannot operate the chart
        // and zoom the picture does not support dragging.
        barChart.setTouchEnabled(true)

        // Scrolling, dragging and scaling are all turned off here and below, so touches only
        // select bars through SelectionListener.
        barChart.disableScroll()

        // Disable dragging
        barChart.isDragEnabled = false

        // Set whether user interactions are allowed in the horizontal and
        // vertical directions of the chart.
        barChart.setScaleEnabled(false)
        barChart.isScaleXEnabled = false
        barChart.isScaleYEnabled = false
        barChart.setPinchZoom(true)
        barChart.isDoubleTapToZoomEnabled = false
        // Keeps highlights to the tapped value; in BarRenderer.drawHighlighted this flag only
        // matters for stacked entries, and this screen's entries are single values.
        barChart.isHighlightFullBarEnabled = false

        barChart.isDragDecelerationEnabled = true
        barChart.dragDecelerationFrictionCoef = 0.8f

        barChart.renderer = BarRenderer(barChart, barChart.animator, barChart.viewPortHandler)
        // With fitBars off the x range is not padded by half a bar width at each end.
        barChart.setFitBars(false)
        barChart.setDrawBarShadow(false)

        barChart.setDrawValueAboveBar(false)

        val legend = barChart.legend
        legend?.isEnabled = false

        // The marker view follows the current highlight; BarRenderer.drawHighlighted sets where it
        // is drawn via setHighlightDrawPos.
        barChart.setDrawMarkers(true)
        val view = ChartMarkView(
            barChart.context,
            R.layout.charts_view_user,
            StringUtils.getString(R.string.unit_month),
            ResourceUtils.getColor(R.color.common_divder_color)
        )
        view.chartView = barChart
        barChart.marker = view

        // Limit how many x values are visible at once
        barChart.setVisibleXRangeMaximum(MAX_VISIBLE_VALUE_COUNT.toFloat())

        val xAxis = barChart.xAxis
        val yAxisLeft = barChart.axisLeft
        val yAxisRight: AxisBase = barChart.axisRight
        // X labels sit under the chart with no axis line or vertical grid, leaving only the dashed
        // horizontal grid from the left axis.
        xAxis.isEnabled = true
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)

        xAxis.textColor = ResourceUtils.getColor(R.color.res_black_txt_color_2)
        xAxis.labelCount = MAX_VISIBLE_VALUE_COUNT
        xAxis.textSize = 10f
        yAxisLeft.isEnabled = true
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setDrawLabels(false)
        // Fixes the bottom of the scale at zero so bar heights are comparable; renderBarChart sets
        // only the top of the scale.
        yAxisLeft.axisMinimum = 0f
        yAxisLeft.axisLineColor = ResourceUtils.getColor(R.color.grey_2)
        yAxisLeft.gridLineWidth = 1f
        yAxisLeft.setDrawTopYLabelEntry(false)
        yAxisLeft.gridColor = ResourceUtils.getColor(R.color.grey_2)
        yAxisLeft.textSize = 10f
        yAxisLeft.axisLineWidth = 1f
        // Dashes are 8 px drawn and 8 px skipped with zero phase offset.
        yAxisLeft.enableGridDashedLine(8f, 8f, 0f)
        yAxisLeft.setLabelCount(MAX_VISIBLE_LABEL_COUNT, true)
        yAxisLeft.setDrawZeroLine(true)
        yAxisLeft.zeroLineColor = ResourceUtils.getColor(R.color.grey_2)
        yAxisLeft.zeroLineWidth = 1f
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        // Only the left axis drives the scale and grid; the right axis is hidden.
        yAxisRight.isEnabled = false
        barChart.setNoDataText(StringUtils.getString(R.string.common_liabrary_load_data_fail))
    }

    /**
     * Fires the comparison query and the day-range log query together; zip emits once, only after
     * both respond, and an error from either goes to onError so neither part renders.
     */
    private fun initData() {
        val observable = FeederRemoteRepository().queryEatingCompare(device!!.id, true)
        val observable1 = FeederRemoteRepository().queryFeederLogs(device!!.id, 0, true)

        // 合并请求
        val zipFunction = { result: FeedCompareData,
                            feedDataRuoyiBaseEntity: List<DeviceChartBarEntity> ->
            Logger.debug("zip data:{} chart:{}", result, feedDataRuoyiBaseEntity)
            if (!isFinishing) {
                renderData(result)
            }
            feedDataRuoyiBaseEntity
        }
        Observable.zip(
            observable,
            observable1,
            zipFunction
        ).subscribe(object : ApiObserver<List<DeviceChartBarEntity>>() {
            // The loader is hidden before the finishing check so it is dismissed even when nothing
            // is drawn.
            override fun onNext(result: List<DeviceChartBarEntity>) {
                super.onNext(result)
                hideBlockLoading()
                if (isFinishing) {
                    return
                }
                // The first load always shows the day view, matching the 0 passed to
                // queryFeederLogs above.
                renderChart(0, result)
            }

            override fun onStart() {
                super.onStart()
                showBlockLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                hideBlockLoading()
            }
        })
    }

    /**
     * The sign of amount minus the previous amount picks the icon and text. Example: eatingAmount
     * 120 against yesterday 100 gives +20, so the up icon and a "+" before eatingCompareYesterday;
     * 80 against 100 uses the down icon and the compare value as it is; equal amounts hide the
     * icon and show "--".
     */
    private fun renderData(result: FeedCompareData) {
        val compareData = result
        if (compareData.eatingAmount - compareData.eatingAmountYesterday > 0) {
            ivDrinkTimeTag?.setImageResource(R.mipmap.drink_data_up_icon)
            tvDrinkTimeValue?.text =
                "+" + compareData.eatingCompareYesterday + StringUtils.getString(R.string.unit_month)
        } else if (compareData.eatingAmount - compareData.eatingAmountYesterday < 0) {
            ivDrinkTimeTag?.setImageResource(R.mipmap.drink_data_down_icon)
            tvDrinkTimeValue?.text =
                compareData.eatingCompareYesterday.toString() + StringUtils.getString(R.string.unit_month)
        } else {
            // Called only from initData's zip, so an icon hidden here is not shown again while
            // this screen lives.
            ivDrinkTimeTag?.visibility = View.GONE
            tvDrinkTimeValue?.text = "--"
        }
        // Same rule for the week totals, written into the views whose ids say stay time.
        if (compareData.eatingAmountWeek - compareData.eatingAmountLastWeek > 0) {
            ivStayTimeTag?.setImageResource(R.mipmap.drink_data_up_icon)
            tvStayTimeValue?.text =
                "+" + compareData.eatingCompareWeek + StringUtils.getString(R.string.unit_month)
        } else if (compareData.eatingAmountWeek - compareData.eatingAmountLastWeek < 0) {
            ivStayTimeTag?.setImageResource(R.mipmap.drink_data_down_icon)
            tvStayTimeValue?.text =
                compareData.eatingCompareWeek.toString() + StringUtils.getString(R.string.unit_month)
        } else {
            ivStayTimeTag?.visibility = View.GONE
            tvStayTimeValue?.text = "--"
        }
        // The raw today and week totals are shown whatever the comparison result.
        tvToday?.text = compareData.eatingAmount.toString()
        tvWeekData?.text = compareData.eatingAmountWeek.toString()
    }

    /**
     * Each range has a text tab and an icon, both wired to onClick and given the same click
     * effect, so either one switches the chart.
     */
    private fun initView() {
        ivDrinkTimeTag = findViewById(R.id.iv_drink_time_tag)
        tvDrinkTimeValue = findViewById(R.id.tv_drink_time_val)
        tvToday = findViewById(R.id.tvToday)
        tvWeekData = findViewById(R.id.tvWeek)
        ivStayTimeTag = findViewById(R.id.iv_stay_time_tag)
        tvStayTimeValue = findViewById(R.id.tv_stay_time_val)
        tvChartTitle = findViewById(R.id.tv_chart_title)
        tvChartValue = findViewById(R.id.tv_chart_value)
        barChart = findViewById(R.id.bar_chart_view)
        tvMonth = findViewById(R.id.tv_month)
        tvWeek = findViewById(R.id.tv_week)
        tvDay = findViewById(R.id.tv_day)
        ivMonth = findViewById(R.id.iv_month)
        ivWeek = findViewById(R.id.iv_week)
        ivDay = findViewById(R.id.iv_day)
        tvMonth?.setOnClickListener(this)
        tvWeek?.setOnClickListener(this)
        tvDay?.setOnClickListener(this)
        ivMonth?.setOnClickListener(this)
        ivWeek?.setOnClickListener(this)
        ivDay?.setOnClickListener(this)
        ViewUtils2.applyClickEffect(ivMonth)
        ViewUtils2.applyClickEffect(ivWeek)
        ViewUtils2.applyClickEffect(ivDay)
        ViewUtils2.applyClickEffect(tvMonth)
        ViewUtils2.applyClickEffect(tvWeek)
        ViewUtils2.applyClickEffect(tvDay)
    }

    /**
     * Month maps to 2, week to 1 and day to 0, the same dataType values that queryFeederLogs and
     * renderChart use; other ids are ignored.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_month || id == R.id.iv_month) {
            requestBarChart(2)
        } else if (id == R.id.tv_week || id == R.id.iv_week) {
            requestBarChart(1)
        } else if (id == R.id.tv_day || id == R.id.iv_day) {
            requestBarChart(0)
        }
    }


    /**
     * Written by SelectionListener.onValueSelected, including the call made from renderBarChart,
     * and read by onNothingSelected to restore the selection.
     */
    internal var highlight: Highlight? = null

    /**
     * Builds one bar per entry at x = list position, sets the y scale from the largest eatCount
     * and selects the bar at `index`, which renderChart computes from the same list.
     */
    private fun renderBarChart(
        dataType: Int,
        barChart: BarChart,
        index: Int, result: List<DeviceChartBarEntity>
    ) {
        Logger.debug(
            "renderBarChart dataType:{} index:{} size:{}",
            dataType,
            index,
            result.size
        )
        // Returns without touching the chart for an empty list or a negative index.
        if (result.isEmpty() || index < 0 || index > result.size) {
            return
        }

        barChart.xAxis.valueFormatter = LabelFormatter(result)
        // Tracks the largest eatCount so the axis top can be set with headroom above the tallest
        // bar.
        var yMax = 0

        // Values are populated in order of increasing x.
        val values = LinkedList<BarEntry>()
        for (i in result.indices) {
            val value = result[i].eatCount
            if (yMax < value) {
                yMax = value
            }
            val barEntry = BarEntry(
                i.toFloat(),
                value.toFloat()
            )
            values.add(barEntry)
        }


        // Create a data set
        val set = BarDataSet(values, "")
        val color = ResourceUtils.getColor(R.color.res_blue_txt_color)
        set.color = color
        set.setDrawValues(false)
        set.barBorderColor = color
        set.isHighlightEnabled = true
        set.highLightColor = ResourceUtils.getColor(R.color.common_divder_color)
        set.highLightAlpha = 255

        // create a data object with the datasets
        val data = BarData(set)
        // Bar width is in x units: with bars one unit apart, each bar takes 30% of its slot.
        data.barWidth = 0.3f
        barChart.extraTopOffset = 0f
        barChart.extraBottomOffset = 5f
        barChart.setMinOffset(15f)
        barChart.data = data
        // When every count is 0 the axis maximum is left as it was; initBarChart does not reset
        // it, so a value from an earlier render remains.
        if (yMax > 0) {
            Logger.debug(
                "renderBarChart change yMax:{} axisMaximum:{}",
                yMax,
                barChart.axisLeft.axisMaximum
            )
            // Adds a fifth of the maximum by integer division, or 5 when that fifth is 0. Example:
            // 23 gives 23 + 4 = 27, 3 gives 3 + 5 = 8, and 5 gives 5 + 1 = 6.
            barChart.axisLeft.axisMaximum =
                (yMax + if (yMax / 5 != 0) yMax / 5 else 5).toFloat()
        }
        Logger.debug(
            "renderBarChart yMax:{} axisMaximum:{}",
            yMax,
            barChart.axisLeft.axisMaximum
        )
        // Replaced on each render so taps read this render's list and dataType.
        barChart.setOnChartValueSelectedListener(
            SelectionListener(result, this, dataType, barChart)
        )
        Logger.debug("highlightValue index:{}", index)
        // Passing true calls the listener, so onValueSelected stores this highlight and rewrites
        // the header. The data set index is 0 because the chart holds a single set.
        barChart.highlightValue(Highlight(values[index].x, values[index].y, 0), true)
    }

    /**
     * Empty results return at once and leave the previous tabs, header and chart in place. Any
     * dataType other than 1 or 2 is styled as the day view.
     */
    private fun renderChart(dataType: Int, result: List<DeviceChartBarEntity>) {
        Logger.debug("renderChart dataType:{} result:{}", dataType, result)
        if (result.isEmpty()) {
            return
        }
        // This is a resource id passed to setBackgroundResource, not a resolved color.
        val color = R.color.white
        if (dataType == 1) {
            tvDay?.visibility = View.VISIBLE
            tvWeek?.visibility = View.VISIBLE
            tvMonth?.visibility = View.VISIBLE
            tvDay?.setBackgroundResource(color)
            tvWeek?.setBackgroundResource(R.drawable.curved_line_style)
            tvMonth?.setBackgroundResource(color)
            // Unselected tab icons are INVISIBLE rather than GONE, so they keep their space and
            // the tab row does not shift.
            ivDay?.visibility = View.INVISIBLE
            ivWeek?.visibility = View.VISIBLE
            ivMonth?.visibility = View.INVISIBLE
            tvWeek?.requestFocus()
        } else if (dataType == 2) {
            tvDay?.visibility = View.VISIBLE
            tvWeek?.visibility = View.VISIBLE
            tvMonth?.visibility = View.VISIBLE
            tvDay?.setBackgroundResource(color)
            tvWeek?.setBackgroundResource(color)
            tvMonth?.setBackgroundResource(R.drawable.curved_line_style)
            ivDay?.visibility = View.INVISIBLE
            ivWeek?.visibility = View.INVISIBLE
            ivMonth?.visibility = View.VISIBLE
            tvMonth?.requestFocus()
        } else {
            tvDay?.visibility = View.VISIBLE
            tvWeek?.visibility = View.VISIBLE
            tvMonth?.visibility = View.VISIBLE
            tvDay?.setBackgroundResource(R.drawable.curved_line_style)
            tvWeek?.setBackgroundResource(color)
            tvMonth?.setBackgroundResource(color)
            ivDay?.visibility = View.VISIBLE
            ivWeek?.visibility = View.INVISIBLE
            ivMonth?.visibility = View.INVISIBLE
            tvDay?.requestFocus()
        }

        // Select the last entry with a positive value, or the last entry if none
        var index = result.size - 1
        result.indices.forEach { i ->
            if (result[i].eatCount > 0) {
                index = i
            }
        }
        tvChartTitle?.text = result[index].desc
        // The "today" marker appears only in the day view when the chosen bar is the last entry;
        // renderBarChart's listener callback repeats this same header update.
        if (dataType == 0 && index == result.size - 1) {
            findViewById<View>(R.id.tv_is_chart_today).visibility = View.VISIBLE
            tvChartValue?.text = result[index].eatCount.toString()
        } else {
            findViewById<View>(R.id.tv_is_chart_today).visibility = View.GONE
            tvChartValue?.text = result[index].eatCount.toString()
        }
        // A null chart skips drawing, but the tab styling and header text above are already
        // applied.
        barChart?.let {
            initBarChart(it)
            renderBarChart(dataType, it,index,result)
        }
    }


    /**
     * Fetches logs for the chosen range and renders them with the same dataType; each tap starts
     * its own request with its own loader.
     */
    private fun requestBarChart(dataType: Int) {
        val observable = FeederRemoteRepository().queryFeederLogs(device!!.id, dataType, true)
        observable.subscribe(object : ApiObserver<List<DeviceChartBarEntity>>() {
            override fun onNext(result: List<DeviceChartBarEntity>) {
                super.onNext(result)
                hideBlockLoading()
                if (isFinishing) {
                    return
                }
                renderChart(dataType, result)
            }

            override fun onStart() {
                super.onStart()
                showBlockLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                hideBlockLoading()
            }
        })
    }


    /**
     * Renders bars with rounded top corners
     */
    class BarRenderer(
        chart: BarChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler
    ) : BarChartRenderer(chart, animator, viewPortHandler) {

        /**
         * Shared across draw calls and recomputed before each path, so its value only matters for
         * the shape being built at that moment.
         */
        var radius = 0f
        /**
         * Follows the base renderer's per-data-set drawing but fills each bar with a path whose
         * top corners are rounded. In the radii array, the first four values are the x/y pairs for
         * top-left and top-right, and the four zeros keep the bottom corners square.
         */
        override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
            val trans = mChart.getTransformer(dataSet.axisDependency)
            mBarBorderPaint.color = dataSet.barBorderColor
            mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)
            val drawBorder = dataSet.barBorderWidth > 0.0f
            val phaseX = mAnimator.phaseX
            val phaseY = mAnimator.phaseY

            // Draw the shadow
            if (mChart.isDrawBarShadowEnabled) {
                val originalColor = mRenderPaint.color
                mRenderPaint.color = ResourceUtils.getColor(R.color.grey_white)
                val barData = mChart.barData
                val barWidth = barData.barWidth
                val barWidthHalf = barWidth / 2.0f
                val entryCount = dataSet.entryCount
                // Limits shadows to bars revealed by the x animation. Example: 7 entries at phaseX
                // 0.5 gives ceil(3.5) = 4 shadows.
                val min = ceil((dataSet.entryCount * phaseX).toDouble()).toInt().coerceAtMost(entryCount)
                Logger.debug(
                    "drawBarShadow barWidth:{} barWidthHalf:{} entryCount:{} min:{} drawBorder:{}",
                    barWidth,
                    barWidthHalf,
                    entryCount,
                    min,
                    drawBorder
                )
                for (i in 0 until min) {
                    val x = dataSet.getEntryForIndex(i).x
                    val bounds = RectF()
                    bounds.left = x - barWidthHalf
                    bounds.right = x + barWidthHalf
                    trans.rectValueToPixel(bounds)
                    // Here the corner radius is the full pixel width of the bar, not half of it as
                    // for the bars below.
                    radius = bounds.right - bounds.left
                    // Entries are in increasing x, so bars left of the viewport are skipped and
                    // the first bar past the right edge ends the loop.
                    if (!mViewPortHandler.isInBoundsLeft(bounds.right)) {
                        continue
                    }
                    if (!mViewPortHandler.isInBoundsRight(bounds.left)) {
                        break
                    }
                    bounds.top = mViewPortHandler.contentTop()
                    bounds.bottom = mViewPortHandler.contentBottom()
                    Logger.debug(
                        "drawBarShadow top:{} bottom:{} left:{} right:{} barWidthHalf:{} mRadius:{}",
                        bounds.top,
                        bounds.bottom,
                        bounds.left,
                        bounds.right,
                        barWidthHalf,
                        radius
                    )
                    val path = Path()
                    // 画圆角矩形，仅顶部两个角为圆角
                    path.addRoundRect(
                        bounds,
                        floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F),
                        Path.Direction.CCW
                    )
                    c.drawPath(path, mRenderPaint)
                }
                mRenderPaint.color = originalColor
            }
            // The buffer holds four floats per bar (left, top, right, bottom), filled by feed in
            // value units and then converted to pixels in place.
            val mBarBuffer = mBarBuffers[index]
            mBarBuffer.setPhases(phaseX, phaseY)
            mBarBuffer.setDataSet(index)
            mBarBuffer.setInverted(mChart.isInverted(dataSet.axisDependency))
            mBarBuffer.setBarWidth(mChart.barData.barWidth)
            mBarBuffer.feed(dataSet)
            trans.pointValuesToPixel(mBarBuffer.buffer)
            // With one color the paint is set once; otherwise each bar takes its color by bar
            // number, j / 4.
            val isSingleColor = dataSet.colors.size == 1
            if (isSingleColor) {
                mRenderPaint.color = dataSet.color
            }
            Logger.debug(
                "buffer.size:{} isSingleColor:{} drawBorder:{}",
                mBarBuffer.size(),
                isSingleColor,
                drawBorder
            )
            var j = 0
            val size = mBarBuffer.size()
            while (j < size) {
                // Index j + 2 is a bar's right edge and j its left edge, used for the same
                // skip-or-stop test as the shadow loop.
                if (!mViewPortHandler.isInBoundsLeft(mBarBuffer.buffer[j + 2])) {
                    j += 4
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(mBarBuffer.buffer[j])) {
                    break
                }
                if (!isSingleColor) {
                    mRenderPaint.color = dataSet.getColor(j / 4)
                }
                // Half the pixel width gives a semicircular top. Example: a bar 24 px wide gets
                // radius 12.
                radius = abs(mBarBuffer.buffer[j + 2] - mBarBuffer.buffer[j]) / 2
                val rect = RectF(
                    mBarBuffer.buffer[j], mBarBuffer.buffer[j + 1],
                    mBarBuffer.buffer[j + 2], mBarBuffer.buffer[j + 3]
                )
                val path = Path()
                // 画圆角矩形，仅顶部两个角为圆角
                path.addRoundRect(
                    rect,
                    floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F),
                    Path.Direction.CCW
                )
                c.drawPath(path, mRenderPaint)
                Logger.debug(
                    "mRadius:{} top:{} bottom:{} left:{} right:{}",
                    radius,
                    rect.top,
                    rect.bottom,
                    rect.left,
                    rect.right
                )
                // The border is a plain rectangle, so it keeps square top corners around the
                // rounded fill; it is drawn only when the data set's border width is above zero.
                if (drawBorder) {
                    c.drawRect(
                        mBarBuffer.buffer[j],
                        mBarBuffer.buffer[j + 1],
                        mBarBuffer.buffer[j + 2],
                        mBarBuffer.buffer[j + 3],
                        mBarBorderPaint
                    )
                }
                j += 4
            }
        }

        /**
         * Replaces the library's flat highlight with a rounded-top bar filled with a vertical
         * gradient, drawn over the selected bar.
         */
        override fun drawHighlighted(c: Canvas?, indices: Array<Highlight>?) {
            val barData = mChart.barData
            for (high in indices!!) {
                val set = barData.getDataSetByIndex(high.dataSetIndex) ?: continue
                if (set.isHighlightEnabled) {
                    val e = set.getEntryForXValue(high.x, high.y)
                    // Skips highlights whose entry is outside the part of the data revealed by the
                    // x animation.
                    if (!isInBoundsX(e, set)) {
                        continue
                    }
                    val trans = mChart.getTransformer(set.axisDependency)
                    mHighlightPaint.color = set.highLightColor
                    mHighlightPaint.alpha = set.highLightAlpha
                    // Entries here are built from a single value, so they are not stacked and the
                    // else branch applies: the highlight spans from 0 up to the entry's value.
                    val isStack = high.stackIndex >= 0 && e.isStacked
                    val y1: Float
                    val y2: Float
                    if (isStack) {
                        if (mChart.isHighlightFullBarEnabled) {
                            y1 = e.positiveSum
                            y2 = -e.negativeSum
                        } else {
                            val range = e.ranges[high.stackIndex]
                            y1 = range.from
                            y2 = range.to
                        }
                    } else {
                        y1 = e.y
                        y2 = 0f
                    }
                    // Fills mBarRect with the pixel bounds of that span, using half the bar width
                    // on each side of the entry's x.
                    prepareBarHighlight(
                        e.x,
                        y1,
                        y2,
                        barData.barWidth / 2f,
                        trans
                    )
                    // Records the marker's draw position from the highlight rectangle so the
                    // marker view lines up with the highlighted bar.
                    setHighlightDrawPos(high, mBarRect)
                    // Same half-width radius as the bars, so the highlight's rounded top matches
                    // the bar beneath it.
                    radius = mBarRect.width() / 2
                    val path = Path()
                    // 画圆角矩形，仅顶部两个角为圆角
                    path.addRoundRect(
                        mBarRect,
                        floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F),
                        Path.Direction.CCW
                    )
                    val common_white =
                        ResourceUtils.getColor(R.color.common_divder_color)
                    // Set the gradient effect
                    val common_divder_color =
                        ResourceUtils.getColor(R.color.common_divder_color)
                    // The gradient runs from the rect's bottom to its top; CLAMP extends the end
                    // colors beyond that span.
                    val linearGradient = LinearGradient(
                        0f,
                        mBarRect.bottom,
                        0f,
                        mBarRect.top,
                        common_divder_color,
                        common_white,
                        Shader.TileMode.CLAMP
                    )
                    // The shader stays on mHighlightPaint after this draw and is replaced on the
                    // next highlight; alpha was set to 255 from the data set, so the highlight is
                    // opaque.
                    mHighlightPaint.shader = linearGradient
                    c?.drawPath(path, mHighlightPaint)
                }
            }
        }
    }
}
