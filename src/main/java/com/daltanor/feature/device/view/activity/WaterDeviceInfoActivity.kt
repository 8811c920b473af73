/*
 * Shows one water device's status, today's counters, a water-quality chart and today's work
 * records, and sends commands to the device. onCreate reads the device id from the launch intent,
 * fills the week strip and sets up the chart. It then makes two presenter requests: one result
 * fills the status panel through setUiInfo, the other fills the record list. The quality, change
 * and replenish buttons post a form with deviceId through OkHttp and report back on the UI thread
 * with a toast or a reload. Options in the mode dialog go through updateSetting to the presenter,
 * and scrolling the content slides the bottom actions bar out of view or back in.
 */
package com.daltanor.feature.device.view.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.react.bridge.UiThreadUtil
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.BottomDialog
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceEntity
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.databinding.ActivityWaterDeviceInfoBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.repository.entity.DefaultEntity
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity
import com.daltanor.feature.device.repository.entity.WaterQualityBean
import com.daltanor.feature.device.repository.entity.WaterWorkRecordEntity
import com.daltanor.feature.device.view.adapter.WaterWorkRecordAdapter
import com.daltanor.feature.device.view.dialog.DeviceFaultDialog

import java.io.IOException
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Date
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import unnamed.AnimIds
import unnamed.ApiConfig
import unnamed.ColorIds
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import com.kongzue.dialogx.interfaces.OnBindView
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.Logger
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.TimeLabelFormatter
import unnamed.ViewIds

/**
 * Implements CommandCallback so the presenter it builds can report back through showCommandMessage
 * and showCommandError. showLoading and hideLoading are overrides that this class also calls
 * directly around its own OkHttp requests.
 */
class WaterDeviceInfoActivity : BaseCompatActivity(), CommandCallback {

    /**
     * Assigned first thing in onCreate; every view in this class is reached through contentBinding
     * or actionsBinding, so nothing may touch it before setContentView.
     */
    lateinit var binding: ActivityWaterDeviceInfoBinding
    /**
     * Built on first use, which is getDeviceAllInfo during onCreate, after the binding exists; the
     * presenter receives this activity as its callback.
     */
    private val commandPresenter by lazy { createCommandPresenter() }
    /**
     * Stays 0 until onCreate copies the id from the launch intent; the work-record request, the
     * command senders and the settings dialog all read it.
     */
    var deviceId: Long = 0
    /**
     * Taken from the content binding in onCreate before setupLineChart and addDataToLineChart use
     * it.
     */
    lateinit var lineChart: LineChart
    private val entries = ArrayList<Entry>()
    /**
     * One adapter for the activity's lifetime: onCreate attaches it to the list and
     * updateWorkRecords feeds it each result.
     */
    private val adapter = WaterWorkRecordAdapter()
    /**
     * Index of the chosen interval option (0 to 3) written by the settings dialog; the value
     * actually sent is the separate string "0.5", "1", "1.5" or "2".
     */
    var waterChangeInterval = 0
    /**
     * The settings dialog overwrites this with "CONSTANT_FLOW", "INDUCTION" or "TIMING" and then
     * sends that same value through updateSetting.
     */
    var circulationMode = "CONSTANT_FLOW" // 循环模式
    /**
     * The settings dialog sets this to "CHANGE" or "NO_CHANGE" before passing it to updateSetting.
     */
    var waterSupplyMode = "CHANGE" // 供水（补水）方式
    /**
     * Holds the most recent dialog from showLoading; hideLoading dismisses only this reference, so
     * a second showLoading before a hide replaces the earlier dialog's reference.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Loaded in onView together with slideDownAnimation. updateControlsVisibility reads both, so
     * onView must run before any scroll event can reach it.
     */
    private lateinit var slideUpAnimation: Animation
    private lateinit var slideDownAnimation: Animation


    /**
     * The order matters: the binding comes first, then the device id, the week strip, the
     * listeners and the chart setup. Only then are the two requests sent, because the device-info
     * result ends in addDataToLineChart on the chart configured here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterDeviceInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        lineChart = binding.contentBinding.waterQualityChart
        var deviceEntity = DeviceEntity()
        // The as cast throws ClassCastException if the router's device is not a DeviceEntity; the
        // default DeviceEntity on the line above is always replaced.
        deviceEntity = Router.Device.getInfoStation(intent).device as DeviceEntity
        deviceId = deviceEntity.id


        // 获取当前日期
        val today = LocalDate.now()

        // 计算本周的第一天（假设周日为一周的开始）
        val startOfWeek = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))

        // 生成本周的所有日期,对应 "日","一","二","三","四","五","六"
        val daysOfWeek = (0..6).map { startOfWeek.plusDays(it.toLong()) }
        // The adapter and layout manager are attached before any request is sent, so a work-record
        // result always has a list ready to receive it.
        binding.contentBinding.workRecordList.adapter = adapter
        binding.contentBinding.workRecordList.layoutManager = LinearLayoutManager(this)
        // Index 0 is the Sunday that starts the week and index 6 the Saturday. The labels get
        // day-of-month numbers, so a week crossing a month end reads like 29, 30, 31, 1, 2, 3, 4.
        setDates(daysOfWeek)


        onView()
        setupLineChart()

        // Both requests carry deviceId. The work-record request is limited to today's date as
        // yyyy-MM-dd.
        getDeviceAllInfo(deviceId)
        getWorkRecord(deviceId, getCurrentDateUsingDate())
        // Listeners are wired after the requests go out. The quality, change and replenish buttons
        // only need deviceId, which is already set, so they work before any response arrives.
        onClick()

    }

    /**
     * Uses the device's default time zone, so the result is the local calendar date, zero-padded,
     * year first.
     */
    fun getCurrentDateUsingDate(): String {
        // Locale.US keeps the digits ASCII, since the date is sent in the request.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val currentDate = Date()
        val dateStr = dateFormat.format(currentDate)
        return dateStr
    }

