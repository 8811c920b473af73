/*
 * Shows a device's eating statistics: today and this week compared with the previous period, plus
 * a bar chart of eat counts for the day, week or month tab. onCreate reads the device id and model
 * type from the launching intent and asks the presenter for query type 0. The fetched data is
 * drawn by renderChartInfo, which fills the comparison rows and passes the bar list to
 * renderChart. renderChart marks the active tab, picks a bar, rebuilds the chart settings and
 * loads the entries, and the initial highlight drives ChartValueSelectionListener to fill the
 * title texts. Tab clicks repeat the fetch with query type 1 or 2, while RoundedBarRenderer and
 * IndexLabelFormatter control how the bars and their labels are drawn.
 */
package com.daltanor.feature.device.view.activity

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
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
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.presenter.DeviceChartPresenter
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity
import com.daltanor.feature.device.repository.entity.FeedCompareData
import com.daltanor.feature.device.widget.ChartMarkView

import java.util.LinkedList
import kotlin.math.abs

import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceChartView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.ColorUtils
import unnamed.MathUtils
import unnamed.R
import unnamed.StringUtils2
import unnamed.ViewUtils2

/**
 * Acts as the DeviceChartView for DeviceChartPresenter, so renderChartInfo, showLoading and
 * hideLoading are its callbacks, and it is also the click listener for the three tab views.
 */
class DeviceChartInfoActivity : BaseCompatActivity(),DeviceChartView {

    /**
     * Bound in onCreate; because they are lateinit, any callback that reaches them before
     * setContentView and the findViewById calls would throw.
     */
    private lateinit var tvEatToday:TextView
    private lateinit var ivEatToday: ImageView
    private lateinit var tvChangeToday: TextView
    private lateinit var tvEatWeek: TextView
    private lateinit var ivEatWeek: ImageView
    private lateinit var tvChangeWeek: TextView
    private lateinit var tvChartTitle: TextView
    private lateinit var tvAbout: TextView
    private lateinit var tvChartValue: TextView
    private lateinit var tvDay: TextView
    private lateinit var tvWeek: TextView
    private lateinit var tvMonth: TextView
    private lateinit var barChart: BarChart

    /**
     * Created on first use, which is the first showChartData call at the end of onCreate, after
     * deviceId and modelType are set.
     */
    private val presenter: DeviceChartPresenter by lazy {
        createPresenter(this)
    }

    /**
     * Captured once from the intent and passed again with every tab click, so all three query
     * types describe the same device.
     */
    private var deviceId:Long=0
    private var modelType:String=""

    companion object {

        /**
         * Builds the presenter with this activity as its view and a DeviceRepository3 over a new
         * CommandSource and DefaultDeviceControl.
         */
        fun createPresenter(activity: DeviceChartInfoActivity):DeviceChartPresenter {
            return DeviceChartPresenter(
                activity,
                    DeviceRepository3(
                        CommandSource(),
                        DefaultDeviceControl()
                    )
            )
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_device_feeder_chart_info)
        val activityStation = Router.Device.getChartStation(intent)
        deviceId = activityStation.deviceId
        val tmp = activityStation.device
        // modelType stays empty when the routed device is not a DeviceInfoEntity, and that empty
        // string is still passed to every fetch.
        modelType=if (tmp is DeviceInfoEntity){
            tmp.modelType
        }else{
            ""
        }

        tvEatToday=findViewById(R.id.tv_erd_eat_info_today)
        ivEatToday=findViewById(R.id.iv_erd_eat_info_eat_today)
        tvChangeToday=findViewById(R.id.tv_erd_eat_info_change_today)

        tvEatWeek=findViewById(R.id.tv_erd_eat_info_week)
        ivEatWeek=findViewById(R.id.iv_erd_eat_info_eat_week)
        tvChangeWeek=findViewById(R.id.tv_erd_eat_info_change_week)

        tvChartTitle=findViewById(R.id.tv_erd_eat_info_chart_title)
        tvAbout=findViewById(R.id.tv_erd_eat_info_chart_title_about)
        tvChartValue=findViewById(R.id.tv_erd_eat_info_chart_value)


        tvDay=findViewById(R.id.tv_edr_eat_info_chart_tag_day)
        tvWeek=findViewById(R.id.tv_edr_eat_info_chart_tag_week)
        tvMonth=findViewById(R.id.tv_edr_eat_info_chart_tag_month)

        barChart=findViewById(R.id.chart_barchart)

        // All three tabs route to onClick, which maps each view id to a query type.
        tvDay.setOnClickListener(this)
        tvWeek.setOnClickListener(this)
        tvMonth.setOnClickListener(this)


        ViewUtils2.expandTouchArea(tvDay)
        ViewUtils2.expandTouchArea(tvWeek)
        ViewUtils2.expandTouchArea(tvMonth)

        // The screen opens on query type 0, the day tab.
        showChartData(deviceId,modelType,0)
    }

