/*
 * Binds one pet's page: avatar, nickname, computed age, weight and excretion readings with status
 * colours, a line chart of weight history and a bar chart of excretion counts. The adapter calls
 * render with a BaseEntity, and only a PetInfoEntity reaches refreshPetInfo. refreshPetInfo fills
 * the text views and passes non-empty history lists to refreshWeightChart and
 * refreshExcretedChart. weightDataUpdate and excretedDataUpdate let history arrive later, and they
 * redraw a chart only when the given id equals the catId fixed at construction. Both chart methods
 * trim or pad the history toward maxVisibleValues points, build and style the data set on the
 * first call, and afterwards swap only its entries.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.home.repository.entity.CatExcretedEntity
import com.daltanor.feature.home.repository.entity.CatWeightEntity
import com.daltanor.feature.home.repository.entity.PetInfoEntity
import com.daltanor.feature.home.view.adapter.CatInfoAdapter
import com.daltanor.feature.device.view.viewholder.RoundedBarRenderer
import unnamed.ColorRes
import unnamed.ColorUtils
import unnamed.DateParser
import unnamed.Glide2
import unnamed.ImageModel
import unnamed.Logger
import unnamed.NumberUtils
import unnamed.R
import unnamed.StringUtils2
import unnamed.TimeUtils
import unnamed.WeightStatus
import java.util.Calendar
import java.util.LinkedList
import java.util.TimeZone

/**
 * catId is fixed for the life of the holder and is the only id the two DataUpdate methods accept.
 * The pet bound through refreshPetInfo is never checked against it.
 */