    /**
     * Request code 1001 is the one onDeviceSettingsClick starts the settings screen with.
     * RESULT_OK from that screen closes this one as well; any other code or result only reaches
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println("TEST   onActivityResult: requestCode=$requestCode, resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            println("TEST     收到删除信号，即将 finish")
            finish()
        }
    }

    /**
     * Presenter messages are passed to CommandMessages with this activity as the context;
     * showCommandError below does the same for errors.
     */
    override fun showCommandMessage(message: String) {
        CommandMessages.showCommandMessage(this, message)
    }

    override fun showCommandError(error: String) {
        CommandMessages.showCommandError(this, error)
    }

    /**
     * Called once, through the lazy commandPresenter; the repository is assembled from a
     * CommandSource and a DefaultDeviceControl.
     */
    fun createCommandPresenter(): DeviceCommandPresenter {
        return DeviceCommandPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    /**
     * Builds a query URL with deviceId and the logged-in uid appended as raw text. It runs from
     * onCreate and again after a successful quality check, so each run rebuilds the whole status
     * panel and chart.
     */
    private fun getDeviceAllInfo(deviceId: Long) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(ApiConfig.baseUrl())
        stringBuilder.append("/ownerApp/owner-device/selectDeviceById?")
        stringBuilder.append("deviceId=").append(deviceId).append("&")
        stringBuilder.append("userId=").append(AccountManager.getUid())
        // The presenter's callback passes the parsed WaterDeviceEntity to onDeviceInfoLoaded.
        commandPresenter.requestWaterDevice(stringBuilder.toString()) { entity -> onDeviceInfoLoaded(entity) }

    }


    /**
     * The date parameter comes from getCurrentDateUsingDate. The parsed result goes to
     * updateWorkRecords, which hands it to the adapter.
     */
    private fun getWorkRecord(deviceId: Long, date: String) {

        val stringBuilder = StringBuilder()
        stringBuilder.append(ApiConfig.baseUrl())
        stringBuilder.append("/ownerApp/ownerApp-deviceWater/waterLogList?")
        stringBuilder.append("deviceId=").append(deviceId).append("&")
        stringBuilder.append("userId=").append(AccountManager.getUid()).append("&")
        stringBuilder.append("date=").append(date)
        commandPresenter.requestWaterWorkRecord(stringBuilder.toString()) { entity ->
            updateWorkRecords(
                entity
            )
        }
    }


    /**
     * Called by the presenter callback from getDeviceAllInfo; all the rendering happens in
     * setUiInfo.
     */
    @SuppressLint("SetTextI18n")
    fun onDeviceInfoLoaded(entity: WaterDeviceEntity) {
        setUiInfo(entity)
    }

    /**
     * Passes entity.rows to adapter.submitList exactly as received, with no filtering or sorting
     * here.
     */
    fun updateWorkRecords(entity: WaterWorkRecordEntity) {
        val dataList = entity.rows
        adapter.submitList(dataList)
    }

    /**
     * getOrNull with an empty-string fallback means a list shorter than seven leaves the remaining
     * labels blank instead of throwing.
     */
    private fun setDates(daysOfWeek: List<LocalDate>) {

        binding.contentBinding.sundayText.text = daysOfWeek.getOrNull(0)?.dayOfMonth?.toString() ?: ""
        binding.contentBinding.mondayText.text = daysOfWeek.getOrNull(1)?.dayOfMonth?.toString() ?: ""
        binding.contentBinding.tuesdayText.text = daysOfWeek.getOrNull(2)?.dayOfMonth?.toString() ?: ""
        binding.contentBinding.wednesdayText.text = daysOfWeek.getOrNull(3)?.dayOfMonth?.toString() ?: ""
        binding.contentBinding.thursdayText.text = daysOfWeek.getOrNull(4)?.dayOfMonth?.toString() ?: ""
        binding.contentBinding.fridayText.text = daysOfWeek.getOrNull(5)?.dayOfMonth?.toString() ?: ""
        binding.contentBinding.saturdayText.text = daysOfWeek.getOrNull(6)?.dayOfMonth?.toString() ?: ""

        // Uses the day of week of LocalDate.now(). Because the list starts at
        // previousOrSame(SUNDAY), today is always one of the seven entries, so the highlighted
        // label is the one showing today's day number.
        when (LocalDate.now().dayOfWeek) {
            DayOfWeek.SUNDAY -> highlight(binding.contentBinding.sundayText)
            DayOfWeek.MONDAY -> highlight(binding.contentBinding.mondayText)
            DayOfWeek.TUESDAY -> highlight(binding.contentBinding.tuesdayText)
            DayOfWeek.WEDNESDAY -> highlight(binding.contentBinding.wednesdayText)
            DayOfWeek.THURSDAY -> highlight(binding.contentBinding.thursdayText)
            DayOfWeek.FRIDAY -> highlight(binding.contentBinding.fridayText)
            DayOfWeek.SATURDAY -> highlight(binding.contentBinding.saturdayText)
        }
    }

    /**
     * Only sets a background; nothing in this class clears it, so one label is marked per
     * onCreate.
     */
    private fun highlight(view: TextView) {
        view.setBackgroundResource(DrawableIds.shape_circular_coner)
    }