    /**
     * queryType is 0 for day, 1 for week and 2 for month, matching the tab ids in onClick; the
     * result is drawn by renderChartInfo.
     */
    private fun showChartData(deviceId:Long,modelType:String,queryType:Int) {
        presenter.fetchFeederChartData(deviceId,modelType,queryType)
    }

    /**
     * Fills the two comparison rows before drawing the chart, so they update even when the bar
     * list is empty and renderChart returns early.
     */
    override fun renderChartInfo(queryType:Int,data: FeedCompareData,list: List<DeviceChartBarEntity>) {
        Logger.log("queryType:{} data:{} list size:{}",queryType,data,list.size)
        val eatDayCount = data.eatingAmount
        val compareDay = data.eatingAmountYesterday
        // The icon and the sign come from the difference between today's and yesterday's amounts,
        // e.g. 120 against 100 gives the increase icon and "+", but the number shown is
        // eatingCompareYesterday, not that difference.
        if (eatDayCount-compareDay>0){
            ivEatToday.setImageResource(R.drawable.ic_eat_increase)
            tvChangeToday.text=StringUtils2.format("+%dg",data.eatingCompareYesterday)
        }else if (eatDayCount-compareDay<0){
            ivEatToday.setImageResource(R.drawable.ic_eat_decrease)
            tvChangeToday.text=StringUtils2.format("-%dg",data.eatingCompareYesterday)
        }else{
            ivEatToday.setImageResource(R.drawable.ic_eat_equal)
            tvChangeToday.setText(R.string.chart_placeholder)
        }
        // Same rule as the daily row, using this week's and last week's amounts and showing
        // eatingCompareWeek.
        val eatWeekCount=data.eatingAmountWeek
        val compareWeek=data.eatingAmountLastWeek
        if (eatWeekCount-compareWeek>0){
            ivEatWeek.setImageResource(R.drawable.ic_eat_increase)
            tvChangeWeek.text=StringUtils2.format("+%dg",data.eatingCompareWeek)
        }else if (eatWeekCount-compareWeek<0){
            ivEatWeek.setImageResource(R.drawable.ic_eat_decrease)
            tvChangeWeek.text=StringUtils2.format("-%dg",data.eatingCompareWeek)
        }else{
            ivEatWeek.setImageResource(R.drawable.ic_eat_equal)
            tvChangeWeek.setText(R.string.chart_placeholder)
        }
        // The totals are shown as plain numbers with no unit.
        tvEatToday.text=data.eatingAmount.toString()
        tvEatWeek.text=data.eatingAmountWeek.toString()
        renderChart(queryType, list)
    }



