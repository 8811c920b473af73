/*
 * Shows one device's drinking-water statistics and a paged list of its work records for a chosen
 * day. onCreate checks the device id, wires the views, then sends the statistics request and the
 * first list page. The date strip, the calendar dialog and pull-to-refresh each restart the list
 * through loadWorkRecords(reset = true). The paging fields are shared between loadWorkRecords and
 * its two reply handlers, and listRequestVersion lets those handlers drop replies made stale by a
 * later reset. The inner adapter holds the records plus at most one footer row, or a single
 * empty-state row.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.R
import com.daltanor.feature.device.repository.entity.WaterWorkRecordEntity
import com.daltanor.feature.device.view.adapter.CalendarAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * 饮水数据页面
 */
class LowWaterDrinkDataActivity : BaseCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var workRecordAdapter: WorkRecordAdapter2
    private lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Six date labels ordered oldest to newest; the last one always shows currentDateStripEnd.
     */
    private lateinit var topDateViews: List<TextView>
    private var deviceId: Long = 0
    /**
     * True from the moment a list request is sent until its handler runs; it blocks
     * scroll-triggered and bottom-check page loads.
     */
    private var isLoading = false
    /**
     * The server's total row count for the selected date, compared with loadedRecordCount in
     * updateHasMore.
     */
    private var totalCount = 0
    private var loadedRecordCount = 0
    /**
     * Incremented on every reset; each request captures the current value, and a reply whose
     * captured value no longer matches is ignored, so a page for an earlier date cannot land in
     * the new list.
     */
    private var listRequestVersion = 0
    /**
     * The yyyy-MM-dd string is both the query's date parameter and the key compared in the date
     * strip; a fixed Locale.US keeps it the same whatever the device locale.
     */
    private val requestDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val displayDateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
    private var currentSelectedDate: String = getTodayDateString()
    /**
     * The rightmost day of the date strip; a calendar pick moves it, but tapping a strip label
     * does not.
     */
    private var currentDateStripEnd: String = currentSelectedDate
    /**
     * First day of the selected date's month; the calendar dialog opens on this month.
     */
    private var currentDisplayedMonth = createMonthCalendar(currentSelectedDate)

    /**
     * The last page that was appended successfully; the next page load requests pageNum + 1.
     */
    private var pageNum = 1
    private val pageSize = 10
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_low_water_drink_data)

        // 设置状态栏：不透明，图标使用黑色
        setOpaqueLightStatusBar(
            resources.getColor(R.color.color_F8F8F8),
            Color.parseColor("#F8F8F8")
        )

        // 获取传递的参数
        deviceId = intent.getLongExtra("deviceId", 0L)
        // An invalid id finishes the activity before initViews runs; the return matters because
        // the lateinit views are still unset.
        if (deviceId <= 0) {
            Toast.makeText(this, StringUtils.getString(R.string.lowwaterhome_device_request_invalid), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        currentSelectedDate = getTodayDateString()
        currentDateStripEnd = currentSelectedDate
        currentDisplayedMonth = createMonthCalendar(currentSelectedDate)

        // initViews must run first, because updateTopDateStrip and loadWorkRecords use
        // topDateViews and workRecordAdapter.
        initViews()
        loadDrinkWaterStatistics()
        updateTopDateStrip()
        loadWorkRecords(reset = true)
    }

    private fun initViews() {
        swipeRefresh = findViewById(R.id.swipeRefresh)
        recyclerView = findViewById(R.id.recyclerView)
        topDateViews = listOf(
            findViewById<TextView>(R.id.tvDate2),
            findViewById(R.id.tvDate3),
            findViewById(R.id.tvDate4),
            findViewById(R.id.tvDate5),
            findViewById(R.id.tvDate6),
            findViewById(R.id.tvDate7)
        )

        workRecordAdapter = WorkRecordAdapter2(mutableListOf())

        // 返回按钮
        findViewById<View>(R.id.back).setOnClickListener { onBackClick() }

        // 日历按钮
        findViewById<View>(R.id.ll_calendar).setOnClickListener { showCalendarDialog() }

        // 设置RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = workRecordAdapter

        // 滚动监听实现懒加载
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked, and only while no request is in flight.
                if (!isLoading && dy > 0) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    layoutManager?.let {
                        val lastVisibleItemPosition = it.findLastVisibleItemPosition()
                        // itemCount includes any footer; with 10 records and no footer, the load
                        // fires once position 8 becomes visible.
                        if (lastVisibleItemPosition >= workRecordAdapter.itemCount - 2) {
                            loadMore()
                        }
                    }
                }
            }
        })

        // 下拉刷新
        swipeRefresh.setOnRefreshListener { refreshData() }
    }

    private fun loadDrinkWaterStatistics() {
        val statisticsUrl = "${ApiConfig.baseUrl()}/ownerApp/video/water/getDrinkWaterData/$deviceId"
        // Both callbacks cast their argument to String, so the repository is expected to deliver
        // raw text for each.
        DeviceRepository.getJson(
            activity = this,
            url = statisticsUrl,
            onSuccess = { response ->
                parseDrinkWaterStatistics(response as String)
            },
            onError = { error ->
                showDrinkWaterError(error as String)
            }
        )
    }

    private fun parseDrinkWaterStatistics(response: String) {
        try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val code = jsonObject.get("code").asInt
            // Only code 200 fills the view; any other code shows the server's msg, or a fallback
            // string when msg is absent.
            if (code == 200) {
                val data = jsonObject.getAsJsonObject("data")  // 直接从根级别获取data
                // A missing data object or a missing field counts as 0.
                val todayDrinkWater = data?.get("todayDrinkWater")?.asInt ?: 0
                val currentWeekDrinkWater = data?.get("currentWeekDrinkWater")?.asInt ?: 0
                val yesterdayDrinkWater = data?.get("yesterdayDrinkWater")?.asInt ?: 0
                val lastWeekDrinkWater = data?.get("lastWeekDrinkWater")?.asInt ?: 0

                // 更新UI显示
                findViewById<TextView>(R.id.tvTodayAmount).text = todayDrinkWater.toString()
                findViewById<TextView>(R.id.tvWeekAmount).text = currentWeekDrinkWater.toString()

                // 显示饮水量趋势图标
                findViewById<ImageView>(R.id.ivTodayTrend).setImageResource(
                    if (todayDrinkWater > yesterdayDrinkWater) R.mipmap.icon_drawable_54
                    else if (todayDrinkWater < yesterdayDrinkWater) R.mipmap.icon_drawable_55
                    else R.mipmap.icon_drawable_53
                )

                // Same three-way choice as the today icon: greater picks icon_drawable_54, smaller
                // picks icon_drawable_55, equal picks icon_drawable_53; this week 40 against last
                // week 40 gives icon_drawable_53.
                findViewById<ImageView>(R.id.ivWeekTrend).setImageResource(
                    if (currentWeekDrinkWater > lastWeekDrinkWater) R.mipmap.icon_drawable_54
                    else if (currentWeekDrinkWater < lastWeekDrinkWater) R.mipmap.icon_drawable_55
                    else R.mipmap.icon_drawable_53
                )
            } else {
                val message = jsonObject.get("msg")?.asString
                    ?: StringUtils.getString(R.string.lowwaterdrink_statistics_failed)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Any parse failure lands here, such as text that is not JSON or a missing code field.
            Toast.makeText(this, StringUtils.getString(R.string.lowwaterdrink_statistics_parse_error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showDrinkWaterError(error: String) {
        ToastHelper.show(StringUtils.formatString(R.string.lowwaterdrink_load_failed, error))
    }

    /**
     * Only the list handlers clear the swipe spinner; the statistics reply does not touch it.
     */
    private fun refreshData() {
        loadDrinkWaterStatistics()
        loadWorkRecords(reset = true)
    }

    private fun loadWorkRecords(reset: Boolean) {
        // A reset clears all paging state and any footer, then bumps the version so any reply
        // still in flight is discarded.
        if (reset) {
            pageNum = 1
            hasMore = true
            totalCount = 0
            loadedRecordCount = 0
            workRecordAdapter.removeFooter()
            listRequestVersion += 1
        } else {
            // Page loads are skipped while loading or when no pages remain. A reset skips this
            // check, so it can start while a page load is pending; the version bump then drops the
            // older reply.
            if (isLoading || !hasMore) return
        }

        val requestVersion = listRequestVersion
        // pageNum advances only in the success handler, so a failed or empty page is requested
        // again on the next attempt.
        val requestPage = if (reset) 1 else pageNum + 1
        isLoading = true
        if (!reset) {
            // Only page loads show the loading footer; a reset shows the swipe spinner or nothing.
            workRecordAdapter.setLoadingFooter(true)
        }
        val url = buildWorkRecordUrl(currentSelectedDate, requestPage, pageSize)

        DeviceRepository.getJson(
            activity = this,
            url = url,
            onSuccess = { response ->
                handleWorkRecordsResponse(requestVersion, reset, requestPage, response as String)
            },
            onError = { error ->
                handleWorkRecordsFailure(requestVersion, reset, error as String)
            }
        )
    }

    /**
     * userId comes from AccountManager and date uses the yyyy-MM-dd form of requestDateFormat.
     */
    private fun buildWorkRecordUrl(date: String, pageNum: Int, pageSize: Int): String {
        val baseUrl = ApiConfig.baseUrl()
        return "$baseUrl/ownerApp/ownerApp-deviceWater/waterLogList" +
            "?userId=${AccountManager.getUid()}" +
            "&deviceId=${deviceId}" +
            "&date=$date" +
            "&pageNum=$pageNum" +
            "&pageSize=$pageSize"
    }

    private fun handleWorkRecordsResponse(requestVersion: Int, reset: Boolean, requestPage: Int, response: String) {
        // Replies for a superseded version, or that arrive after the activity is finishing or
        // destroyed, change nothing.
        if (requestVersion != listRequestVersion || isFinishing || isDestroyed) {
            return
        }

        swipeRefresh.isRefreshing = false

        try {
            val gson = Gson()
            val result = gson.fromJson(response, WaterWorkRecordEntity::class.java)

            // On success a reset replaces the rows, while a page load appends and advances pageNum
            // only when the page is non-empty.
            if (result.code == 200) {
                val records = result.rows ?: emptyList()
                totalCount = result.total
                if (reset) {
                    workRecordAdapter.replaceRecords(records)
                    loadedRecordCount = records.size
                } else if (records.isNotEmpty()) {
                    pageNum = requestPage
                    loadedRecordCount += records.size
                    workRecordAdapter.appendRecords(records)
                }
                updateHasMore(records.size)
                // An empty page after the first one means the list is exhausted, so the "no more"
                // footer is shown.
                if (!reset && records.isEmpty()) {
                    workRecordAdapter.showNoMoreFooter()
                }
                // After a reply that reset or added rows, if the rows do not fill the screen, no
                // scroll event will ever reach the threshold, so this checks again once layout has
                // run and loads the next page directly.
                if (reset || records.isNotEmpty()) {
                    ensureScrollableContent()
                }
            } else {
                // On a non-200 code a reset switches to the empty row, while a failed page load
                // keeps the rows already shown.
                if (reset) {
                    workRecordAdapter.showEmptyState()
                }
                val message = result.msg ?: StringUtils.getString(R.string.lowwaterdrink_data_load_failed)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            if (reset) {
                workRecordAdapter.showEmptyState()
            }
            Toast.makeText(this, StringUtils.getString(R.string.lowwaterdrink_data_parse_error), Toast.LENGTH_SHORT).show()
        } finally {
            isLoading = false
            // After appendRecords or showNoMoreFooter, loadingShown is already false, so this call
            // leaves the "no more" footer in place.
            workRecordAdapter.setLoadingFooter(false)
        }
    }

    /**
     * The same stale-reply guard as the success handler; pageNum is left alone, so the next scroll
     * retries the same page.
     */
    private fun handleWorkRecordsFailure(requestVersion: Int, reset: Boolean, error: String) {
        if (requestVersion != listRequestVersion || isFinishing || isDestroyed) {
            return
        }

        swipeRefresh.isRefreshing = false
        isLoading = false
        workRecordAdapter.setLoadingFooter(false)
        if (reset) {
            workRecordAdapter.showEmptyState()
        }
        Toast.makeText(this, StringUtils.getString(R.string.lowwaterdrink_data_request_failed), Toast.LENGTH_SHORT).show()
    }

    // 加载更多数据
    private fun loadMore() {
        loadWorkRecords(reset = false)
    }

    /**
     * canScrollVertically(1) being false means the list's end is on screen, so the rows do not
     * fill it and the next page is fetched. Each non-empty page calls this again, so it keeps
     * loading until the screen fills or hasMore turns false.
     */
    private fun loadMoreIfAtBottom() {
        if (isFinishing || isDestroyed || isLoading || !hasMore) {
            return
        }
        // An empty list is skipped, which also covers the empty-state row.
        if (workRecordAdapter.getRecordTotal() == 0) {
            return
        }
        if (!recyclerView.canScrollVertically(1)) {
            loadMore()
        }
    }

    private fun ensureScrollableContent() {
        // Posting defers the check until the new rows have been laid out, when canScrollVertically
        // reflects them.
        recyclerView.post {
            loadMoreIfAtBottom()
        }
    }

    private fun updateHasMore(lastPageSize: Int) {
        // With pageSize 10, a full page keeps hasMore true even when the total is reached. For
        // total 20 and 20 loaded, the next request returns empty and shows the "no more" footer. A
        // 4-row page with 14 of 14 loaded sets it false.
        hasMore = lastPageSize >= pageSize || loadedRecordCount < totalCount
    }

    private fun onBackClick() {
        finish()
    }

    private fun showCalendarDialog() {
        // The dialog marks the current selection; a failed parse falls back to now.
        val currentDate = requestDateFormat.parse(currentSelectedDate) ?: Date()
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_calendar_choose)
        dialog.setCanceledOnTouchOutside(false)

        val tvCurrent = dialog.findViewById<TextView>(R.id.tv_current)
        val ivReduce = dialog.findViewById<ImageView>(R.id.iv_reduce)
        val iv_add = dialog.findViewById<ImageView>(R.id.iv_add)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.calendarRecyclerView)
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)

        val calendar = Calendar.getInstance()
        // Forward navigation stops at the current month; backward navigation has no limit.
        val maxYear = calendar.get(Calendar.YEAR)
        val maxMonth = calendar.get(Calendar.MONTH)
        // A clone, so paging through months in the dialog never changes currentDisplayedMonth.
        var calenderTemp = currentDisplayedMonth.clone() as Calendar

        // A tapped date goes straight to onDateSelected, which applies it and closes the dialog.
        val adapter = CalendarAdapter(
            currentDate,
            { date -> onDateSelected(dialog, date) },
            emptyMap(),
            false
        )

        // Seven columns, one per weekday.
        recyclerView.layoutManager = GridLayoutManager(this, 7)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        // 切换显示的月份；已到当前月份时禁用“下一月”按钮
        fun updateCalendarDisplay(newCalendar: Calendar) {
            calenderTemp = newCalendar
            adapter.setCurrentMonth(newCalendar)
            val year = newCalendar.get(Calendar.YEAR)
            val month = newCalendar.get(Calendar.MONTH) + 1
            tvCurrent.text = StringUtils.formatString(R.string.lowwaterdrink_calendar_month, year, month)
            // month is 1-based and maxMonth is 0-based, hence month - 1. If the current month
            // index is 2 in the same year, showing index 1 enables next, while index 2 disables
            // it.
            val canAddMore = year < maxYear || (year == maxYear && month - 1 < maxMonth)
            if (canAddMore) {
                iv_add.setImageResource(R.mipmap.ic_next)
                iv_add.isEnabled = true
                // The listener is set again on every update and reads calenderTemp when clicked,
                // so repeated taps step forward one month at a time.
                iv_add.setOnClickListener {
                    val updatedCalendar = calenderTemp.clone() as Calendar
                    updatedCalendar.add(Calendar.MONTH, 1)
                    updateCalendarDisplay(updatedCalendar)
                }
            } else {
                iv_add.setImageResource(R.mipmap.ic_next_w)
                iv_add.isEnabled = false
                iv_add.setOnClickListener(null)
            }
        }

        updateCalendarDisplay(calenderTemp)
        ivReduce.setOnClickListener {
            val updatedCalendar = calenderTemp.clone() as Calendar
            updatedCalendar.add(Calendar.MONTH, -1)
            updateCalendarDisplay(updatedCalendar)
        }
        // Confirm only closes the dialog, since a date is applied as soon as it is tapped.
        tvConfirm.setOnClickListener { dismissDialog(dialog) }

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    /**
     * The picked date becomes both the selection and the strip's right end, so it appears as the
     * rightmost label, highlighted.
     */
    private fun onDateSelected(dialog: Dialog, date: Date) {
        val dateString = requestDateFormat.format(date)
        currentSelectedDate = dateString
        currentDateStripEnd = dateString
        currentDisplayedMonth = createMonthCalendar(dateString)
        updateTopDateStrip()
        loadWorkRecords(reset = true)
        dialog.dismiss()
    }

    /**
     * For a "yyyy-MM-dd HH:mm:ss" value, characters 11 to 15 are HH:mm. Shorter values keep their
     * first five characters, so "08:30:00" gives "08:30", and null or blank gives "--:--".
     */
    private fun formatRecordTime(recordTime: String?): String {
        if (recordTime.isNullOrBlank()) {
            return "--:--"
        }
        return if (recordTime.length >= 16) {
            recordTime.substring(11, 16)
        } else {
            recordTime.take(5)
        }
    }

    /**
     * Rows are the records followed by at most one footer at position records.size, either loading
     * or "no more", never both. When showEmpty is set, a single empty row replaces everything.
     */
    inner class WorkRecordAdapter2(
        private val records: MutableList<WaterWorkRecordEntity.RowsBean>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var loadingShown = false
        private var noMoreShown = false
        private var showEmpty = false

        fun appendRecords(newRecords: List<WaterWorkRecordEntity.RowsBean>) {
            showEmpty = false
            val oldSize = records.size
            // The old footer sits at oldSize, so it must be removed before rows are inserted at
            // that same position.
            if (loadingShown || noMoreShown) {
                loadingShown = false
                noMoreShown = false
                notifyItemRemoved(oldSize)
            }
            records.addAll(newRecords)
            notifyItemRangeInserted(oldSize, newRecords.size)
        }

        fun getRecordCount(): Int = records.size

        fun replaceRecords(newRecords: List<WaterWorkRecordEntity.RowsBean>) {
            records.clear()
            records.addAll(newRecords)
            // An empty replacement switches to the empty row rather than showing a blank list.
            showEmpty = newRecords.isEmpty()
            loadingShown = false
            noMoreShown = false
            notifyDataSetChanged()
        }

        fun setLoadingFooter(show: Boolean) {
            // In the empty state there is no record list to attach a footer to.
            if (showEmpty) {
                return
            }
            val footerPosition = getRecordCount()
            if (show) {
                if (!loadingShown) {
                    val wasNoMore = noMoreShown
                    loadingShown = true
                    noMoreShown = false
                    // Switching from "no more" to loading keeps the same position, so a change
                    // notification rebinds it with the new view type instead of inserting a row.
                    if (wasNoMore) {
                        notifyItemChanged(footerPosition)
                    } else {
                        notifyItemInserted(footerPosition)
                    }
                }
            } else {
                if (loadingShown) {
                    loadingShown = false
                    notifyItemRemoved(footerPosition)
                }
            }
        }

        fun showNoMoreFooter() {
            // A "no more" footer appears only below at least one real record, and only once.
            if (showEmpty || noMoreShown || records.isEmpty()) {
                return
            }
            val footerPosition = getRecordCount()
            val wasLoading = loadingShown
            loadingShown = false
            noMoreShown = true
            if (wasLoading) {
                notifyItemChanged(footerPosition)
            } else {
                notifyItemInserted(footerPosition)
            }
        }

        /**
         * Notifies only when a footer row actually existed, so the item count and notifications
         * stay in step.
         */
        fun removeFooter() {
            val hadFooter = loadingShown || noMoreShown
            loadingShown = false
            noMoreShown = false
            if (hadFooter) {
                notifyItemRemoved(getRecordCount())
            }
        }

        fun getRecordTotal(): Int = records.size

        fun showEmptyState() {
            records.clear()
            showEmpty = true
            loadingShown = false
            noMoreShown = false
            notifyDataSetChanged()
        }

        /**
         * For example, 10 records with a loading footer give 11, while the empty state always
         * gives 1.
         */
        override fun getItemCount(): Int {
            if (showEmpty) {
                return 1
            }
            return records.size + if (loadingShown || noMoreShown) 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                showEmpty -> TYPE_EMPTY
                position == records.size && loadingShown -> TYPE_LOADING
                position == records.size && noMoreShown -> TYPE_NO_MORE
                else -> TYPE_RECORD
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_RECORD -> RecordViewHolder(
                    inflater.inflate(R.layout.listitem_water_work_record, parent, false)
                )

                TYPE_LOADING -> FooterViewHolder(
                    inflater.inflate(R.layout.listitem_device_load_footer, parent, false)
                )

                TYPE_NO_MORE -> FooterViewHolder(
                    inflater.inflate(R.layout.listitem_device_no_more, parent, false)
                )

                TYPE_EMPTY -> EmptyViewHolder2(
                    inflater.inflate(R.layout.listitem_device_empty, parent, false)
                )

                else -> error("Unknown view type: $viewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Footer and empty rows are static layouts with nothing to bind.
            if (holder is RecordViewHolder) {
                // The final record hides its divider, made INVISIBLE so its row keeps the same
                // height.
                holder.bind(records[position], position == records.lastIndex)
            }
        }

        inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val timeText: TextView = itemView.findViewById(R.id.tvTime)
            private val contentText: TextView = itemView.findViewById(R.id.tvContent)
            private val divider: View = itemView.findViewById(R.id.viewLine)

            fun bind(record: WaterWorkRecordEntity.RowsBean, isLast: Boolean) {
                timeText.text = formatRecordTime(record.createTime)
                // Null or blank content shows "--".
                contentText.text = record.content?.takeUnless { it.isBlank() } ?: "--"
                divider.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
            }
        }

        inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        inner class EmptyViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    private fun getTodayDateString(): String {
        return requestDateFormat.format(Date())
    }

    /**
     * The time part is kept and only the day is moved to 1; a failed parse uses the current month.
     */
    private fun createMonthCalendar(date: String): Calendar {
        return Calendar.getInstance().apply {
            time = requestDateFormat.parse(date) ?: Date()
            set(Calendar.DAY_OF_MONTH, 1)
        }
    }

    /**
     * Label i is offset by i minus the last index, so the six labels run from five days before the
     * end date up to the end date.
     */
    private fun updateTopDateStrip() {
        val endDate = requestDateFormat.parse(currentDateStripEnd) ?: Date()
        topDateViews.forEachIndexed { index, textView ->
            val calendar = Calendar.getInstance().apply {
                time = endDate
                add(Calendar.DAY_OF_MONTH, index - topDateViews.lastIndex)
            }
            val dateString = requestDateFormat.format(calendar.time)
            textView.text = displayDateFormat.format(calendar.time)
            textView.setBackgroundResource(
                if (dateString == currentSelectedDate) {
                    R.drawable.date_selected_bg
                } else {
                    android.R.color.transparent
                }
            )
            // A tap changes the selection but not currentDateStripEnd, so the strip keeps its
            // range and only the highlight moves. Tapping the date already selected does nothing.
            textView.setOnClickListener {
                if (dateString == currentSelectedDate) {
                    return@setOnClickListener
                }
                currentSelectedDate = dateString
                loadWorkRecords(reset = true)
                updateTopDateStrip()
            }
        }
    }

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    /**
     * View types used by getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val TYPE_RECORD = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_NO_MORE = 2
        private const val TYPE_EMPTY = 3
    }
}