    /**
     * Rebuilds every status label from one entity. It also re-registers the work-state and
     * settings click listeners so that they capture this entity, which means later clicks use the
     * most recently loaded data.
     */
    @SuppressLint("SetTextI18n")
    private fun setUiInfo(waterDeviceEntity: WaterDeviceEntity) {

        val deviceName = waterDeviceEntity.data.deviceName
        binding.contentBinding.deviceNameText.setText(deviceName)

        // A status of exactly "0" shows statusView; any other value, null included, hides it.
        if (waterDeviceEntity.data.status == "0") {
            binding.contentBinding.statusView.visibility = View.VISIBLE
        } else {
            binding.contentBinding.statusView.visibility = View.GONE
        }
        // 工作状态
        if (waterDeviceEntity.data.work == 0) {
            // Work values 0, 1 and 2 each pick a label; any other value leaves workStateText with
            // whatever text it already had.
            binding.contentBinding.workStateText.setText(StringUtils2.getString(StringRes2.workStateStandby))
        } else if (waterDeviceEntity.data.work == 1) {
            binding.contentBinding.workStateText.setText(StringUtils2.getString(StringRes2.workStateRunning))
        } else if (waterDeviceEntity.data.work == 2) {
            binding.contentBinding.workStateText.setText(StringUtils2.getString(StringRes2.workStateFault))
        }
        // 童锁状态
        if (waterDeviceEntity.data.childLock == 0) {
            // Only childLock 0 shows the off label; every other value shows the on label.
            binding.contentBinding.childLockText.setText(StringUtils2.getString(StringRes2.childLockOff))
        } else {
            binding.contentBinding.childLockText.setText(StringUtils2.getString(StringRes2.childLockOn))
        }
        // Taps on the work-state text open the fault dialog only when this entity's work is 2;
        // onFaultClick checks that.
        binding.contentBinding.workStateText.setOnClickListener { view: View ->
            this.onFaultClick(
                waterDeviceEntity,
                view
            )
        }
        // The format resource may contain markup, so the formatted percentage is passed through
        // Html.fromHtml before being set. The filter-life and waste-water labels below work the
        // same way.
        binding.contentBinding.cleanWaterText.setText(
            Html.fromHtml(
                StringUtils2.getFormattedString(
                    StringRes2.cleanWaterPercentFormat, waterDeviceEntity.data.cleanWaterPercent
                )
            )
        )
        binding.contentBinding.filterLifeText.setText(
            Html.fromHtml(
                StringUtils2.getFormattedString(
                    StringRes2.filterLifeFormat, waterDeviceEntity.data.filterLifeCycle
                )
            )
        )
        binding.contentBinding.wasteWaterText.setText(
            Html.fromHtml(
                StringUtils2.getFormattedString(
                    StringRes2.wasteWaterPercentFormat, waterDeviceEntity.data.wasteWaterPercent
                )
            )
        )
        // 循环方式
        if (waterDeviceEntity.data.circulationMode == "CONSTANT_FLOW") {
            // Any value other than the three known strings, null included, falls back to the
            // induction label, the same text "INDUCTION" gets.
            binding.contentBinding.circulationModeText.setText(StringUtils2.getString(StringRes2.modeConstantFlow))
        } else if (waterDeviceEntity.data.circulationMode == "INDUCTION") {
            binding.contentBinding.circulationModeText.setText(StringUtils2.getString(StringRes2.modeInduction))
        } else if (waterDeviceEntity.data.circulationMode == "TIMING") {
            binding.contentBinding.circulationModeText.setText(StringUtils2.getString(StringRes2.modeTiming))
        } else {
            binding.contentBinding.circulationModeText.setText(StringUtils2.getString(StringRes2.modeInduction))
        }
        binding.contentBinding.electricityText.setText(waterDeviceEntity.data.electricity.toString())
        // When waterDataDay is null, the count labels show the text "null", because Kotlin's
        // toString on a null gives that. The time labels get a null text, which TextView shows as
        // empty.
        binding.contentBinding.replenishCountText.setText(waterDeviceEntity.data.waterDataDay?.replenishCount.toString())
        binding.contentBinding.replenishTimeText.setText(waterDeviceEntity.data.waterDataDay?.replenishTime)
        binding.contentBinding.changeCountText.setText(waterDeviceEntity.data.waterDataDay?.changeCount.toString())
        binding.contentBinding.changeTimeText.setText(waterDeviceEntity.data.waterDataDay?.changeTime)
        binding.contentBinding.drinkCountText.setText(waterDeviceEntity.data.waterDataDay?.drinkCount.toString())
        binding.contentBinding.drinkTimeText.setText(waterDeviceEntity.data.waterDataDay?.drinkTime)
        // An empty or null quality list shows NTU "0" and leaves the last-check text and the chart
        // unchanged.
        if (waterDeviceEntity.data.waterQuality.isNullOrEmpty()) {
            binding.contentBinding.ntuValueText.setText("0")
        } else {
            var size = waterDeviceEntity.data.waterQuality.size
            // The last element of waterQuality is taken as the latest reading for both the NTU
            // value and the last-check time.
            binding.contentBinding.ntuValueText.setText(waterDeviceEntity.data.waterQuality[size - 1].ntuValue)
            // The reading's date must be in HH:mm form. Anything else makes LocalTime.parse throw,
            // which stops setUiInfo before the chart update and the settings listener below.
            val time1 = LocalTime.parse(
                waterDeviceEntity.data.waterQuality[size - 1].date,
                DateTimeFormatter.ofPattern("HH:mm")
            )
            val time2 = LocalTime.now() // 当前时间
            // 时间单位（例如：分钟）
            val unit = ChronoUnit.MINUTES
            // 计算两个时间之间的时间差
            val between = unit.between(time1, time2)
            // The difference is computed on times without dates. A reading at 09:15 with the clock
            // at 10:05 gives 50. A reading at 23:50 with the clock at 00:10 gives -1420.
            binding.contentBinding.lastCheckTimeText.setText(" ${between}${StringUtils2.getString(StringRes2.minutesAgo)}")
            // The chart only gets data from this path, so it is rebuilt only when the quality list
            // is non-empty.
            addDataToLineChart(waterDeviceEntity.data.waterQuality)
        }


        // Settings opens with this entity, so the settings screen sees the data from the latest
        // successful load.
        binding.contentBinding.settingsButton.setOnClickListener { view: View ->
            this.onDeviceSettingsClick(
                waterDeviceEntity,
                view
            )
        }
    }