    /**
     * Takes the query type only to choose which tab looks selected and when the extra title view
     * is shown; the bar list is drawn the same way for every type.
     */
    private fun renderChart(queryType:Int,result: List<DeviceChartBarEntity>) {
        Logger.log("renderChart dataType:{} result size:{}",queryType,result.size)
        // With no bars the tab backgrounds, the titles and the chart keep whatever the previous
        // result set.
        if (result.isEmpty()) return
        // Type 1 marks the week tab, 2 the month tab, and any other value, including 0, the day
        // tab.
        when(queryType){
            1->{
                tvDay.setBackgroundResource(R.color.chart_background)
                tvWeek.setBackgroundResource(R.drawable.toggle_item_bg_checked)
                tvMonth.setBackgroundResource(R.color.chart_background)
            }
            2->{
                tvDay.setBackgroundResource(R.color.chart_background)
                tvWeek.setBackgroundResource(R.color.chart_background)
                tvMonth.setBackgroundResource(R.drawable.toggle_item_bg_checked)
            }
            else->{
                tvDay.setBackgroundResource(R.drawable.toggle_item_bg_checked)
                tvWeek.setBackgroundResource(R.color.chart_background)
                tvMonth.setBackgroundResource(R.color.chart_background)
            }
        }

        // select the last entry that has any eat count
        var selectIndex=result.size-1
        // Because every later match overwrites the earlier one, counts [0, 5, 0, 3, 0] select
        // index 3, and all-zero counts keep the default, the last index.
        for (index in result.indices){
            if (result[index].eatCount>0){
                selectIndex=index
            }
        }
        tvChartTitle.text=result[selectIndex].desc
        // The extra title view is shown only for the day query when the selected bar is the last
        // one in the list.
        if (queryType==0&&selectIndex==result.size-1){
            findViewById<View>(R.id.tv_erd_eat_info_chart_title_about).visibility=View.VISIBLE
            tvChartTitle.text = result[selectIndex].eatCount.toString()
        }else{
            findViewById<View>(R.id.tv_erd_eat_info_chart_title_about).visibility=View.GONE
            tvChartTitle.text = result[selectIndex].eatCount.toString()
        }

        // The chart settings are rebuilt on every result, so each tab switch starts from the same
        // configuration before the new data is set.
        initBarChart(barChart)
        renderBarChart(queryType,barChart, selectIndex, result)
    }