class CatPagerInfoViewHolder(itemView: View, val catId: Long) :
    CatInfoAdapter.ItemViewHolder(
        itemView
    ) {
    /**
     * Last entity passed to refreshPetInfo. The chart methods read only its id, and only for
     * logging, so it may still be null when they run.
     */
    var pet: PetInfoEntity? = null

    /**
     * Url seen on the previous bind. It starts empty, so the first bind with a non-empty url
     * always counts as a new url.
     */
    var avatarUrl: String = ""

    /**
     * Target number of points for both charts, also passed to each chart as its maximum visible
     * value count.
     */
    val maxVisibleValues = 15
    /**
     * Alpha handed to ColorUtils.withAlpha for the grid lines of both charts.
     */
    val gridAlpha = 15

    val rootView: View
    /**
     * View fields are nullable because findViewById returns null when the layout lacks the id.
     * Later uses go through ?. except the avatar load, which asserts with !!.
     */
    var avatarView: ImageView? = null
    var nicknameView: TextView? = null

    /**
     * Set through setPosition and read only by log calls.
     */
    var bindingPosition: Int? =0
    var ageView: TextView? = null
    var weightView: TextView? = null
    var weightStatusView: TextView? = null
    var weightChart: LineChart? = null
    var excretedCountView: TextView? = null
    var excretedStatusView: TextView? = null
    var excretedChart: BarChart? = null
    var weightContainer: FrameLayout? = null
    var excretedContainer: FrameLayout? = null

    fun setPosition(position: Int){
        bindingPosition = position
    }
    /**
     * Besides looking up the views, this replaces the item view's layout params so it fills its
     * parent in both directions.
     */
    init {
        this.rootView = itemView
        this.avatarView = itemView.findViewById(R.id.avatar)
        this.nicknameView = itemView.findViewById(R.id.nickname)
        this.ageView = itemView.findViewById(R.id.age)
        this.weightView = itemView.findViewById(R.id.weight)
        this.weightStatusView = itemView.findViewById(R.id.weight_status)
        this.weightChart = itemView.findViewById(R.id.weight_chart)
        this.excretedCountView = itemView.findViewById(R.id.excreted_count)
        this.excretedStatusView = itemView.findViewById(R.id.excreted_status)
        this.excretedChart = itemView.findViewById(R.id.excreted_chart)
        this.weightContainer = itemView.findViewById(R.id.weight_container)
        this.excretedContainer = itemView.findViewById(R.id.excreted_container)
        this.rootView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Overwrites every field from catInfo on each call, and each branch that hides a view sets its
     * visibility itself. This matters because a reused holder still carries the previous pet's
     * text, visibility and chart data.
     */
    fun refreshPetInfo(catInfo: PetInfoEntity) {
        Logger.d("refresh position:{} id:{} data:{}", bindingPosition, catInfo.id, catInfo)
        val url = catInfo.avatar.url
        this.pet = catInfo

        // Tags the tappable views with the bound entity, so code holding any of them can read the
        // current pet back through getTag(R.id.tag_pet_info).
        avatarView?.setTag(R.id.tag_pet_info, catInfo)
        weightChart?.setTag(R.id.tag_pet_info, catInfo)
        excretedChart?.setTag(R.id.tag_pet_info, catInfo)
        weightContainer?.setTag(R.id.tag_pet_info, catInfo)
        excretedContainer?.setTag(R.id.tag_pet_info, catInfo)
        // The avatar is loaded only when the incoming url differs from the one stored by an
        // earlier bind, and the new url is recorded. Urls starting with "/" and empty urls are
        // never handed to Glide2, and a url equal to rootView's tag is skipped as well.
        if (avatarUrl != url) {
            // 新url
            avatarUrl = url
            // rootView.tag is compared with the url string. A skipped or empty url loads nothing,
            // so avatarView keeps whatever image it already showed.
            if (url != rootView.tag && !StringUtils2.isEmpty(url)) {
                if (!url.startsWith("/")) {
                    // The request built from ImageModel(url) goes into avatarView, and a second
                    // request on the raw url is given as its thumbnail.
                    Glide2.with(avatarView!!.context)
                        .load(ImageModel(url).build())
                        .thumbnail(Glide2.with(avatarView!!.context).load(url))
                        .into(avatarView!!)
                }
            }
        } else {
            avatarUrl = url
        }
        nicknameView?.text = catInfo.nickname
        // The labelled run lets a dated birthday return@age after setting the text. Only a null
        // birthday or a year of 0 reaches the INVISIBLE line at the end. year is asserted
        // non-null.
        run age@{
            catInfo.birthday?.let {
                if (it.year!! != 0) {
                    // month 0 means only the year is known. In that case the age counts from the
                    // start of that year and is shown in years only.
                    if (it.month == 0) {
                        // 只有年份
                        val c = Calendar.getInstance()
                        // The year-only date is pinned to 1 January in UTC. It is compared against
                        // TimeUtils.adjustedTimeSeconds() in whole seconds.
                        c.timeZone = TimeZone.getTimeZone("UTC")
                        c.clear()
                        c[it.year!!, 0] = 1
                        // h is the number of seconds since the start of the birth year.
                        var h = TimeUtils.adjustedTimeSeconds() - c.timeInMillis / 1000

                        // Whole 365-day years, rounded up on any remainder. For h = 40,000,000
                        // this gives 1 with 8,464,000 left over, so 2 is shown.
                        var y = h / 31536000
                        if (h % 31536000 > 0) {
                            y += 1
                        }

                        Logger.d("y:{}", y)
                        ageView?.visibility = View.VISIBLE
                        ageView?.let { view ->
                            view.text =
                                java.lang.String.format(
                                    view.context.resources.getString(R.string.age_years),
                                    y
                                )
                        }
                    } else {
                        // This calendar is not cleared, so only year, month and day are replaced
                        // and the time-of-day fields keep the current UTC values. The stored month
                        // is 1-based, hence month - 1. A day of 0 is treated as the first of the
                        // month.
                        val c = Calendar.getInstance()
                        c.timeZone = TimeZone.getTimeZone("UTC")
                        if (it.day != 0) {
                            c[it.year!!, it.month!! - 1] = it.day!!
                        } else {
                            c[it.year!!, it.month!! - 1] = 1
                        }

                        val h = TimeUtils.adjustedTimeSeconds() - c.timeInMillis / 1000

                        // whole 365-day years and 30-day months since the birthday
                        var y = h / 31536000
                        var m = h % 31536000 / 60 / 60 / 24 / 30
                        // m can reach 12 only when the remainder is 360 to 364 days. It is then
                        // folded into the year, so 1 year plus 362 days shows as 2 years.
                        if (m >= 12) {
                            m -= 12
                            y += 1
                        }

                        Logger.d("y:{} m:{}", y, m)
                        ageView?.visibility = View.VISIBLE
                        // For h = 31,536,000 plus 200 days, y = 1 and m = 6, so years and months
                        // are shown. The view is hidden when both are zero or below, which covers
                        // birthdays less than 30 days ago and birthdays after the current time
                        // (negative h).
                        if (y > 0 && m > 0) {
                            ageView?.let { view ->
                                view.text =
                                    java.lang.String.format(
                                        view.context.resources.getString(R.string.age_years_months),
                                        y,
                                        m
                                    )
                            }
                        } else if (y > 0 && m <= 0) {
                            ageView?.let { view ->
                                view.text =
                                    java.lang.String.format(
                                        view.context.resources.getString(R.string.age_years),
                                        y
                                    )
                            }
                        } else if (y <= 0 && m > 0) {
                            ageView?.let { view ->
                                view.text =
                                    java.lang.String.format(
                                        view.context.resources.getString(R.string.age_months),
                                        m
                                    )
                            }
                        } else {
                            ageView?.visibility = View.INVISIBLE
                        }
                    }
                    return@age
                }
            }
            ageView?.visibility = View.INVISIBLE
        }
        // weightState.value is divided by 1000 before NumberUtils.round keeps one decimal, so 4250
        // becomes 4.25 before rounding.
        weightView?.text =
            "${NumberUtils.round(catInfo.weightState.value / 1000f, 1)}"

        // Any status other than WeightStatus.normalStatus() gets the abnormal colour.
        if (WeightStatus.normalStatus() == catInfo.weightState.status) {
            weightStatusView?.setTextColor(ColorUtils.getColor(ColorRes.statusNormal))
        } else {
            weightStatusView?.setTextColor(ColorUtils.getColor(ColorRes.statusAbnormal))
        }
        weightStatusView?.text = catInfo.weightState.statusInfo
        excretedCountView?.text = "${catInfo.excretedState.todayTimes}"
        excretedStatusView?.text = catInfo.excretedState.statusInfo
        // The excretion status is also compared with WeightStatus.normalStatus().
        if (WeightStatus.normalStatus() == catInfo.excretedState.status) {
            excretedStatusView?.setTextColor(ColorUtils.getColor(ColorRes.statusNormal))
        } else {
            excretedStatusView?.setTextColor(ColorUtils.getColor(ColorRes.statusAbnormal))
        }
        excretedChart?.let {
            // A fresh RoundedBarRenderer is installed on every bind. It is bound to this chart's
            // own animator and viewport handler.
            it.renderer = RoundedBarRenderer(it, it.animator, it.viewPortHandler)
        }
        // A null or empty history hides the chart but leaves its old data set in place. A later
        // non-empty list makes it visible again inside the chart method.
        catInfo.catWeightHistory.let {
            if (!it.isNullOrEmpty()) {
                refreshWeightChart(
                    it
                )
            } else {
                weightChart?.visibility = View.INVISIBLE
            }
        }
        catInfo.catExcretedHistory.let {
            if (!it.isNullOrEmpty()) {
                refreshExcretedChart(
                    it
                )
            } else {
                excretedChart?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Precondition: weightHistory is non-empty and every avgValue is non-null, because the first
     * element is read unguarded and each value is asserted with !!. Both callers check emptiness
     * first. Axis settings are reapplied on every call; data set styling happens only when the
     * chart has no data yet.
     */
    fun refreshWeightChart(weightHistory: List<CatWeightEntity>) {
        Logger.d("refreshWeightChart position:{} catId:{} size:{}", bindingPosition, pet?.id, weightHistory.size)
        weightChart?.visibility = View.VISIBLE
        weightChart?.setMaxVisibleValueCount(maxVisibleValues)
        weightChart?.extraTopOffset = 4f
        weightChart?.minOffset = 0f

        val xAxis = weightChart?.xAxis
        val yAxis = weightChart?.axisLeft
        val yAxisRight = weightChart?.axisRight
        xAxis?.spaceMax = 0f
        xAxis?.spaceMin = 0f
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.setDrawGridLines(true)
        xAxis?.setDrawAxisLine(false)
        xAxis?.gridColor = ColorUtils.withAlpha(ColorUtils.getColor(ColorRes.gridLine), gridAlpha)
        // 不显示刻刻字
        xAxis?.setDrawLabels(false)
        xAxis?.setDrawGridLinesBehindData(false)
        xAxis?.setDrawLimitLinesBehindData(false)
        yAxis?.setDrawGridLines(true)
        yAxis?.setDrawAxisLine(false)
        yAxis?.setDrawLabels(false)
        yAxis?.gridColor = ColorUtils.withAlpha(ColorUtils.getColor(ColorRes.gridLine), gridAlpha)
        yAxis?.setDrawGridLinesBehindData(false)
        yAxis?.setDrawLimitLinesBehindData(false)
        yAxisRight?.setDrawGridLines(false)
        yAxisRight?.setDrawAxisLine(false)
        yAxisRight?.setDrawLabels(false)
        yAxisRight?.setDrawGridLinesBehindData(false)
        yAxisRight?.setDrawLimitLinesBehindData(false)

        val entityList: MutableList<CatWeightEntity>
        val tempList: List<CatWeightEntity>
        val weightValues: MutableList<Entry> = LinkedList()

        // A list of exactly maxVisibleValues entries is used unchanged. A longer list keeps only
        // its last maxVisibleValues entries as a subList view onto weightHistory: with 20 entries,
        // that is indices 5 to 19.
        if (weightHistory.size != maxVisibleValues) {
            if (weightHistory.size < maxVisibleValues) {
                // 通过首元补齐不足条目数
                entityList = ArrayList(weightHistory)
                tempList = entityList
                // Padding prepends one shared CatWeightEntity carrying the first element's
                // avgValue and ts, so the line starts flat at that value. tempList and entityList
                // are the same list, so the prepends show through tempList.
                val entity = CatWeightEntity()
                entity.avgValue = weightHistory[0].avgValue
                entity.ts = weightHistory[0].ts
                for (i in 0..maxVisibleValues - weightHistory.size) {
                    entityList.add(0, entity)
                }
                Logger.d("补足数据 value:{}", entity.avgValue)
            } else {
                // 首元多余的直接删除
                tempList = weightHistory.subList(
                    weightHistory.size - maxVisibleValues, weightHistory.size
                )
                Logger.d("删除数据 size:{}", weightHistory.size - maxVisibleValues)
            }
        } else {
            tempList = weightHistory
        }
        var cur: Entry
        // Each point's x is its position in tempList, so x runs from 0 to size - 1, which matches
        // the x axis range set below. min and max are tracked for the y range.
        var index = 0
        var min = tempList[0].avgValue!!.toFloat()
        var max = tempList[0].avgValue!!.toFloat()
        for (entity in tempList) {
            val weightGrams = entity.avgValue!!.toFloat()
            cur = Entry(
                index.toFloat(),
                weightGrams
            )
            weightValues.add(cur)
            index++
            if (max < weightGrams) {
                max = weightGrams
            }
            if (min > weightGrams) {
                min = weightGrams
            }
            Logger.d("weight:{}", weightGrams)
        }
        Logger.d("render Weight 更新体重图表 catId:{} size:{}", pet?.id, weightValues.size)
        // The y range extends 100 above the highest value. Below the lowest value it extends 100,
        // or only 30 when the maximum truncates to 0. Values from 4000 to 4500 give 3900 to 4600.
        if (max.toInt() != 0) {
            yAxis?.axisMinimum = min - 100
            yAxis?.axisMaximum = max + 100
        } else {
            yAxis?.axisMinimum = min - 30
            yAxis?.axisMaximum = max + 100
        }
        // resetAxisMinimum returns the axis minimum to the library's automatic calculation from
        // the data. Of the two bounds just set, only the maximum stays fixed, and the x axis below
        // is handled the same way.
        yAxis?.resetAxisMinimum()
        xAxis?.axisMinimum = 0f
        xAxis?.axisMaximum = tempList.size - 1f
        xAxis?.resetAxisMinimum()
        Logger.d("y axisMinimum:{}", yAxis?.axisMinimum)
        Logger.d("y axisMaximum:{}", yAxis?.axisMaximum)
        val dataSet: LineDataSet
        var lineData = weightChart?.data
        // An existing data set means an earlier call already set up the chart. Animation is
        // cancelled with 0 ms and only the entries are replaced, keeping the first call's styling.
        // The cast assumes data set 0 is the LineDataSet built in the other branch.
        if (lineData != null && lineData.dataSetCount > 0) {
            weightChart?.animateX(0)
            weightChart?.animateY(0)
            dataSet = weightChart?.lineData?.getDataSetByIndex(0) as LineDataSet
            Logger.d(
                "render Weight 第n次更新体重图表 catId:{} size:{} old size:{}",
                pet?.id,
                weightValues.size,
                dataSet.values.size
            )
            dataSet.values = weightValues
            if (AppTools.isDebugMode()) {
                for (value in dataSet.values) {
                    Logger.d("x:{} y:{}", value.x, value.y)
                }
            }
            // Both the data object and the chart are notified, so the cached min/max and the
            // chart's axes and offsets are recomputed from the new entries.
            weightChart?.data!!.notifyDataChanged()
            weightChart?.notifyDataSetChanged()
        } else {
            Logger.d(
                "render Weight 第一次更新体重图表 catId:{} size:{}",
                pet?.id,
                weightValues.size
            )
            dataSet = LineDataSet(weightValues, "")
            if (AppTools.isDebugMode()) {
                for (value in dataSet.values) {
                    Logger.d("x:{} y:{}", value.x, value.y)
                }
            }

            // The first setup animates both axes over 1500 ms, while later refreshes do not
            // animate.
            weightChart?.animateX(1500)
            weightChart?.animateY(1500)

            dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            dataSet.cubicIntensity = 0.2f
            dataSet.setDrawFilled(true)
            dataSet.setDrawCircles(false)
            dataSet.setDrawCircleHole(false)
            dataSet.lineWidth = 1.8f
            dataSet.circleRadius = 5f
            dataSet.setCircleColor(ColorRes.chartPrimary)
            dataSet.color = ColorUtils.getColor(ColorRes.chartPrimary)
            dataSet.fillColor = ColorUtils.getColor(ColorRes.chartFill)
            dataSet.fillAlpha = 255
            dataSet.setDrawHorizontalHighlightIndicator(false)
            dataSet.setColors(ColorUtils.getColor(ColorRes.chartPrimary))
            dataSet.setDrawValues(false)
            dataSet.isHighlightEnabled = false

            lineData = LineData(dataSet)
            val description = Description()
            description.text = ""

            // Touch stays enabled while scrolling is disabled. The empty no-data text and empty
            // description leave those areas blank.
            weightChart?.data = lineData
            weightChart?.setTouchEnabled(true)
            weightChart?.disableScroll()
            weightChart?.setNoDataText("")
            weightChart?.description = description
            weightChart?.setBorderColor(ColorUtils.getColor(ColorRes.chartBorder))
            weightChart?.setGridBackgroundColor(ColorUtils.getColor(ColorRes.chartFill))
            weightChart?.setDrawGridBackground(false)
            weightChart?.setDrawBorders(false)
            weightChart?.legend?.isEnabled = false
            weightChart?.invalidate()
        }
    }

    /**
     * Follows the same flow as refreshWeightChart, but for a bar chart of counts: axis setup on
     * every call, trimming or padding toward maxVisibleValues, then either swapping the entries of
     * the existing BarDataSet or building and styling it once. Each count is asserted non-null.
     */
    fun refreshExcretedChart(
        excretedHistory: List<CatExcretedEntity>
    ) {
        Logger.d("refreshExcretedChart catId:{} size:{}", pet?.id, excretedHistory.size)
        excretedChart?.visibility = View.VISIBLE
        excretedChart?.setMaxVisibleValueCount(maxVisibleValues)
        excretedChart?.setPinchZoom(false)
        excretedChart?.extraTopOffset = 4f
        excretedChart?.minOffset = 0f
        val xAxis = excretedChart?.xAxis
        val yAxis = excretedChart?.axisLeft
        val yAxisRight = excretedChart?.axisRight
        xAxis?.setDrawGridLines(false)
        xAxis?.spaceMax = 0f
        xAxis?.spaceMin = 0f
        xAxis?.setDrawAxisLine(false)
        xAxis?.setDrawLabels(false)
        xAxis?.isEnabled = true
        xAxis?.setDrawGridLinesBehindData(false)
        xAxis?.setDrawLimitLinesBehindData(false)
        yAxis?.setDrawGridLines(true)
        yAxis?.setDrawAxisLine(false)
        yAxis?.gridColor = ColorUtils.withAlpha(ColorUtils.getColor(ColorRes.gridLine), gridAlpha)
        yAxis?.setDrawLabels(false)
        yAxis?.setDrawGridLinesBehindData(false)
        yAxis?.setDrawLimitLinesBehindData(false)
        yAxisRight?.setDrawGridLines(false)
        yAxisRight?.setDrawAxisLine(false)
        yAxisRight?.setDrawLabels(false)
        yAxisRight?.setDrawGridLinesBehindData(false)
        yAxisRight?.setDrawLimitLinesBehindData(false)
        excretedChart?.legend?.isEnabled = false
        val entityList: MutableList<CatExcretedEntity>
        // tempList starts as a copy, so input of exactly maxVisibleValues entries is used as that
        // copy, and trimming takes a subList of the copy rather than of excretedHistory.
        var tempList: MutableList<CatExcretedEntity> = ArrayList(excretedHistory)
        val valueEntries: MutableList<BarEntry> = ArrayList()

        if (excretedHistory.size != maxVisibleValues) {
            if (excretedHistory.size < maxVisibleValues) {
                // 用空条目补齐不足条目数
                entityList = ArrayList(excretedHistory)
                // Padding prepends one shared, default-constructed CatExcretedEntity instead of
                // copying a real entry, so the padded bars show whatever count that entity starts
                // with.
                val entity = CatExcretedEntity()
                for (i in 0..maxVisibleValues - excretedHistory.size) {
                    entityList.add(0, entity)
                }
                tempList = entityList
            } else {
                // 首元多余的直接删除
                tempList = tempList.subList(
                    tempList.size - maxVisibleValues, tempList.size
                )
            }
        }
        var index = 0
        for (entity in tempList) {
            // Entries with a negative count are skipped without taking an x slot, so later bars
            // move left: counts 2, -1, 3 become bars at x 0 and x 1.
            if (entity.count!! >= 0) {
                valueEntries.add(BarEntry(index.toFloat(), entity.count!!.toFloat()))
                index++
            }
        }
        Logger.d("render Excreted 更新入厕图表 catId:{} size:{}", pet?.id, valueEntries.size)
        var barDataSet: BarDataSet
        // As in the weight chart, an existing data set means only its values are swapped and both
        // notify calls are made, with the Y animation cancelled.
        if (excretedChart?.data != null && excretedChart?.data!!.dataSetCount > 0) {
            excretedChart?.animateY(0)
            barDataSet = excretedChart?.data?.getDataSetByIndex(0) as BarDataSet
            Logger.d(
                "render Weight 第n次更新入厕图表 catId:{} size:{} old size:{}",
                pet?.id,
                valueEntries.size,
                barDataSet.values.size
            )
            barDataSet.values = valueEntries
            excretedChart?.data!!.notifyDataChanged()
            excretedChart?.notifyDataSetChanged()
        } else {
            excretedChart?.animateY(1500)
            Logger.d(
                "render Weight 第一次更新入厕图表 catId:{} size:{}",
                pet?.id,
                valueEntries.size
            )

            barDataSet = BarDataSet(valueEntries, "")
            barDataSet.setColors(*intArrayOf(ColorUtils.getColor(ColorRes.chartPrimary)))
            barDataSet.setGradientColor(
                ColorUtils.getColor(ColorRes.barGradientStart), ColorUtils.getColor(ColorRes.barGradientEnd)
            )
            barDataSet.setDrawValues(false)
            barDataSet.isHighlightEnabled = false
            val dataSets: MutableList<IBarDataSet> = ArrayList()
            dataSets.add(barDataSet)
            val barData = BarData(dataSets)
            // Each bar takes half of the one-unit spacing between x indices. setFitBars(false)
            // keeps the x range from being widened by half a bar at each end.
            barData.barWidth = 0.5f
            val description = Description()
            description.text = ""
            excretedChart?.data = barData
            excretedChart?.setFitBars(false)
            excretedChart?.setTouchEnabled(true)
            excretedChart?.disableScroll()
            excretedChart?.setDrawMarkers(false)
            excretedChart?.setDrawBarShadow(false)
            excretedChart?.setDrawBorders(false)
            excretedChart?.setDrawValueAboveBar(false)
            excretedChart?.setNoDataText("")
            excretedChart?.description = description
            excretedChart?.setDrawGridBackground(false)
            excretedChart?.legend?.isEnabled = false
            excretedChart?.invalidate()
        }
    }

    /**
     * Only a PetInfoEntity is bound. Any other entity is logged as a warning and leaves the views
     * as they were.
     */
    override fun render(t: BaseEntity) {
        Logger.d("render:{}", t)
        if (t is PetInfoEntity) {
            refreshPetInfo(t as PetInfoEntity)
        } else {
            Logger.w("render warn:{}", t)
        }
    }

    /**
     * Accepts weight history delivered apart from a bind. A different catId or an empty list hides
     * this holder's weight chart instead of ignoring the call, so an update meant for another cat
     * hides this chart too.
     */
    fun weightDataUpdate(catId: Long, weightEntities: List<CatWeightEntity>) {
        Logger.d("weightDataUpdate cur catId:{} catId:{} size:{}", this.catId, catId, weightEntities.size)
        if (this.catId == catId && weightEntities.isNotEmpty()) {
            Logger.d("render weigh 更新体重图表 size:{}", weightEntities.size)
            refreshWeightChart(weightEntities)
        } else {
            weightChart?.visibility = View.INVISIBLE
        }
    }

    /**
     * Mirrors weightDataUpdate for the excretion chart, hiding it the same way on a mismatched id
     * or an empty list.
     */
    fun excretedDataUpdate(catId: Long, excretedEntities: List<CatExcretedEntity>) {
        Logger.d("excretedDataUpdate position:{} cur catId:{} catId:{} size:{}", this.bindingPosition, this.catId, catId, excretedEntities.size)
        if (this.catId == catId && excretedEntities.isNotEmpty()) {
            Logger.d("render Excreted 更新入厕图表 catId:{} size:{}", catId, excretedEntities.size)
            refreshExcretedChart(excretedEntities)
        } else {
            excretedChart?.visibility = View.INVISIBLE
        }
    }
}