    /**
     * Runs on every scroll change. Any offset above 0 hides the actions bar with the slide-down
     * animation, and only a scroll back to the very top brings it back with the slide-up
     * animation. Each call restarts the animation, even when the visibility did not change.
     */
    private fun updateControlsVisibility() {
        val scrollY: Int = binding.contentBinding.scrollView.getScrollY()
        if (scrollY > 0) {
            binding.actionsBinding.root.visibility = View.GONE
            binding.actionsBinding.root.startAnimation(this.slideDownAnimation)
        } else {
            binding.actionsBinding.root.visibility = View.VISIBLE
            binding.actionsBinding.root.startAnimation(this.slideUpAnimation)
        }
    }

    /**
     * Wires the back, quality, replenish and change buttons; the mode-settings button is wired in
     * onView instead.
     */
    private fun onClick() {
        binding.contentBinding.backButton.setOnClickListener { view: View ->
            this.onBackClick(
                view
            )
        }
        binding.contentBinding.waterQualityButton.setOnClickListener { view: View ->
            this.onWaterQualityClick(
                view
            )
        }
        binding.actionsBinding.replenishButton.setOnClickListener { view: View ->
            this.onWaterReplenishClick(
                view
            )
        }
        binding.actionsBinding.changeButton.setOnClickListener { view: View ->
            this.onWaterChangeClick(
                view
            )
        }
    }