    /**
     * Sets up the chart's look and behaviour only; the data, the axis maximum, the label formatter
     * and the selection listener are set afterwards by renderBarChart.
     */
    private fun initBarChart(barChart: BarChart) {
        barChart.setLogEnabled(AppTools.isDebugMode())

        barChart.setBackgroundColor(ColorUtils.getColor(R.color.chart_background))
        val description = Description()
        description.text=""
        barChart.description = description

        barChart.setNoDataText("")

        barChart.setDrawGridBackground(false)
        barChart.setGridBackgroundColor(ColorUtils.getColor(R.color.chart_background))
        barChart.setDrawBorders(false)

        barChart.setBorderColor(ColorUtils.getColor(R.color.chart_background))
        barChart.setBorderWidth(1f)

        barChart.setMaxVisibleValueCount(MAX_VISIBLE_VALUE_COUNT)
        // The custom renderer replaces the library's bar drawing so bars and the highlight get
        // rounded tops; it is assigned again further down with the same arguments.
        barChart.setRenderer(RoundedBarRenderer(barChart, barChart.animator, barChart.viewPortHandler))
        // Touch stays on so bars can be tapped and highlighted, while scrolling, dragging and
        // every kind of scaling are switched off.
        barChart.isTouchEnabled = true
        barChart.disableScroll()
        barChart.isDragEnabled = false
        barChart.setScaleEnabled(false)
        barChart.isScaleXEnabled = false
        barChart.isScaleYEnabled = false
        barChart.setPinchZoom(true)
        barChart.isDoubleTapToZoomEnabled = false
        barChart.isHighlightFullBarEnabled = false

        barChart.isDragDecelerationEnabled = true
        barChart.dragDecelerationFrictionCoef = 0.8f

        val animator = barChart.animator
        val viewport = barChart.viewPortHandler
        barChart.renderer = RoundedBarRenderer(barChart, animator, viewport)

        barChart.setFitBars(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(false)

        barChart.legend?.isEnabled = false
        // The marker is drawn at the position the renderer records for the highlighted bar.
        barChart.setDrawMarkers(true)

        val markerView = ChartMarkView(
                barChart.context,
                R.layout.view_chart_mark,
            StringUtils2.getString2(R.string.chart_marker_unit),
            ColorUtils.getColor(R.color.bar_highlight)
        )
        markerView.chartView = barChart
        barChart.marker = markerView
        // At most seven bars are visible at once, the same count used for values and x labels.
        barChart.setVisibleXRangeMaximum(MAX_VISIBLE_VALUE_COUNT.toFloat())

        /** xaxis设置
         *
         */
        val xAxis = barChart.xAxis
        val axisLeft = barChart.axisLeft
        val axisRight: YAxis? = barChart.axisRight

        xAxis.isEnabled = true
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor = ColorUtils.getColor(R.color.chart_axis_text)

        xAxis.setLabelCount(MAX_VISIBLE_VALUE_COUNT)

        // getDimension returns pixels, but the library's setTextSize expects dp and converts
        // again, so dividing by density avoids scaling twice.
        xAxis.textSize=(barChart.resources.getDimension(R.dimen.chart_axis_text_size)/barChart.resources.displayMetrics.density)
        /** y轴设置
         *
         */
        axisLeft.isEnabled=true
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(true)
        axisLeft.setDrawLabels(false)
        // Pinning the minimum at 0 keeps bars growing from the bottom edge; the maximum is set
        // later from the data.
        axisLeft.axisMinimum = 0f
        axisLeft?.axisLineColor=ColorUtils.getColor(R.color.chart_grid_line)
        axisLeft.gridLineWidth=1f
        axisLeft.setDrawTopYLabelEntry(false)
        axisLeft.gridColor=ColorUtils.getColor(R.color.chart_grid_line)
        axisLeft.textSize=(barChart.resources.getDimension(R.dimen.chart_axis_text_size)/barChart.resources.displayMetrics.density)
        axisLeft.axisLineWidth=1f
        // Grid lines are dashed with 8-pixel dashes and 8-pixel gaps, starting at phase 0.
        axisLeft.enableGridDashedLine(8f,8f,0f)
        // Forcing six labels spreads six evenly spaced grid lines from 0 to the axis maximum even
        // though the labels are hidden.
        axisLeft.setLabelCount(MAX_VISIBLE_LABEL_COUNT,true)
        axisLeft.setDrawZeroLine(true)
        axisLeft.zeroLineColor= ColorUtils.getColor(R.color.chart_grid_line)
        axisLeft.zeroLineWidth=1f
        axisLeft.position=YAxis.YAxisLabelPosition.INSIDE_CHART
        /** yaxis设置
         *
         */
        axisRight?.isEnabled = false


        // Replaces the empty no-data text set above with the placeholder string.
        barChart.setNoDataText(StringUtils2.getString2(R.string.chart_placeholder))

    }

    /**
     * Shared by initBarChart for the value count, the visible x range and the x label count; 7 is
     * the most bars shown together.
     */
    private val MAX_VISIBLE_VALUE_COUNT = 7

    private val MAX_VISIBLE_LABEL_COUNT = 6

    /**
     * Turns the bar list into one data set with one entry per item at x = index, sets the axis
     * headroom and selects the bar at selectedIndex.
     */
    private fun renderBarChart(
        dataType:Int,
        barChart: BarChart,
        selectedIndex: Int,
        result: List<DeviceChartBarEntity>,
    ) {
        Logger.log("renderBarChart dataType:{} index:{} size:{}",dataType,selectedIndex, result.size)
        // Rejects an empty list and indices outside the list before any chart state is changed.
        if (result.isEmpty() || selectedIndex < 0 || selectedIndex > result.size)  return
        // Because entries use their list index as x, the formatter can map an axis value straight
        // back to the item's label.
        barChart.xAxis.valueFormatter= IndexLabelFormatter(result)

        // yMax is an Int because eatCount is compared and stored as one, which keeps the headroom
        // below in integer arithmetic.
        val entryList = LinkedList<BarEntry>()
        var yMax=0
        for (index in result.indices){
            val item=result[index]
            val value=item.eatCount
            if (yMax<value){
                yMax=value
            }
            entryList.add(BarEntry(index.toFloat(), value.toFloat()))
        }
        // The empty label is fine because the legend is disabled in initBarChart.
        val barDataSet = BarDataSet(entryList, "")
        val barColor=ColorUtils.getColor(R.color.bar_normal)
        barDataSet.color = barColor
        barDataSet.setDrawValues(false)
        barDataSet.setBarBorderColor(barColor)
        barDataSet.isHighlightEnabled=true
        barDataSet.highLightColor = ColorUtils.getColor(R.color.bar_highlight)
        barDataSet.highLightAlpha = 255
        val barData = BarData(barDataSet)
        // Entries are one x unit apart, so a width of 0.3 makes each bar take 30% of its slot.
        barData.barWidth = 0.3f

        barChart.setExtraTopOffset(0f)
        barChart.setExtraBottomOffset(5f)
        barChart.setMinOffset(0f)

        barChart.data = barData

        // Headroom is yMax / 5 in integer division, or 5 when that is 0: yMax 3 gives a maximum of
        // 8, yMax 7 gives 8, and yMax 50 gives 60; an all-zero list leaves the maximum to the
        // library.
        if (yMax>0){
            Logger.log("renderBarChart change yMax:{} axisMaximum:{}",yMax,barChart.axisLeft.axisMaximum)
            // leave a fifth of headroom above the highest bar, at least 5
            barChart.axisLeft.axisMaximum=yMax+(yMax/5).let { if (it==0) 5 else it }.toFloat()
        }
        Logger.log("renderBarChart yMax:{} axisMaximum:{}",yMax,barChart.axisLeft.axisMaximum)
        // A new listener is attached for each result so it holds the current list and query type.
        barChart.setOnChartValueSelectedListener(ChartValueSelectionListener(result, this, dataType, barChart))

        Logger.log("highlightValue index:{}",selectedIndex)
        // Passing true calls the listener's onValueSelected, which sets the title, the value text
        // and the extra view from the selected bar.
        barChart.highlightValue(
                Highlight(entryList[selectedIndex].x, entryList[selectedIndex].y, 0),
                true
        )
    }

    /**
     * Last highlight reported by the listener, kept so that a deselection can put it back.
     */
    var highlight: Highlight?=null

    /**
     * Title resource shown in the top bar.
     */
    override fun getTopBarTitleResourceId(): Int {
        return R.string.device_chart_title
    }

    /**
     * Loading states from the presenter map to the base activity's blocking loader.
     */
    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * Keeps the chart's title texts in step with the tapped bar and prevents the chart from ending
     * up with no bar selected.
     */
    class ChartValueSelectionListener(
        private val list: List<DeviceChartBarEntity>,
        private val activity: DeviceChartInfoActivity,
        private val dataType: Int,
        private val chart: BarChart
    ) : OnChartValueSelectedListener {

        /**
         * A deselection re-highlights the last stored bar, so one bar stays selected; nothing is
         * done if no bar was ever selected.
         */
        override fun onNothingSelected() {
            Logger.log("onNothingSelected highlight:{}",activity.highlight)
            activity.highlight?.let { chart.highlightValue(it) }
        }

        /**
         * The highlight's x is the list index, because renderBarChart creates each entry at its
         * index.
         */
        override fun onValueSelected(e: Entry, h: Highlight) {
            Logger.log("onValueSelected entry:{} highlight:{} size:{}",e,h,list.size)
            activity.highlight = h
            // Highlights past the end of the list are stored but leave the texts unchanged.
            if (h.x.toInt() < list.size) {
                activity.tvChartTitle.text = list[h.x.toInt()].desc
                // Same rule as renderChart: the extra title view shows only for the day query on
                // the last bar.
                if (dataType == 0 && h.x.toInt() == list.size-1) {
                    activity.findViewById<View>(R.id.tv_erd_eat_info_chart_title_about).visibility=View.VISIBLE
                    activity.tvChartValue.text = list[h.x.toInt()].eatCount.toString()
                } else {
                    activity.findViewById<View>(R.id.tv_erd_eat_info_chart_title_about).visibility=View.GONE
                    activity.tvChartValue.text = list[h.x.toInt()].eatCount.toString()
                }
            }
        }
    }

    /**
     * Each tab click starts a new fetch; the tab backgrounds change only once renderChart gets a
     * non-empty result.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val vId=v?.id
        when(vId){
            R.id.tv_edr_eat_info_chart_tag_day->{
                showChartData(deviceId,modelType,0)
            }
            R.id.tv_edr_eat_info_chart_tag_week->{
                showChartData(deviceId,modelType,1)
            }
            R.id.tv_edr_eat_info_chart_tag_month->{
                showChartData(deviceId,modelType,2)
            }
        }
    }

    /**
     * Draws the bars, and the highlight, as rectangles with rounded top corners and square bottom
     * corners, in place of the library's plain rectangles.
     */
    class RoundedBarRenderer(chart: BarChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) : BarChartRenderer(chart, animator, viewPortHandler) {

        /**
         * Working value overwritten for every bar drawn; it holds no state between draws.
         */
        var radius = 0f

        /**
         * Follows the library's drawing steps (optional shadows, filling the bar buffer,
         * converting it to pixels, then drawing each visible bar) but draws each bar as a path.
         */
        override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
            val trans = mChart.getTransformer(dataSet.axisDependency)

            mBarBorderPaint.color = dataSet.barBorderColor
            mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)

            // Borders are drawn only for a positive border width, and this activity never sets
            // one.
            val drawBorder = dataSet.barBorderWidth > 0.0f

            val phaseX = mAnimator.phaseX
            val phaseY = mAnimator.phaseY

            // draw the bar shadow before the values
            if (mChart.isDrawBarShadowEnabled) {
                // The paint colour is saved here and restored after the shadow loop; initBarChart
                // turns shadows off, so this branch is skipped for this chart.
                val color = mRenderPaint.color
                mRenderPaint.color = ColorUtils.getColor(R.color.bar_shadow)
                val barData = mChart.barData
                val barWidth = barData.barWidth
                val barWidthHalf = barWidth / 2.0f

                val dataSetCount = dataSet.entryCount
                // Only the entries revealed by the x animation get shadows, e.g. 7 entries at
                // phaseX 0.5 give ceil(3.5) = 4.
                val min = MathUtils.min(Math.ceil((dataSet.entryCount * phaseX).toDouble()).toInt(), dataSetCount)
                Logger.log("drawBarShadow barWidth:{} barWidthHalf:{} entryCount:{} min:{} drawBorder:{}",barWidth,barWidthHalf,dataSetCount,min,drawBorder)
                for (i in 0 until min) {

                    val x = dataSet.getEntryForIndex(i).x

                    mBarShadowRectBuffer.left = x - barWidthHalf
                    mBarShadowRectBuffer.right = x + barWidthHalf

                    trans.rectValueToPixel(mBarShadowRectBuffer)

                    radius=mBarShadowRectBuffer.right-mBarShadowRectBuffer.left

                    // Entries are in ascending x, so bars ending left of the view are skipped and
                    // the first bar starting right of it ends the loop.
                    if (!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right)) {
                        continue
                    }

                    if (!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left)) {
                        break
                    }
                    mBarShadowRectBuffer.top = mViewPortHandler.contentTop()
                    mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom()

                    Logger.log("drawBarShadow top:{} bottom:{} left:{} right:{} barWidthHalf:{} mRadius:{}",mBarShadowRectBuffer.top,mBarShadowRectBuffer.bottom,mBarShadowRectBuffer.left,mBarShadowRectBuffer.right,barWidthHalf,radius)
                    val shadowPath = Path()
                    // The radii are x/y pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners, so only the two top corners are rounded.
                    shadowPath.addRoundRect(mBarShadowRectBuffer, floatArrayOf(
                            radius, radius, radius, radius, 0f, 0f, 0f, 0f
                    ), Path.Direction.CCW)
                    c.drawPath(shadowPath, mRenderPaint)
                }
                mRenderPaint.color=color
            }

            // initialize the buffer
            val buffer = mBarBuffers[index]
            buffer.setPhases(phaseX, phaseY)
            buffer.setDataSet(index)
            buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
            buffer.setBarWidth(mChart.barData.barWidth)

            // The buffer holds four values per bar (left, top, right, bottom), scaled by the
            // animation phases, and is then converted from chart values to pixels.
            buffer.feed(dataSet)

            trans.pointValuesToPixel(buffer.buffer)

            // With a single colour the paint is set once, otherwise it changes for each bar inside
            // the loop.
            val isSingleColor = dataSet.colors.size == 1

            if (isSingleColor) {
                mRenderPaint.color = dataSet.color
            }

            Logger.log("buffer.size:{} isSingleColor:{} drawBorder:{}",buffer.size(),isSingleColor,drawBorder)

            var left: Float
            var top: Float
            var right: Float
            var bottom: Float

            // Each i is the start of one bar's four values, so i + 2 is its right edge and i / 4
            // its entry index.
            for (i in MathUtils.step(MathUtils.range(0, buffer.size()), 4)) {

                // Same view bounds test as for shadows, using the pixel left and right edges.
                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[i + 2])) {
                    continue
                }

                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[i])) {
                    break
                }

                if (!isSingleColor) {
                    mRenderPaint.color = dataSet.getColor(i / 4)
                }

                left=buffer.buffer[i]
                top=buffer.buffer[i+1]
                right=buffer.buffer[i+2]
                bottom=buffer.buffer[i+3]

                // Half the pixel width turns the top into a semicircle, e.g. a bar 40 px wide gets
                // radius 20.
                radius=(abs(buffer.buffer[i+2]-buffer.buffer[i])/2)

                val rect =RectF(left,top,right,bottom)
                val path = Path()
                path.addRoundRect(rect, floatArrayOf(
                        radius, radius, radius, radius, 0f, 0f, 0f, 0f
                ), Path.Direction.CCW)
                c.drawPath(path, mRenderPaint)

                Logger.log("mRadius:{} top:{} bottom:{} left:{} right:{}",radius,rect.top,rect.bottom,rect.left,rect.right)
                // The border is drawn as a plain rectangle, so its top corners stay square around
                // the rounded fill.
                if (drawBorder) {
                    c.drawRect(buffer.buffer[i], buffer.buffer[i + 1], buffer.buffer[i + 2],
                            buffer.buffer[i + 3], mBarBorderPaint)
                }
            }
        }

        /**
         * Draws each highlighted bar with the same rounded top as the normal bars, filled with a
         * vertical gradient instead of a flat colour.
         */
        override fun drawHighlighted(c: Canvas?, indices: Array<Highlight>) {
            val barData = mChart.barData
            for (high in indices) {
                // Highlights whose data set is missing, has highlighting off, or whose entry is
                // outside the animated x range are skipped.
                val set = barData.getDataSetByIndex(high.dataSetIndex) ?: continue

                if (!set.isHighlightEnabled) {
                    continue
                }

                val e = set.getEntryForXValue(high.x, high.y)

                if (!isInBoundsX(e, set)) {
                    continue
                }

                val trans = mChart.getTransformer(set.axisDependency)

                mHighlightPaint.color = set.highLightColor
                mHighlightPaint.alpha = set.highLightAlpha

                val posY: Float
                val negY: Float

                // Stacked entries highlight either the whole bar or just the chosen stack range;
                // single-value entries, like all entries in this chart, span from their y down to
                // 0.
                if (high.stackIndex >= 0 && e.isStacked) {
                    if (mChart.isHighlightFullBarEnabled) {
                        posY = e.positiveSum
                        negY = -e.negativeSum
                    } else {
                        val range = e.ranges[high.stackIndex]
                        posY = range.from
                        negY = range.to
                    }
                } else {
                    posY = e.y
                    negY = 0.0f
                }

                // Fills mBarRect with the bar's pixel rectangle, using half the bar width on each
                // side of the entry's x.
                prepareBarHighlight(e.x, posY, negY, barData.barWidth / 2f, trans)

                radius=mBarRect.width()/2
                // Records where the marker should point for this highlight.
                setHighlightDrawPos(high, mBarRect)

                val shadowPath = Path()
                shadowPath.addRoundRect(mBarRect, floatArrayOf(
                        radius, radius, radius, radius, 0f, 0f, 0f, 0f
                ), Path.Direction.CCW)
                val hlColor=ColorUtils.getColor(R.color.bar_highlight)
                val hlColorAlpha=ColorUtils.getColor(R.color.bar_highlight)
                // The gradient runs from the bar's bottom up to its top and clamps outside it; it
                // stays on mHighlightPaint for later highlights.
                val gradient=LinearGradient(0f,mBarRect.bottom,0f,mBarRect.top,hlColorAlpha,hlColor, Shader.TileMode.CLAMP)
                mHighlightPaint.shader=(gradient)
                c?.drawPath(shadowPath, mHighlightPaint)
            }
        }
    }

    /**
     * Turns the chart's x values, which are list indices, into the matching item's label.
     */
    class IndexLabelFormatter(private val list: List<DeviceChartBarEntity>):IndexAxisValueFormatter(){
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Indices inside the list use the item's label; values past the end go to the base
            // formatter, which has no labels of its own.
            return if (value.toInt() < list.size) {
                val text = list[value.toInt()].label
                Logger.log("label:{}",text)
                text
            } else {
                super.getAxisLabel(value, axis)
            }
        }
    }

}