    /**
     * The listener sits on the scroll view's ViewTreeObserver. It fires for scroll changes
     * anywhere in that view tree, and each call then reads the scroll view's own scrollY.
     */
    private fun onView() {
        binding.contentBinding.scrollView.getViewTreeObserver()
            .addOnScrollChangedListener {
                updateControlsVisibility()
            }
        // Both animations are loaded in the same main-thread call that registers the scroll
        // listener, so they exist before any scroll callback can run.
        this.slideUpAnimation = AnimationUtils.loadAnimation(this, AnimIds.slide_up)
        this.slideUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            // When the slide-up animation ends, the actions bar is set to VISIBLE.
            override fun onAnimationEnd(animation: Animation) {
                Logger.log("onAnimationEnd show")
                binding.actionsBinding.root.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
                Logger.log("onAnimationRepeat show")
            }

            override fun onAnimationStart(animation: Animation) {
                Logger.log("onAnimationStart show")
            }
        })
        // The slide-down animation's listener below ends with the bar GONE, matching the state
        // updateControlsVisibility sets before starting it.
        this.slideDownAnimation = AnimationUtils.loadAnimation(this, AnimIds.slide_down)
        this.slideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            // When the slide-down animation ends, the actions bar is set to GONE, the same
            // visibility set just before the animation starts.
            override fun onAnimationEnd(animation: Animation) {
                Logger.log("onAnimationEnd hide")
                binding.actionsBinding.root.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
                Logger.log("onAnimationRepeat hide")
            }

            override fun onAnimationStart(animation: Animation) {
                Logger.log("onAnimationStart hide")
            }
        })
        // Opens the bottom sheet of interval, supply and circulation options that
        // SettingsDialogBinder binds.
        binding.actionsBinding.modeSettingsButton.setOnClickListener { view: View ->
            this.onModeSettingsClick(
                view
            )
        }
    }

    /**
     * Only fixed chart settings go here. Data, X-axis range and X labels are set later by
     * addDataToLineChart each time quality data arrives.
     */
    private fun setupLineChart() {
        lineChart.description.isEnabled = false

        // 开启触摸功能
        lineChart.setTouchEnabled(true)
        lineChart.isDragEnabled = true
        lineChart.isScaleEnabled = true
        lineChart.setPinchZoom(true)
        lineChart.setDrawGridBackground(false)
        // Highlighting is off for drags and taps, so touching the chart pans and zooms it without
        // selecting a point.
        lineChart.isHighlightPerDragEnabled = false
        lineChart.isHighlightPerTapEnabled = false

        // 获取X轴和Y轴的引用
        val xAxis = lineChart.xAxis
        // Both Y axes start at 0, but only the left one is drawn, because the right axis is
        // disabled just below.
        val leftAxis = lineChart.axisLeft
        val rightAxis = lineChart.axisRight

        // 设置Y轴的最小值
        leftAxis.axisMinimum = 0f
        rightAxis.axisMinimum = 0f
        rightAxis.isEnabled = false

        // 关闭X轴的网格线
        xAxis.setDrawGridLines(false)

    }

    /**
     * Turns each "HH:mm" reading into decimal hours on X and its ntuValue on Y. For example
     * "13:30" gives 13 + 30/60 = 13.5. A null element, a date without a colon, or a non-numeric
     * part throws inside the try; that reading is skipped and the rest still plot.
     */
    private fun addDataToLineChart(softWaterBeans: List<WaterQualityBean?>) {
        val entries = ArrayList<Entry>()
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        for (softWaterBean in softWaterBeans) {
            try {
                val timeParts = softWaterBean!!.date.split(":")
                val hours = timeParts[0].toFloat()
                val minutes = timeParts[1].toFloat() / 60f
                val xVal = hours + minutes
                val yVal = softWaterBean.ntuValue.toFloat()
                entries.add(Entry(xVal, yVal))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The X range is fixed at 0 to 24 hours with granularity 4, which gives seven label
        // positions, one per entry here. How each value turns into a label is up to
        // TimeLabelFormatter.
        val timeLabels = arrayOf("00:00", "04:00", "08:00", "12:00", "16:00", "20:00", "24:00")
        val xAxis = lineChart.xAxis
        xAxis.valueFormatter = TimeLabelFormatter(timeLabels)
        xAxis.granularity = 4f
        xAxis.labelCount = timeLabels.size
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = 24f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = 24f

        // One colour, read from the app's resources, is used for both the line and the point
        // circles.
        val color = ContextCompat.getColor(this, ColorIds.chartLine)

        // 设置数据集
        val dataSet = LineDataSet(entries, StringUtils2.getString(StringRes2.waterQualityChartLabel))
        // Point values are not drawn, and the line is smoothed as a cubic Bezier through the
        // readings.
        dataSet.setDrawValues(false)
        dataSet.color = color
        dataSet.setCircleColor(color)
        dataSet.lineWidth =2f
        dataSet.circleRadius = 5f
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        // 应用配置
        val dataSets: MutableList<ILineDataSet> = ArrayList()
        dataSets.add(dataSet)

        // Assigning new LineData replaces everything the chart showed before; invalidate then
        // redraws it with the new readings.
        val lineData = LineData(dataSets)
        lineChart.data = lineData
        lineChart.invalidate() // 刷新图表


    }

    //region 控件 控制区域
    /**
     * 故障按钮
     * @param instance 请求回来的实体对象
     * @param widget 组件
     */
    private fun onFaultClick(instance: WaterDeviceEntity, widget: View) {
            // Only work 2 with a non-empty warnCodeList opens a dialog; in every other case the
            // tap does nothing. Each qualifying tap creates a new DeviceFaultDialog.
            if (instance.data.work == 2) {
                if (!instance.data.warnCodeList.isEmpty()) {
                    DeviceFaultDialog(this).showFaults(instance.data.warnCodeList)
                }
            }
    }

    /**
     * Indeterminate and not cancelable, so the user cannot dismiss it; only hideLoading closes it.
     */
    override fun showLoading() {
        progressDialog = ProgressDialog.show(
            this,
            StringUtils2.getString(StringRes2.loadingTitle),
            StringUtils2.getString(StringRes2.loadingMessage),
            true,
            false
        )
    }

    /**
     * Does nothing while progressDialog is still null, that is, before the first showLoading.
     */
    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    /**
     * Finishes without setting a result.
     */
    fun onBackClick(view: View) {
        finish()
    }

    /**
     * 水质监测
     * @param view View
     */
    fun onWaterQualityClick(view: View) {
        // 水质检测
        showLoading()
        // showLoading comes first, and every response path in sendWaterQuality calls hideLoading.
        // The change and replenish clicks show no loading dialog.
        sendWaterQuality(deviceId)
    }

    /**
     * 一键换水
     * @param view View
     */
    fun onWaterChangeClick(view: View) {
        // 一键换水
        sendWaterChange(deviceId)
    }

    /**
     * 一键补水
     * @param view View
     */
    fun onWaterReplenishClick(view: View) {
        // 一键补水
        sendWaterReplenish(deviceId)
    }

    /**
     * 设备设置
     * @param view View
     */
    fun onDeviceSettingsClick(instance: WaterDeviceEntity?, view: View) {
        println("@@@         Sending WaterDeviceEntity: $instance")
        // Writes the entity into a Parcel, rewinds to position 0 and reads it back with the entity
        // class's loader. This runs the entity's Parcelable write and read pair once; the parcel
        // is recycled after the read.
        var parcel = Parcel.obtain()
        parcel.writeParcelable(instance, 0)
        parcel.setDataPosition(0)

        var paricel =
            parcel.readParcelable(WaterDeviceEntity::class.java.getClassLoader()) as WaterDeviceEntity?
        parcel.recycle()

        Log.d("ParcelTest", "Restored? $paricel")
        // The settings screen gets the entity under the key "waterDeviceEntity". Starting it with
        // request code 1001 is what lets onActivityResult close this screen afterwards.
        val intent = Intent(this, DeviceSettingsNewActivity::class.java)
        intent.putExtra("waterDeviceEntity", instance)
        this.startActivityForResult(intent, 1001)


    }

    /**
     * Builds a bottom sheet with corner radius 30 and a transparent background. It cannot be
     * cancelled, so only its dismiss button or choosing an option closes it.
     */
    fun onModeSettingsClick(view: View) {
        val dialog: BottomDialog =
            BottomDialog.build().setRadius(30f).setBackgroundColorRes(ColorIds.transparent)
        dialog
            .setCustomView(SettingsDialogBinder(this, LayoutIds.dialog_mode_settings_layout))
            .setCancelable(false)
            .show()
    }
    //endregion


    //region 设备相关方法
    private fun sendWaterChange(deviceId: Long) {
        // Each call builds its own OkHttpClient and posts deviceId as a form field. Headers are
        // added from a map, so each value, including the token from getOldToken, must be non-null
        // or value!! throws before the request is sent. The feature header is only added when the
        // app version code is not 0.
        val url = ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/sendWaterChange"

        // 创建 OkHttpClient
        val client = OkHttpClient()

        // 定义请求头
        val headers: MutableMap<String, String?> = HashMap()
        headers.put("Content-Type", "application/json; charset=UTF-8")
        headers.put("x-terminal-type", "Android")
        headers.put(
            "Authorization",
            AccountManager.getOldToken()
        )
        if (AppTools.getAppVersionCode() != 0) {
            headers["v-feature".lowercase(Locale.getDefault())] =
                "search"
        }

        // 定义请求参数
        val parameters = mapOf(
            "deviceId" to deviceId
        )

        // 构建 FormBody
        val formBodyBuilder = FormBody.Builder()
        for ((key, value1) in parameters) {
            // The Long deviceId is sent as its decimal string, for example 1024 becomes "1024".
            formBodyBuilder.add(key, value1.toString())
        }

        val formBody = formBodyBuilder.build()

        // 构建请求
        val requestBuilder = Request.Builder()
            .url(url)
        for ((key, value) in headers) {
            requestBuilder.addHeader(key, value!!)
        }

        val request = requestBuilder.post(formBody).build()

        // 发送请求
        client.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // 请求失败时调用
                    println("@@@   一键换水失败: " + e.message)
                    hideLoading()
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // 请求成功时调用
                    if (response.isSuccessful) {
                        // The body is read on the worker thread before switching threads, because
                        // string() does I/O and can be read only once.
                        val responseBody = response.body?.string()
                        UiThreadUtil.runOnUiThread {
                            println("@@@   一键换水成功=$responseBody")

                            // An empty or missing body counts as failure even though the HTTP
                            // status was a success.
                            if (TextUtils.isEmpty(responseBody)) {
                                Toast.makeText(
                                    this@WaterDeviceInfoActivity,
                                    StringUtils2.getString(StringRes2.operationFailed),
                                    Toast.LENGTH_SHORT
                                ).show()
                                hideLoading()

                            } else {
                                val entity =
                                    Gson().fromJson(responseBody, DefaultEntity::class.java)
                                // Only a code of 200 in the parsed DefaultEntity counts as
                                // success; any other code shows the generic failure toast.
                                if (entity.code == 200) {
                                    hideLoading()
                                    Toast.makeText(
                                        this@WaterDeviceInfoActivity,
                                        StringUtils2.getString(StringRes2.waterChangeSuccess),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    hideLoading()
                                    Toast.makeText(
                                        this@WaterDeviceInfoActivity,
                                        StringUtils2.getString(StringRes2.operationFailed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }


                        }

                    } else {
                        // Responses with a non-success HTTP status skip body parsing and show the
                        // failure toast.
                        UiThreadUtil.runOnUiThread {
                            hideLoading()
                            Toast.makeText(
                                this@WaterDeviceInfoActivity,
                                StringUtils2.getString(StringRes2.operationFailed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Same request flow as sendWaterChange, except for the endpoint and what success does. A code
     * of 200 shows no toast; it calls getDeviceAllInfo, so the NTU value, last-check time and
     * chart reload with the new reading.
     */
    private fun sendWaterQuality(deviceId: Long) {
        val url =
            ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/sendWaterQuality"

        // 创建 OkHttpClient
        val client = OkHttpClient()

        // 定义请求头
        val headers: MutableMap<String, String?> = HashMap()
        headers.put("Content-Type", "application/json; charset=UTF-8")
        headers.put("x-terminal-type", "Android")
        headers.put(
            "Authorization",
            AccountManager.getOldToken()
        )
        if (AppTools.getAppVersionCode() != 0) {
            headers["v-feature".lowercase(Locale.getDefault())] =
                "search"
        }

        // 定义请求参数
        val parameters = mapOf(
            "deviceId" to deviceId
        )

        // 构建 FormBody
        val formBodyBuilder = FormBody.Builder()
        for ((key, value1) in parameters) {
            formBodyBuilder.add(key, value1.toString())
        }

        val formBody = formBodyBuilder.build()

        // 构建请求
        val requestBuilder = Request.Builder()
            .url(url)
        for ((key, value) in headers) {
            requestBuilder.addHeader(key, value!!)
        }

        val request = requestBuilder.post(formBody).build()

        // 发送请求
        client.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // 请求失败时调用
                    println("@@@   水质检测失败: " + e.message)
                    hideLoading()
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // 请求成功时调用
                    if (response.isSuccessful) {

                        val responseBody = response.body?.string()
                        UiThreadUtil.runOnUiThread {
                            println("@@@   水质检测成功=$responseBody")

                            if (TextUtils.isEmpty(responseBody)) {
                                Toast.makeText(
                                    this@WaterDeviceInfoActivity,
                                    StringUtils2.getString(StringRes2.operationFailed),
                                    Toast.LENGTH_SHORT
                                ).show()
                                hideLoading()

                            } else {
                                val entity =
                                    Gson().fromJson(responseBody, DefaultEntity::class.java)
                                if (entity.code == 200) {
                                    hideLoading()
                                    // The reload goes through the presenter and arrives later
                                    // through onDeviceInfoLoaded; the loading dialog is already
                                    // hidden by then.
                                    getDeviceAllInfo(deviceId)
                                } else {
                                    hideLoading()
                                    Toast.makeText(
                                        this@WaterDeviceInfoActivity,
                                        StringUtils2.getString(StringRes2.operationFailed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                        }
                    } else {
                        UiThreadUtil.runOnUiThread {
                            hideLoading()
                            Toast.makeText(
                                this@WaterDeviceInfoActivity,
                                StringUtils2.getString(StringRes2.operationFailed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Same request flow as sendWaterChange with its own endpoint; a code of 200 shows the
     * replenish success toast.
     */
    private fun sendWaterReplenish(deviceId: Long) {
        val url =
            ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/sendWaterReplenish"

        // 创建 OkHttpClient
        val client = OkHttpClient()

        // 定义请求头
        val headers: MutableMap<String, String?> = HashMap()
        headers.put("Content-Type", "application/json; charset=UTF-8")
        headers.put("x-terminal-type", "Android")
        headers.put(
            "Authorization",
            AccountManager.getOldToken()
        )
        if (AppTools.getAppVersionCode() != 0) {
            headers["v-feature".lowercase(Locale.getDefault())] =
                "search"
        }

        // 定义请求参数
        val parameters = mapOf(
            "deviceId" to deviceId
        )

        // 构建 FormBody
        val formBodyBuilder = FormBody.Builder()
        for ((key, value1) in parameters) {
            formBodyBuilder.add(key, value1.toString())
        }

        val formBody = formBodyBuilder.build()

        // 构建请求
        val requestBuilder = Request.Builder()
            .url(url)
        for ((key, value) in headers) {
            requestBuilder.addHeader(key, value!!)
        }

        val request = requestBuilder.post(formBody).build()

        // 发送请求
        client.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // 请求失败时调用
                    println("@@@   一键补水失败: " + e.message)
                    hideLoading()
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // 请求成功时调用
                    if (response.isSuccessful) {
                        val responseBody = response.body?.string()
                        UiThreadUtil.runOnUiThread {
                            println("@@@   一键补水成功=$responseBody")

                            if (TextUtils.isEmpty(responseBody)) {
                                Toast.makeText(
                                    this@WaterDeviceInfoActivity,
                                    StringUtils2.getString(StringRes2.operationFailed),
                                    Toast.LENGTH_SHORT
                                ).show()
                                hideLoading()

                            } else {
                                val entity =
                                    Gson().fromJson(responseBody, DefaultEntity::class.java)
                                if (entity.code == 200) {
                                    hideLoading()
                                    Toast.makeText(
                                        this@WaterDeviceInfoActivity,
                                        StringUtils2.getString(StringRes2.waterReplenishSuccess),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    hideLoading()
                                    Toast.makeText(
                                        this@WaterDeviceInfoActivity,
                                        StringUtils2.getString(StringRes2.operationFailed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }


                        }

                    } else {
                        UiThreadUtil.runOnUiThread {
                            hideLoading()
                            Toast.makeText(
                                this@WaterDeviceInfoActivity,
                                StringUtils2.getString(StringRes2.operationFailed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            })
    }


    //endregion


    //region 封装方法
    private fun needSign(urlString: String): Boolean {
        // Returns true only when the user is logged in and the URL contains none of the listed
        // paths. For example, a URL containing "/time/GetSyncInfo" gives false even for a
        // logged-in user.
        var needSign = !urlString.contains("/ota.VersionApi/CheckAppNew") && !urlString.contains(
            "/meta/getMQTTBrokers"
        ) && !urlString.contains("/account.SignApi/ByWx") && !urlString.contains("/account.SignApi/ByPhone") && !urlString.contains(
            "/account.SignApi/SendSmsCode"
        ) && !urlString.contains("/account.SignApi/ByToken") && !urlString.contains("/time/GetSyncInfo")


        //对签名控制再加一层控制，只有登录后访问的才签名
        return AccountManager.isLogin() && needSign
    }

    /**
     * Binds the mode-settings layout. Each option writes the chosen value into the activity's
     * fields, sends exactly one setting through updateSetting, and then dismisses the dialog.
     */
    private inner class SettingsDialogBinder(
        private val activity: WaterDeviceInfoActivity,
        layoutResId: Int
    ) :
        OnBindView<BottomDialog>(layoutResId) {
        /**
         * Runs when the dialog attaches the custom layout; all the binding is in bindDialogViews.
         */
        override fun onBind(viewHolder: BottomDialog, v: View) {
            this.bindDialogViews(viewHolder, v)
        }

        private fun bindDialogViews(dialog: BottomDialog, view: View) {

            // Removes the dialog's own title view from its parent when there is one, so only the
            // custom layout is shown.
            if (dialog.getDialogImpl().txtDialogTitle != null) {
                (dialog.getDialogImpl().txtDialogTitle
                    .getParent() as ViewGroup).removeView(dialog.getDialogImpl().txtDialogTitle)
            }
            // 获取关闭按钮
            view.findViewById<View>(ViewIds.dismissButton)
                .setOnClickListener { v: View? -> dialog.dismiss() }

            // 获取选项视图
            val thirtyMinToOneHour =
                view.findViewById<TextView>(ViewIds.interval05Option)
            val twoHourToThreeHour =
                view.findViewById<TextView>(ViewIds.interval1Option)
            val threeHourToFourHour =
                view.findViewById<TextView>(ViewIds.interval15Option)
            val twoHourOPlus = view.findViewById<TextView>(ViewIds.interval2Option)
            val tvNoChange = view.findViewById<RelativeLayout>(ViewIds.noChangeOption)
            val tvChange = view.findViewById<LinearLayout>(ViewIds.changeOption)
            // 循环方式
            // 恒流
            val flowSteady = view.findViewById<RelativeLayout>(
                ViewIds.constantFlowOption
            )
            // 诱导
            val flowInduction =
                view.findViewById<LinearLayout>(ViewIds.inductionOption)
            // "定时":
            val flowTiming = view.findViewById<LinearLayout>(
                ViewIds.timingOption
            )

            // 设置选项点击监听器
            thirtyMinToOneHour.setOnClickListener { v: View? ->
                activity.waterChangeInterval = 0
                // Only the interval string is filled in here. The empty supply and circulation
                // arguments make updateSetting send deviceId and waterChangeInterval "0.5".
                activity.updateSetting(
                    activity.deviceId,
                    "",
                    "0.5",
                    ""
                )


                // Dismissal does not wait for the request. The presenter reports the outcome
                // through showCommandMessage or showCommandError.
                dialog.dismiss()
            }
            // The option bound to interval1Option stores index 1 and sends "1". interval15Option
            // and interval2Option below send "1.5" and "2", with indexes 2 and 3.
            twoHourToThreeHour.setOnClickListener { v: View? ->
                activity.waterChangeInterval = 1
                activity.updateSetting(
                    activity.deviceId,
                    "",
                    "1",
                    ""
                )


                dialog.dismiss()
            }
            threeHourToFourHour.setOnClickListener { v: View? ->
                activity.waterChangeInterval = 2
                activity.updateSetting(
                    activity.deviceId,
                    "",
                    "1.5",
                    ""
                )


                dialog.dismiss()
            }
            twoHourOPlus.setOnClickListener { v: View? ->
                activity.waterChangeInterval = 3
                activity.updateSetting(
                    activity.deviceId,
                    "",
                    "2",
                    ""
                )


                dialog.dismiss()
            }
            // The supply options send only waterSupplyMode, "NO_CHANGE" here and "CHANGE" below,
            // with the interval and circulation arguments empty.
            tvNoChange.setOnClickListener { v: View? ->
                activity.waterSupplyMode = "NO_CHANGE"
                activity.updateSetting(
                    activity.deviceId,
                    activity.waterSupplyMode,
                    "",
                    ""
                )


                dialog.dismiss()
            }
            tvChange.setOnClickListener { v: View? ->
                activity.waterSupplyMode = "CHANGE"
                activity.updateSetting(
                    activity.deviceId,
                    activity.waterSupplyMode,
                    "",
                    ""
                )


                dialog.dismiss()
            }
            // The three circulation options send only circulationMode, as "CONSTANT_FLOW",
            // "INDUCTION" or "TIMING".
            flowSteady.setOnClickListener { v: View? ->
                activity.circulationMode = "CONSTANT_FLOW"
                activity.updateSetting(
                    activity.deviceId,
                    "",
                    "",
                    activity.circulationMode
                )


                dialog.dismiss()
            }
            flowInduction.setOnClickListener { v: View? ->
                activity.circulationMode = "INDUCTION"
                activity.updateSetting(
                    activity.deviceId,
                    "",
                    "",
                    activity.circulationMode
                )
                println("@@@          deviceId=${activity.deviceId}   waterSupplyMode=${activity.waterSupplyMode}   circulationMode=${activity.circulationMode}")

                dialog.dismiss()
            }
            flowTiming.setOnClickListener { v: View? ->
                activity.circulationMode = "TIMING"
                activity.updateSetting(
                    activity.deviceId,
                    "",
                    "",
                    activity.circulationMode
                )


                dialog.dismiss()
            }
        }
    }


    /**
     * Each non-empty argument later in the order supply, interval, circulation replaces the map
     * built so far, so the request carries deviceId plus at most one setting. For example
     * ("CHANGE", "1", "") sends deviceId and waterChangeInterval "1", dropping the supply mode.
     * All three empty sends deviceId alone.
     */
    fun updateSetting(
        deviceId: Long,
        waterSupplyMode: String,
        waterChangeInterval: String,
        circulationMode: String
    ) {

        val urlString =
            ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting"
        val baseParameters = mapOf(
            "deviceId" to deviceId
        )

        // 只提交 deviceId 和最后一个非空的设置项
        val parameters1 = if (TextUtils.isEmpty(waterSupplyMode)) {
            // With an empty supply mode, parameters1 is the deviceId-only map.
            baseParameters
        } else {
            mapOf(
                "deviceId" to deviceId,
                "waterSupplyMode" to waterSupplyMode
            )
        }
        val parameters2 = if (TextUtils.isEmpty(waterChangeInterval)) {
            // A non-empty interval discards any supply mode picked on the step above.
            parameters1
        } else {
            mapOf(
                "deviceId" to deviceId,
                "waterChangeInterval" to waterChangeInterval
            )
        }
        val parameters3 = if (TextUtils.isEmpty(circulationMode)) {
            // A non-empty circulation mode wins over both earlier settings.
            parameters2
        } else {
            mapOf(
                "deviceId" to deviceId,
                "circulationMode" to circulationMode
            )
        }
        // The presenter gets the URL, the final map and a resource string to go with the command;
        // its result comes back through the CommandCallback methods.
        commandPresenter.postCommand(urlString, parameters3, StringUtils2.getString(StringRes2.updateSettingMessage))
    }


//endregion
}
