/*
 * Shows a device's feeding work records as a paged list, filtered by record type, pet and day,
 * along with today's and this week's intake totals with trend arrows and a dialog for correcting a
 * record's pet. onCreate builds the list and starts the first list request, the statistics
 * request, the date strip and the pet-list request. Each list request reads the shared
 * currentFilterType, currentSelectedPetId and currentDisplayDate. Paging runs through pageNum,
 * hasMore and isLoading, and listRequestVersion makes callbacks from superseded queries do
 * nothing. The inner WorkRecordAdapter holds the rows, plus at most one footer or a single
 * empty-state row.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWeishiDataBinding
import com.daltanor.feature.device.event.VideoFeederLogList
import com.daltanor.feature.device.repository.entity.PetForDevice
import com.daltanor.feature.device.repository.entity.PetForDeviceResponse
import com.daltanor.feature.device.view.adapter.CalendarAdapter
import com.daltanor.feature.device.view.adapter.PetAvatarAdapter

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.roundToInt

import org.json.JSONObject

import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.DeviceRepository
import unnamed.DrawableIds
import unnamed.Logger2
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

/**
 * 喂食工作记录
 */
class WeiShiDataActivity : BaseCompatActivity() {

    /**
     * Assigned first in onCreate. Every other method reaches its views through it, so none of them
     * may run before that assignment.
     */
    private lateinit var binding: ActivityWeishiDataBinding

    /**
     * Read from the "deviceId" intent extra and defaults to 0. The statistics, pet-list and owner
     * requests are skipped while it is not positive.
     */
    private var deviceId: Long = 0L
    /**
     * The last page of the current query that returned records. loadFilteredWorkRecords resets it
     * to 1, and handleMoreRecordsResponse advances it only when a page brings at least one record.
     */
    private var pageNum: Int = 1
    /**
     * Used by loadMore's URL and by updateHasMore. The first-page URL writes the same 10 directly,
     * so the two values must change together.
     */
    private val pageSize = 10
    /**
     * True while a list request is outstanding. It blocks loadMore, the scroll trigger and
     * loadMoreIfAtBottom, so only one page request runs at a time.
     */
    private var isLoading: Boolean = false
    /**
     * Whether another page may exist. It is recomputed by updateHasMore and cleared when a
     * load-more page fails with a non-200 code or comes back empty.
     */
    private var hasMore: Boolean = true
    /**
     * "eat" adds recordType=1 to list URLs and "feed" adds recordType=2. "pet" adds petId, and
     * "all" adds no filter parameter.
     */
    private var currentFilterType: String = "all" // "all", "eat", "pet", "feed"
    /**
     * Null until the pet filter is first chosen. Pressing the pet filter sets it to "-1", the
     * "other" entry sets "0", and choosing a pet sets that pet's id. It is sent only while the
     * filter is "pet", so leaving that filter keeps the value without using it.
     */
    private var currentSelectedPetId: String? = null
    /**
     * The yyyy-MM-dd day that every list and pet-list request asks for, starting at today.
     * Locale.US keeps the digits ASCII inside URLs, and calendar parsing uses the same pattern.
     */
    private var currentDisplayDate: String = SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.US
    ).format(java.util.Calendar.getInstance().time)
    /**
     * Anchor day for the bottom labels once the calendar dialog has been used. selectDateFromTop
     * counts days back from it rather than from today.
     */
    private var calendarBaseDate: String = currentDisplayDate
    private lateinit var workRecordAdapter: WorkRecordAdapter
    /**
     * Filled by fetchDeviceOwner. Only when it equals the signed-in uid does the correction dialog
     * show the add-pet entry.
     */
    private var deviceOwnerId: Long? = null
    /**
     * Holds only the pets whose choose flag is true from the latest successful pet-list response.
     * Both the pet strip and the emptiness check for strip alignment read it.
     */
    var petListForDevice: List<PetForDevice> = emptyList()
    /**
     * Incremented for every new first-page query. Each list callback carries the value captured at
     * request time and returns at once if it no longer matches, so a slow reply for an old date or
     * filter cannot overwrite the list.
     */
    private var listRequestVersion: Int = 0
    /**
     * Records shown for the current query. It is compared with totalCount in updateHasMore.
     */
    private var loadedRecordCount: Int = 0
    /**
     * The server's "total" for the current query. A first page without it counts as 0, and a later
     * page without it keeps the earlier value.
     */
    private var totalCount: Int = 0
    /**
     * Created on the first updatePetList call and reused after that with updatePets.
     */
    private var petAdapter: PetAvatarAdapter? = null // 上方宠物选择适配器

    /**
     * Order matters. initViews creates workRecordAdapter before any response handler can touch it
     * and issues the first list request, then statistics, the date strip and the pet list follow.
     * The pet list is only cached here unless the pet filter is already active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeishiDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        deviceId = intent.getLongExtra("deviceId", 0L)
        // relativeLayout1 acts as the back control and simply finishes the activity.
        binding.relativeLayout1.setOnClickListener { onBackClicked() }

        initViews()
        loadFeedingStatistics() // 初始加载喂食统计
        setupDateLabels()
        fetchPetListForDevice()
    }

    private fun onBackClicked() {
        finish()
    }

    /**
     * handleFilterClick resets all four filter buttons before calling this on one of them, so
     * exactly one filter looks selected.
     */
    private fun applySelectedFilterState(button: TextView) {
        button.setBackgroundResource(DrawableIds.filterSelectedBackground)
        button.setTextColor(Color.WHITE)
    }

    private fun resetFilterButtonState(button: TextView) {
        button.setBackgroundResource(android.R.color.transparent)
        button.setTextColor(Color.BLACK)
    }

    /**
     * The pet list depends on the day, so callers pass the date being displayed. For example,
     * fetchPetCandidatesForDevice passes currentDisplayDate explicitly.
     */
    private fun buildPetListUrl(date: String = currentDisplayDate): String {
        return "${ApiConfig.baseUrl()}/ownerApp/pets/getPetImageForDevice?deviceId=$deviceId&date=$date"
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 50dp at
     * density 2.75 gives 137.5 + 0.5 = 138.0, which is 138px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        // Hint texts shown under records whose pet is unrecognised. getUnknownPetHint picks one
        // per record.
        private val UNKNOWN_PET_HINTS = listOf(
            "调整一下姿势，让我看看吧",
            "可以露一下正脸看看吗"
        )
    }

    /**
     * Builds a seed from the record's fields so the same record always gets the same hint, and a
     * rebound or recycled row does not switch its text while scrolling.
     */
    private fun getUnknownPetHint(record: WorkRecord): String {
        val seed = "${record.logId}_${record.time}_${record.content}_${record.thumbnailUrl}_${record.videoUrl}"
        // mod (unlike %) never returns a negative value for a negative hashCode. For example,
        // -7.mod(2) is 1 while -7 % 2 is -1, so the index always stays inside the list.
        val index = seed.hashCode().mod(UNKNOWN_PET_HINTS.size)
        return UNKNOWN_PET_HINTS[index]
    }

    /**
     * A record counts as having media when either the thumbnail or the video URL is non-blank.
     */
    private fun hasMediaContent(record: WorkRecord): Boolean {
        return !record.thumbnailUrl.isBlank() || !record.videoUrl.isBlank()
    }

    /**
     * Treats a blank name, or exactly the generic placeholder name after trimming, as an
     * unrecognised pet.
     */
    private fun isUnknownPetName(petName: String): Boolean {
        val normalizedPetName = petName.trim()
        return normalizedPetName.isEmpty() || normalizedPetName == "宠物"
    }

    /**
     * The hint appears only when the pet is unrecognised and there is media the user could check.
     */
    private fun shouldShowUnknownPetHint(record: WorkRecord): Boolean {
        return isUnknownPetName(record.petName) && hasMediaContent(record)
    }

    /**
     * Must run before any request handler fires, because those handlers call workRecordAdapter,
     * which is created here.
     */
    private fun initViews() {
        workRecordAdapter = WorkRecordAdapter(ArrayList())
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = workRecordAdapter

        // Pull-to-refresh reloads the pet strip when the pet filter is active and restarts the
        // list from page 1. The first-page handlers turn the spinner off.
        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        // relativeLayout3 点击弹出日历
        binding.relativeLayout3.setOnClickListener { showCalendarDialog() }

        // Infinite scroll. It reacts only to downward scrolling while nothing is loading, and
        // fires once the last visible position is within two of the adapter's end. For example,
        // with 10 records and no footer, itemCount is 10 and reaching position 8 triggers it.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy <= 0 skips upward scrolls and the zero-delta callbacks that layout changes
                // produce.
                if (isLoading || dy <= 0) {
                    return
                }
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (lastVisibleItemPosition >= workRecordAdapter.itemCount - 2) {
                    // RecyclerView rejects adapter notifications made inside a scroll callback,
                    // and loadMore inserts a footer, so the call is posted. The conditions are
                    // checked again because state may have changed before the post runs.
                    recyclerView.post {
                        if (recyclerView.isAttachedToWindow && !isLoading && hasMore) {
                            loadMore()
                        }
                    }
                }
            }
        })


        // textView8 is "all", textView11 is "pet", textView9 is "eat" and textView10 is "feed".
        // handleFilterClick keeps the same mapping when styling them.
        binding.textView8.setOnClickListener { onAllFilterClicked() }
        binding.textView11.setOnClickListener { onPetFilterClicked() }
        binding.textView9.setOnClickListener { onEatFilterClicked() }
        binding.textView10.setOnClickListener { onFeedFilterClicked() }

        // First list request, for today with the "all" filter.
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    private fun onAllFilterClicked() = handleFilterClick("all")

    private fun onEatFilterClicked() = handleFilterClick("eat")

    private fun onPetFilterClicked() = handleFilterClick("pet")

    private fun onFeedFilterClicked() = handleFilterClick("feed")

    /**
     * Every filter change restarts paging through loadFilteredWorkRecords, so results from the
     * previous filter are discarded by the version check.
     */
    private fun handleFilterClick(filterType: String) {
        // 重置所有按钮样式
        resetFilterButtonState(binding.textView8)
        resetFilterButtonState(binding.textView11)
        resetFilterButtonState(binding.textView9)
        resetFilterButtonState(binding.textView10)

        // 设置选中按钮样式
        when (filterType) {
            "all" -> applySelectedFilterState(binding.textView8)
            "pet" -> applySelectedFilterState(binding.textView11)
            "eat" -> applySelectedFilterState(binding.textView9)
            "feed" -> applySelectedFilterState(binding.textView10)
        }

        // Stored before the branch below, because fetchPetListForDevice's response calls
        // updatePetList only while the filter reads "pet".
        currentFilterType = filterType
        // Entering the pet filter always restarts at pet id "-1" and shows the pet strip,
        // refreshed for the day on display.
        if (filterType == "pet") {
            currentSelectedPetId = "-1"
            // 显示上方宠物选择列表
            binding.relativeLayout2.visibility = View.VISIBLE
            fetchPetListForDevice(currentDisplayDate)
        } else {
            // Hides the strip. The stored pet id is kept but no longer sent, because only the
            // "pet" filter adds petId.
            binding.relativeLayout2.visibility = View.GONE
        }

        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }


    /**
     * 设置底部日期选择器（textView1..6）
     */
    private fun setupDateLabels() {
        // The labels use the device locale's MM/dd for display only. Queries use the yyyy-MM-dd
        // value computed in selectDate.
        val sdf = SimpleDateFormat("MM/dd", Locale.getDefault())
        val calendar = java.util.Calendar.getInstance()
        binding.textView1.text = sdf.format(calendar.time) // 今日
        // 设置默认选中（椭圆背景）
        binding.textView1.setBackgroundResource(DrawableIds.dateSelectedBackground)
        // One calendar is moved back a day per step. textView1 is today and textView6 is five days
        // earlier, crossing month ends through Calendar.add.
        for (i in 1 until 6) {
            calendar.add(java.util.Calendar.DATE, -1)
            when (i) {
                1 -> binding.textView2.text = sdf.format(calendar.time)
                2 -> binding.textView3.text = sdf.format(calendar.time)
                3 -> binding.textView4.text = sdf.format(calendar.time)
                4 -> binding.textView5.text = sdf.format(calendar.time)
                5 -> binding.textView6.text = sdf.format(calendar.time)
            }
        }
        // 点击事件
        binding.textView1.setOnClickListener { onDate0Clicked() }
        binding.textView2.setOnClickListener { onDate1Clicked() }
        binding.textView3.setOnClickListener { onDate2Clicked() }
        binding.textView4.setOnClickListener { onDate3Clicked() }
        binding.textView5.setOnClickListener { onDate4Clicked() }
        binding.textView6.setOnClickListener { onDate5Clicked() }
    }

    private fun onDate0Clicked() = selectDate(0)
    private fun onDate1Clicked() = selectDate(1)
    private fun onDate2Clicked() = selectDate(2)
    private fun onDate3Clicked() = selectDate(3)
    private fun onDate4Clicked() = selectDate(4)
    private fun onDate5Clicked() = selectDate(5)

    /**
     * Counts back from today rather than calendarBaseDate, and stays wired to the labels until the
     * first calendar pick rebinds them to selectDateFromTop.
     */
    private fun selectDate(daysAgo: Int) {
        // 取消之前选中的样式
        binding.textView1.setBackgroundResource(android.R.color.transparent)
        binding.textView2.setBackgroundResource(android.R.color.transparent)
        binding.textView3.setBackgroundResource(android.R.color.transparent)
        binding.textView4.setBackgroundResource(android.R.color.transparent)
        binding.textView5.setBackgroundResource(android.R.color.transparent)
        binding.textView6.setBackgroundResource(android.R.color.transparent)

        // 计算新日期
        val calendar = java.util.Calendar.getInstance()
        // For example, daysAgo 3 moves today's date back three days, and Calendar.add rolls across
        // month or year boundaries.
        calendar.add(java.util.Calendar.DATE, -daysAgo)
        currentDisplayDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

        // 设置选中样式
        markDateSelected(daysAgo)

        // The pet strip is refreshed for the new day before the list is reloaded, so pet choices
        // match the records' date.
        refreshPetListIfNeeded()

        // 刷新数据
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    /**
     * Only highlights. Callers clear all six backgrounds first, so exactly one label ends up
     * highlighted.
     */
    private fun markDateSelected(daysAgo: Int) {
        when (daysAgo) {
            0 -> binding.textView1.setBackgroundResource(DrawableIds.dateSelectedBackground)
            1 -> binding.textView2.setBackgroundResource(DrawableIds.dateSelectedBackground)
            2 -> binding.textView3.setBackgroundResource(DrawableIds.dateSelectedBackground)
            3 -> binding.textView4.setBackgroundResource(DrawableIds.dateSelectedBackground)
            4 -> binding.textView5.setBackgroundResource(DrawableIds.dateSelectedBackground)
            5 -> binding.textView6.setBackgroundResource(DrawableIds.dateSelectedBackground)
        }
    }

    // 日历选过日期后，以日历选中的日期为基准选择日期
    private fun selectDateFromTop(daysAgo: Int) {
        // 清除原样式
        binding.textView1.setBackgroundResource(android.R.color.transparent)
        binding.textView2.setBackgroundResource(android.R.color.transparent)
        binding.textView3.setBackgroundResource(android.R.color.transparent)
        binding.textView4.setBackgroundResource(android.R.color.transparent)
        binding.textView5.setBackgroundResource(android.R.color.transparent)
        binding.textView6.setBackgroundResource(android.R.color.transparent)
        // 以日历选中日期为基准减去 daysAgo 天
        val base = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(calendarBaseDate)!!
        val cal = java.util.Calendar.getInstance()
        cal.time = base
        cal.add(java.util.Calendar.DATE, -daysAgo)
        currentDisplayDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
        markDateSelected(daysAgo)
        refreshPetListIfNeeded()
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    // 选择日期后更新底部 textView1..6 文本（上一天/前两天...），保持基准为选中日期
    private fun updateSelectedDateLabel() {
        val sdf = SimpleDateFormat("MM/dd", Locale.getDefault())
        // Uses currentDisplayDate, which onCalendarDateSelected sets just before calling this.
        // textView1 therefore shows and highlights the picked day, and the others count back from
        // it.
        val base = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(currentDisplayDate)!!
        val calendar = java.util.Calendar.getInstance()
        calendar.time = base
        binding.textView1.text = sdf.format(calendar.time)
        binding.textView1.setBackgroundResource(DrawableIds.dateSelectedBackground)
        for (i in 1 until 6) {
            // A fresh calendar is built from base on each pass, so label i is exactly base minus i
            // days.
            val cal = java.util.Calendar.getInstance()
            cal.time = base
            cal.add(java.util.Calendar.DATE, -i)
            val t = sdf.format(cal.time)
            when (i) {
                1 -> {
                    binding.textView2.text = t; binding.textView2.setBackgroundResource(android.R.color.transparent)
                }

                2 -> {
                    binding.textView3.text = t; binding.textView3.setBackgroundResource(android.R.color.transparent)
                }

                3 -> {
                    binding.textView4.text = t; binding.textView4.setBackgroundResource(android.R.color.transparent)
                }

                4 -> {
                    binding.textView5.text = t; binding.textView5.setBackgroundResource(android.R.color.transparent)
                }

                5 -> {
                    binding.textView6.text = t; binding.textView6.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
        // 重新绑定点击：以选中日期为基准查询
        binding.textView1.setOnClickListener { onTopDate0Clicked() }
        // Nothing rebinds the onDateNClicked handlers afterwards, so after the first calendar pick
        // the labels stay relative to calendarBaseDate for the rest of the activity.
        binding.textView2.setOnClickListener { onTopDate1Clicked() }
        binding.textView3.setOnClickListener { onTopDate2Clicked() }
        binding.textView4.setOnClickListener { onTopDate3Clicked() }
        binding.textView5.setOnClickListener { onTopDate4Clicked() }
        binding.textView6.setOnClickListener { onTopDate5Clicked() }
    }

    private fun onTopDate0Clicked() = selectDateFromTop(0)
    private fun onTopDate1Clicked() = selectDateFromTop(1)
    private fun onTopDate2Clicked() = selectDateFromTop(2)
    private fun onTopDate3Clicked() = selectDateFromTop(3)
    private fun onTopDate4Clicked() = selectDateFromTop(4)
    private fun onTopDate5Clicked() = selectDateFromTop(5)

    /**
     * Pull-to-refresh entry point.
     */
    private fun onRefresh() {
        refreshData()
    }

    /**
     * Keeps the current filter, pet and day, but restarts paging from page 1.
     */
    private fun refreshData() {
        refreshPetListIfNeeded()
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    /**
     * The pet strip exists only under the pet filter, so under other filters no pet-list request
     * is made.
     */
    private fun refreshPetListIfNeeded() {
        if (currentFilterType == "pet") {
            fetchPetListForDevice(currentDisplayDate)
        }
    }

    /**
     * Does nothing without a positive device id and signed-in uid. In that case no callback runs
     * and the strip keeps its previous contents.
     */
    private fun fetchPetListForDevice(date: String = currentDisplayDate) {
        val uid = AccountManager.getUid()
        if (deviceId > 0 && uid > 0) {
            val url = buildPetListUrl(date)
            DeviceRepository.getJson(
                this,
                url,
                ::handlePetListResponse,
                ::handlePetListError
            )
        }
    }

    /**
     * Parses the response into PetForDeviceResponse. Any exception while parsing or reading it is
     * caught and shows the parse-failure toast.
     */
    private fun handlePetListResponse(responseStr: String) {
        try {
            val response = Gson().fromJson(
                responseStr,
                PetForDeviceResponse::class.java
            )
            if (response.code == 200) {
                // Only pets whose choose flag is true are kept, and this replaces the shared list
                // used by the strip and the alignment check.
                petListForDevice = response.data.filter { it.choose } // 选过的
                // At startup the filter is "all", so the list is only cached here until the pet
                // filter is opened.
                if (currentFilterType == "pet") {
                    updatePetList() // 更新上方宠物选择列表
                }
            } else {
                println("API Error: ${response.msg}")
                Toast.makeText(
                    this,
                    StringUtils2.formatString(
                        StringRes2.petListError,
                        response.msg
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.petListParseFailed), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Network failure. It logs and shows the reason through ToastHelper, and leaves
     * petListForDevice unchanged.
     */
    private fun handlePetListError(message: String?) {
        println("Fetch pet list failed: $message")
        ToastHelper.show(StringUtils2.formatString(StringRes2.requestFailedWithReason, message))
    }

    // 更新上方宠物选择列表
    private fun updatePetList() {
        // Makes the strip visible even if the list is empty. The adapter receives lambdas that
        // read currentSelectedPetId when called, so later selections show after a
        // notifyDataSetChanged.
        binding.relativeLayout2.visibility = View.VISIBLE

        if (petAdapter == null) {
            petAdapter = PetAvatarAdapter(
                petListForDevice,
                { getSelectedPetId() },
                true,
                { pet -> onPetSelected(pet) },
                { onAllPetsSelected() }
            )
            binding.recyclerView2.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerView2.adapter = petAdapter
        } else {
            // Later responses reuse the adapter, so its selection lambdas and click handlers stay
            // the same.
            petAdapter?.updatePets(petListForDevice)
        }
        // An empty list leaves only the "other" option, which gets centred. Otherwise a fixed
        // start margin is used.
        updatePetListAlignment(petListForDevice.isEmpty())
    }

    /**
     * Passed to PetAvatarAdapter as a lambda so the adapter always sees the current value, not a
     * copy taken at construction.
     */
    private fun getSelectedPetId(): String? {
        return currentSelectedPetId
    }


    /**
     * Stores the pet id as a string because currentSelectedPetId also holds the "-1" and "0"
     * markers, then reloads records for that pet.
     */
    private fun onPetSelected(pet: PetForDevice) {
        // 处理宠物选择逻辑
        currentSelectedPetId = pet.id.toString()
        loadFilteredWorkRecords("pet", currentSelectedPetId, currentDisplayDate)
        // Redraws the whole strip so the adapter re-reads the selected id through
        // getSelectedPetId.
        petAdapter?.notifyDataSetChanged()
    }

    /**
     * The "other" entry is sent as petId=0 and stored as "0" so later paging and refreshes keep
     * sending it.
     */
    private fun onAllPetsSelected() {
        // 处理“其它”选择逻辑
        currentSelectedPetId = "0"
        loadFilteredWorkRecords("pet", "0", currentDisplayDate)
        petAdapter?.notifyDataSetChanged()
    }

    // 只有“其它”选项时与其图标居中对齐；否则使用固定左边距
    private fun updatePetListAlignment(showOtherOnly: Boolean) {
        // The margin changes below only apply when the strip sits in a RelativeLayout. With any
        // other parent the method leaves the layout alone.
        val rv = binding.recyclerView2
        val lp = rv.layoutParams
        if (lp !is RelativeLayout.LayoutParams) {
            return
        }
        // Posted so the views have been measured before scrollPetListIntoView reads their widths.
        if (showOtherOnly) {
            val otherView = binding.root.findViewById<ImageView>(ResourceIds2.otherPetImage)
            rv.post { scrollPetListIntoView(otherView) }
            return
        }
        // Written back only when different, because assigning layoutParams requests a new layout
        // pass.
        val margin = dpToPx(50)
        if (lp.marginStart != margin) {
            lp.marginStart = margin
            rv.layoutParams = lp
        }
    }

    /**
     * Shifts the strip's start margin so that its centre lines up with the centre of the "other"
     * icon. It returns early while the strip has not been measured yet, when its width is 0.
     */
    private fun scrollPetListIntoView(otherView: ImageView) {
        val containerWidth = binding.recyclerView2.measuredWidth
        if (containerWidth <= 0) {
            return
        }
        // For example, with an icon at left 40 and width 60 the centre is 70, and with a strip 100
        // wide the margin becomes 70 - 50 = 20. A negative result is clamped to 0.
        val otherCenter =
            otherView.left + otherView.measuredWidth / 2f
        // Truncates toward zero after subtracting, then coerceAtLeast keeps the margin from going
        // negative when the icon sits left of the strip's midpoint.
        val desiredStartMargin = (otherCenter - containerWidth / 2f).toInt().coerceAtLeast(0)
        val lp = binding.recyclerView2.layoutParams as? RelativeLayout.LayoutParams ?: return
        if (lp.marginStart != desiredStartMargin) {
            lp.marginStart = desiredStartMargin
            binding.recyclerView2.layoutParams = lp
        }
    }

    /**
     * 加载今日和本周统计
     */
    private fun loadFeedingStatistics() {
        // Only the device id is checked here. The device id goes in the path and no user id is
        // sent.
        if (deviceId <= 0) return
        val url =
            ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/getFeedingData/${deviceId}"

        DeviceRepository.getJson(
            this,
            url,
            ::handleFeedingStatistics,
            ::handleFeedingStatisticsError
        )
    }

    /**
     * Reads four intake values in grams, shows today's and this week's totals divided by 10 and
     * rounded, and picks trend arrows by comparing today with yesterday and this week with last
     * week.
     */
    private fun handleFeedingStatistics(res: String) {
        try {
            val rootObj = JsonParser.parseString(res).asJsonObject
            // A missing "code" throws, which is caught below and shows the parse-failure toast
            // instead of the load-failure toast.
            if (rootObj["code"].asInt != 200) {
                Toast.makeText(
                    this,
                    StringUtils2.getString(StringRes2.statisticsLoadFailed),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            val dataObj = rootObj.getAsJsonObject("data")
            val todayIntakeGrams = dataObj.safeGetInt("todayFoodIntake")
            val yesterdayIntakeGrams = dataObj.safeGetInt("yesterdayFoodIntake")
            val weekIntakeGrams = dataObj.safeGetInt("currentWeekFoodIntake")
            val lastWeekIntakeGrams = dataObj.safeGetInt("lastWeekFoodIntake")

            // Missing values are shown as 0, but the trend checks below still use the nullable
            // originals.
            val todayIntakeGramsValue = todayIntakeGrams ?: 0
            val weekIntakeGramsValue = weekIntakeGrams ?: 0

            // roundToInt rounds halves upward. For example, 25g gives 2.5, shown as 3, and 24g
            // gives 2.4, shown as 2.
            val todayIntakeScoops = (todayIntakeGramsValue / 10f).roundToInt()
            val weekIntakeScoops = (weekIntakeGramsValue / 10f).roundToInt()

            binding.textView7.text = todayIntakeScoops.toString()
            binding.textView12.text = weekIntakeScoops.toString()

            // thirdImage compares today with yesterday. If either value is missing, the arrow is
            // flat rather than a misleading up or down.
            if (todayIntakeGrams == null || yesterdayIntakeGrams == null) {
                binding.thirdImage.setImageResource(DrawableIds.trendFlat)
            } else if (todayIntakeGrams > yesterdayIntakeGrams) {
                binding.thirdImage.setImageResource(DrawableIds.trendUp)
            } else if (todayIntakeGrams < yesterdayIntakeGrams) {
                binding.thirdImage.setImageResource(DrawableIds.trendDown)
            } else {
                binding.thirdImage.setImageResource(DrawableIds.trendFlat)
            }

            // firstImage compares this week with last week, with the same flat fallback when
            // either value is missing.
            if (weekIntakeGrams == null || lastWeekIntakeGrams == null) {
                binding.firstImage.setImageResource(DrawableIds.trendFlat)
            } else if (weekIntakeGrams > lastWeekIntakeGrams) {
                binding.firstImage.setImageResource(DrawableIds.trendUp)
            } else if (weekIntakeGrams < lastWeekIntakeGrams) {
                binding.firstImage.setImageResource(DrawableIds.trendDown)
            } else {
                binding.firstImage.setImageResource(DrawableIds.trendFlat)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                StringUtils2.getString(StringRes2.statisticsParseFailed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun handleFeedingStatisticsError(message: String?) {
        ToastHelper.show(StringUtils2.formatString(StringRes2.requestFailedWithReason, message))
    }

    /**
     * Null-tolerant integer reader. A null receiver, an absent key, a JSON null, an object or
     * array value, or an unparseable string all give null, and the catch turns any conversion
     * exception into null.
     */
    private fun JsonObject?.safeGetInt(key: String): Int? {
        val element = this?.get(key) ?: return null
        if (element.isJsonNull) return null
        return try {
            val primitive = element.asJsonPrimitive
            when {
                // Numeric JSON values go through Gson's asInt.
                primitive.isNumber -> primitive.asInt
                // Numeric strings are accepted after trimming. For example, " 12.7 " parses to
                // 12.7 and toInt truncates it to 12, while "abc" gives null.
                primitive.isString -> primitive.asString
                    .trim()
                    .toDoubleOrNull()
                    ?.toInt()

                else -> null
            }
        } catch (e: Exception) {
            // Keeps a single malformed field from failing the whole statistics response.
            null
        }
    }

    /**
     * 加载工作记录
     */
    private fun loadFilteredWorkRecords(
        filterType: String,
        petId: String?,
        dateStr: String
    ) {
        // 使之前请求的结果失效
        listRequestVersion += 1
        // Paging state is reset for the new query. isLoading becomes true at once so
        // scroll-triggered loadMore cannot request page 2 of the old query while page 1 of the new
        // one is pending.
        pageNum = 1
        hasMore = true
        isLoading = true
        totalCount = 0
        loadedRecordCount = 0
        // Drops any loading or no-more footer from the old query. The old records stay visible
        // until replaceRecords runs.
        workRecordAdapter.removeLoadingFooter()

        val uid = AccountManager.getUid()
        var url =
            "${ApiConfig.baseUrl()}/ownerApp/sendVideoFeederCommand/videoFeederLogList?userId=$uid&deviceId=$deviceId&date=$dateStr&pageNum=1&pageSize=10"

        // The record type is mapped to the server's recordType: eat becomes 1 and feed becomes 2,
        // while "all" and "pet" send none.
        if (filterType == "eat") {
            url += "&recordType=1"
        } else if (filterType == "feed") {
            url += "&recordType=2"
        }

        // A null pet id sends no petId, which happens when the pet filter has never set one.
        if (filterType == "pet" && petId != null) {
            url += "&petId=${petId}"
        }

        // Captured per request. If another query starts before this one answers, the handlers see
        // a different listRequestVersion and ignore the response.
        val requestVersion = listRequestVersion
        DeviceRepository.getJson(
            this,
            url,
            { res -> handleWorkRecordsResponse(requestVersion, res) },
            { err -> handleWorkRecordsError(requestVersion, err.orEmpty()) }
        )
    }

    /**
     * Handles a first page too short to scroll. No scroll event would fire in that case, so this
     * checks directly after content changes. It is reached only through a post from
     * ensureScrollableContent.
     */
    private fun loadMoreIfAtBottom() {
        if (isFinishing || isDestroyed) {
            return
        }
        if (isLoading || !hasMore) {
            return
        }
        val itemCount = binding.recyclerView.adapter?.itemCount ?: 0
        if (itemCount == 0) {
            return
        }
        // canScrollVertically(1) is false when the list is at its bottom or does not fill the
        // view, so the next page is requested straight away.
        if (!binding.recyclerView.canScrollVertically(1)) {
            loadMore()
        }
    }

    /**
     * Requests the next page for the current filter, pet and day, read from fields rather than
     * parameters. Its response is tied to the current listRequestVersion.
     */
    private fun loadMore() {
        if (isLoading || !hasMore) return

        isLoading = true
        workRecordAdapter.setLoadingFooter(true)
        val requestVersion = listRequestVersion
        // pageNum itself is advanced only in handleMoreRecordsResponse and only when records
        // arrive, so a failed page is asked for again next time.
        val pageNumToLoad = pageNum + 1

        val uid = AccountManager.getUid()
        var url =
            "${ApiConfig.baseUrl()}/ownerApp/sendVideoFeederCommand/videoFeederLogList?userId=$uid&deviceId=$deviceId&date=${currentDisplayDate}&pageNum=$pageNumToLoad&pageSize=$pageSize"

        if (currentFilterType == "eat") {
            url += "&recordType=1"
        } else if (currentFilterType == "feed") {
            url += "&recordType=2"
        }
        val petId = currentSelectedPetId
        if (currentFilterType == "pet" && petId != null) {
            url += "&petId=$petId"
        }

        DeviceRepository.getJson(
            this,
            url,
            { res ->
                handleMoreRecordsResponse(requestVersion, pageNumToLoad, res)
            },
            { err ->
                handleMoreRecordsError(requestVersion, err.orEmpty())
            }
        )
    }

    /**
     * 处理工作记录响应
     */
    private fun handleWorkRecordsResponse(requestVersion: Int, responseData: String) {
        // These checks run before the try, so a stale or late response also skips the finally
        // block and leaves isLoading to the newer request.
        if (requestVersion != listRequestVersion) return
        if (isFinishing || isDestroyed) return
        try {
            binding.refreshLayout.isRefreshing = false

            val rootObj = JsonParser.parseString(responseData).asJsonObject
            if (rootObj["code"].asInt == 200) {
                // A response without "rows" is treated as an empty page, which leads to the empty
                // state through replaceRecords.
                val rowsArray = rootObj.getAsJsonArray("rows") ?: JsonArray()
                // A missing or null "total" counts as 0, so hasMore then depends only on whether a
                // full page arrived.
                totalCount = rootObj.get("total")?.takeIf { !it.isJsonNull }?.asInt ?: 0

                // Parse rows -> entity list
                val vfList = mutableListOf<VideoFeederLogList>()
                // Rows are parsed one at a time, and a row that fails is skipped without
                // discarding the rest of the page.
                rowsArray.forEach { element ->
                    try {
                        val feeder: VideoFeederLogList = Gson()
                            .fromJson(element, VideoFeederLogList::class.java)
                        vfList.add(feeder)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val recordList = vfList.map {
                    it.toWorkRecord(StringRes2.recordTypeGeneral, StringRes2.recordTypeUnknown)
                }
                // Replaces everything shown. An empty result switches the adapter to its single
                // empty-state row.
                workRecordAdapter.replaceRecords(recordList)
                loadedRecordCount = recordList.size
                // For example, 10 rows with total 25 keeps paging on, and 7 rows with total 7
                // turns it off.
                updateHasMore(recordList.size)
            } else {
                // Non-200 codes show the server's msg and clear the list to the empty state.
                Toast.makeText(
                    this,
                    StringUtils2.formatString(
                        StringRes2.loadRecordsError,
                        rootObj.get("msg")?.asString
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                workRecordAdapter.showEmptyState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.recordsParseFailed), Toast.LENGTH_SHORT)
                .show()
            workRecordAdapter.showEmptyState()
        } finally {
            // Always true here, since the version was checked on entry. It clears isLoading and
            // then checks whether the new content already reaches the bottom.
            if (requestVersion == listRequestVersion) {
                isLoading = false
                ensureScrollableContent()
            }
        }
    }

    /**
     * 处理工作记录错误
     */
    private fun handleWorkRecordsError(requestVersion: Int, message: String) {
        // Stale or late failures are ignored just like stale successes. A current failure stops
        // the spinner, allows new requests and shows the empty state.
        if (requestVersion != listRequestVersion) return
        if (isFinishing || isDestroyed) return
        binding.refreshLayout.isRefreshing = false
        isLoading = false
        Toast.makeText(this, StringUtils2.getString(StringRes2.loadRecordsFailed), Toast.LENGTH_SHORT)
            .show()
        workRecordAdapter.showEmptyState()
    }

    /**
     * Maps the server's recordType to a label. 0 uses zeroTypeLabelRes, 1 is eat, 2 is feed and
     * anything else uses otherTypeLabelRes. Null text fields become empty strings and a null logId
     * becomes 0.
     */
    private fun VideoFeederLogList.toWorkRecord(zeroTypeLabelRes: Int, otherTypeLabelRes: Int): WorkRecord {
        val type = when (recordType) {
            0 -> StringUtils2.getString(zeroTypeLabelRes)
            1 -> StringUtils2.getString(StringRes2.recordTypeEat)
            2 -> StringUtils2.getString(StringRes2.recordTypeFeed)
            else -> StringUtils2.getString(otherTypeLabelRes)
        }

        // Takes characters 11 to 18 of a timestamp shaped like "yyyy-MM-dd HH:mm:ss", which is the
        // HH:mm:ss part. A null updateTime gives "--:--:--".
        val time = updateTime?.let { it.substring(11, 19) } ?: "--:--:--"

        // A logId of 0 stops the later delete and correction calls, which reject ids that are not
        // positive.
        return WorkRecord(
            logId ?: 0L,
            time,
            picImgUrl ?: "",
            picVideoUrl ?: "",
            type,
            content ?: "",
            petName ?: ""
        )
    }

    /**
     * 处理更多记录响应
     */
    private fun handleMoreRecordsResponse(
        requestVersion: Int,
        newPageNum: Int,
        responseData: String
    ) {
        // Checked before the try, so a stale load-more response leaves isLoading and the footer to
        // the newer query's flow.
        if (requestVersion != listRequestVersion) return
        if (isFinishing || isDestroyed) return
        try {
            val rootObj = JsonParser.parseString(responseData).asJsonObject
            // A non-200 page stops paging for this query, and the finally block still removes the
            // loading footer.
            if (rootObj["code"].asInt != 200) {
                hasMore = false
                Toast.makeText(
                    this,
                    StringUtils2.formatString(
                        StringRes2.loadMoreError,
                        rootObj.get("msg")?.asString
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            val rowsArray = rootObj.getAsJsonArray("rows") ?: JsonArray()
            // Unlike the first page, a missing total here keeps the value already known.
            totalCount = rootObj.get("total")?.takeIf { !it.isJsonNull }?.asInt ?: totalCount

            // 逐条解析并转换为 UI 模型，单条失败时跳过
            val newRecords = mutableListOf<WorkRecord>()
            rowsArray.forEach { element ->
                try {
                    val feeder = Gson()
                        .fromJson(element, VideoFeederLogList::class.java)
                    newRecords.add(
                        feeder.toWorkRecord(StringRes2.recordTypeGeneral, StringRes2.recordTypeUnknown)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Only a non-empty page advances pageNum. An empty page ends paging and replaces the
            // loading footer with the no-more footer.
            if (newRecords.isNotEmpty()) {
                pageNum = newPageNum
                workRecordAdapter.appendRecords(newRecords)
                loadedRecordCount += newRecords.size
                updateHasMore(newRecords.size)
            } else {
                // showNoMoreFooter turns the loading footer into no-more in place, so the
                // setLoadingFooter(false) in finally finds loadingVisible false and does nothing.
                hasMore = false
                workRecordAdapter.showNoMoreFooter()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.loadMoreParseFailed), Toast.LENGTH_SHORT)
                .show()
        } finally {
            // Runs for every current response, including errors and the early non-200 return, so
            // the loading footer never stays on screen.
            isLoading = false
            workRecordAdapter.setLoadingFooter(false)
            if (requestVersion == listRequestVersion) {
                ensureScrollableContent()
            }
        }
    }

    /**
     * 处理更多记录错误
     */
    private fun handleMoreRecordsError(requestVersion: Int, message: String) {
        // hasMore and pageNum are left unchanged, so the next scroll retries the same page.
        if (requestVersion != listRequestVersion) return
        if (isFinishing || isDestroyed) return
        isLoading = false
        workRecordAdapter.setLoadingFooter(false)
        Toast.makeText(this, StringUtils2.getString(StringRes2.loadMoreFailed), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Posted so the check runs after RecyclerView has laid out the new rows, because
     * canScrollVertically depends on that layout.
     */
    private fun ensureScrollableContent() {
        binding.recyclerView.post {
            loadMoreIfAtBottom()
        }
        // Reapplies the pet strip's alignment after each list load, in case the strip's size has
        // changed.
        updatePetListAlignment(petListForDevice.isEmpty())
    }

    /**
     * Paging continues if the last batch was a full page or fewer records are loaded than the
     * server's total. For example, a batch of 4 with 14 loaded and total 14 stops it.
     */
    private fun updateHasMore(lastBatchSize: Int) {
        hasMore = lastBatchSize >= pageSize || loadedRecordCount < totalCount
    }

    /**
     * Always calls onComplete exactly once: immediately when ids are missing, after the parse
     * attempt on success, or on error. On any failure deviceOwnerId keeps its previous value.
     */
    private fun fetchDeviceOwner(onComplete: () -> Unit = {}) {
        val uid = AccountManager.getUid()
        if (deviceId <= 0 || uid <= 0) {
            onComplete()
            return
        }

        val url =
            ApiConfig.baseUrl() + "/ownerApp/owner-device/selectDeviceById?userId=$uid&deviceId=$deviceId"
        DeviceRepository.getJson(
            this,
            url,
            { res ->
                runCatching {
                    val rootObj = JsonParser.parseString(res).asJsonObject
                    // runCatching swallows malformed JSON, so onComplete still runs below and the
                    // dialog opens without the add-pet entry.
                    if (rootObj.get("code")?.asInt == 200) {
                        deviceOwnerId = rootObj.getAsJsonObject("data")
                            ?.get("userId")
                            ?.takeIf { !it.isJsonNull }
                            ?.asLong
                    }
                }
                // Called outside runCatching so the dialog chain continues whatever the parse did.
                onComplete()
            },
            { onComplete() }
        )
    }

    /**
     * Like fetchPetListForDevice, but it hands the result to a callback and uses an empty list on
     * every failure path so the dialog still opens.
     */
    private fun fetchPetCandidatesForDevice(onResult: (List<PetForDevice>) -> Unit) {
        if (deviceId <= 0 || AccountManager.getUid() <= 0) {
            onResult(emptyList())
            return
        }
        val url = buildPetListUrl(currentDisplayDate)
        DeviceRepository.getJson(
            this,
            url,
            { res ->
                val response = runCatching {
                    Gson().fromJson(res, PetForDeviceResponse::class.java)
                }.getOrNull()
                if (response != null && response.code == 200) {
                    // Also refreshes the shared list and, under the pet filter, the strip, so both
                    // stay consistent with what the dialog shows.
                    petListForDevice = response.data.filter { it.choose }
                    if (currentFilterType == "pet") {
                        updatePetList()
                    }
                    onResult(petListForDevice)
                } else {
                    onResult(emptyList())
                }
            },
            { onResult(emptyList()) }
        )
    }

    /**
     * The owner is fetched first so deviceOwnerId is known when the dialog decides whether to show
     * the add-pet entry. The pet candidates are fetched after it.
     */
    private fun showPetNameCorrectionDialog(record: WorkRecord) {
        fetchDeviceOwner {
            fetchPetCandidatesForDevice { candidates ->
                showPetNameCorrectionDialogWith(record, candidates)
            }
        }
    }

    private fun showPetNameCorrectionDialogWith(
        record: WorkRecord,
        petList: List<PetForDevice>,
    ) {
        // Both lookups are asynchronous, so the activity may have closed by the time they finish.
        if (isFinishing || isDestroyed) {
            return
        }
        val dialog = Dialog(this)
        dialog.setContentView(AppResourceIds.petNameCorrectionDialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val petContainer = dialog.findViewById<LinearLayout>(ResourceIds2.petListContainer)
        val cancelButton = dialog.findViewById<TextView>(ResourceIds2.cancelButton)
        val confirmButton = dialog.findViewById<TextView>(ResourceIds2.confirmButton)

        // Preselects the first candidate. With no candidates it is null and confirming only shows
        // a hint.
        var selectedPet: PetForDevice? = petList.firstOrNull()
        // True when the "other" row is chosen. Confirming then deletes the record's pet log
        // instead of renaming.
        var selectAll = false
        petContainer.gravity = Gravity.START

        // Rebuilds every row on each selection so check marks come from selectedPet and selectAll
        // alone. Rows are the candidates, the optional add-pet entry, then "other" last.
        fun bindPetList() {
            petContainer.removeAllViews()
            petList.forEach { pet ->
                val item = LayoutInflater.from(this)
                    .inflate(AppResourceIds.petCandidateItem, petContainer, false)
                val avatar = item.findViewById<ImageView>(ResourceIds2.petAvatar)
                val name = item.findViewById<TextView>(ResourceIds2.itemPetName)
                val checkBox = item.findViewById<CheckBox>(ResourceIds2.checkBox)

                name.text = pet.petName
                // Only one check mark can be on: a candidate's is on when it is the selected pet
                // and "other" is not chosen.
                checkBox.isChecked = !selectAll && selectedPet?.id == pet.id

                Glide.with(item.context)
                    .load(pet.petAvatar)
                    .placeholder(DrawableIds.petAvatarPlaceholder)
                    .error(DrawableIds.petAvatarPlaceholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatar)

                // Clicking a row or its checkbox selects that pet and redraws.
                val selectListener = View.OnClickListener {
                    selectAll = false
                    selectedPet = pet
                    bindPetList()
                }
                item.setOnClickListener(selectListener)
                checkBox.setOnClickListener(selectListener)
                petContainer.addPetListItem(item)
            }

            // Only the device owner sees the add-pet entry. It closes the dialog and opens the
            // device's pet list with deviceId.
            val ownerId = deviceOwnerId
            if (ownerId != null && ownerId == AccountManager.getUid()) {
                val addItem =
                    LayoutInflater.from(this).inflate(AppResourceIds.addPetItem, petContainer, false)
                addItem.setOnClickListener {
                    dialog.dismiss()
                    val intent = Intent(this, DevicePetListActivity::class.java)
                    intent.putExtra("deviceId", deviceId)
                    startActivity(intent)
                }
                petContainer.addPetListItem(addItem)
            }

            // The "other" row is always present, even with an empty candidate list, so a record
            // can still be cleared.
            val otherItem = LayoutInflater.from(this)
                .inflate(AppResourceIds.otherPetItem, petContainer, false)
            val otherCheckBox = otherItem.findViewById<CheckBox>(ResourceIds2.checkBox)
            otherCheckBox.isChecked = selectAll
            val otherListener = View.OnClickListener {
                selectAll = true
                selectedPet = null
                bindPetList()
            }
            otherItem.setOnClickListener(otherListener)
            otherCheckBox.setOnClickListener(otherListener)
            petContainer.addPetListItem(otherItem)
        }

        // The list is drawn once before the dialog is shown, and after that it is redrawn only on
        // clicks.
        bindPetList()
        cancelButton.setOnClickListener { dialog.dismiss() }
        // "other" deletes the pet log, a selected pet submits a correction, and otherwise a hint
        // is shown.
        confirmButton.setOnClickListener {
            if (selectAll) {
                submitDeletePetLog(record, dialog, confirmButton)
                return@setOnClickListener
            }
            val currentSelection = selectedPet
            if (currentSelection == null) {
                Toast.makeText(
                    this,
                    StringUtils2.getString(StringRes2.selectPetHint),
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }
            submitPetNameCorrection(record, currentSelection, dialog, confirmButton)
        }

        dialog.show()
        // Set after show so the width applies to the shown window. For example, a 1080px wide
        // screen gives (1080 * 0.82).toInt(), which is 885px.
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.82f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Forces full width on each row and keeps the inflated layout params when present.
     * LinearLayout params with wrap-content height are the fallback.
     */
    private fun LinearLayout.addPetListItem(itemView: View) {
        val lp = itemView.layoutParams ?: LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The width is set even on inflated params, so rows span the container whatever their
        // layout declares.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        itemView.layoutParams = lp
        addView(itemView)
    }

    /**
     * Deletes the record's pet link on the server, then removes the row locally without reloading
     * the list.
     */
    private fun submitDeletePetLog(
        record: WorkRecord,
        dialog: Dialog,
        confirmButton: TextView,
    ) {
        // Records parsed without a logId carry 0 and are rejected here before any request.
        if (record.logId <= 0) {
            Toast.makeText(
                this,
                StringUtils2.getString(StringRes2.invalidRecord),
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        // The button stays disabled until either callback runs, preventing duplicate submissions.
        confirmButton.isEnabled = false
        confirmButton.alpha = 0.6f
        val url = ApiConfig.baseUrl() +
                "/ownerApp/sendVideoFeederCommand/delPetLog?logId=${record.logId}"
        DeviceRepository.postEmpty(
            this,
            url,
            { res ->
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f
                // A blank body is parsed as "{}". A non-blank body that is not JSON gives null, so
                // the server's msg is empty and the generic failure text is used.
                val result = runCatching { JSONObject(res.ifBlank { "{}" }) }.getOrNull()
                // 空响应也视为成功
                val success = res.isBlank() || res == "{}" || result?.optInt("code", -1) == 200
                val msg = result?.optString("msg").orEmpty()
                if (success) {
                    dialog.dismiss()
                    Toast.makeText(
                        this,
                        StringUtils2.getString(StringRes2.deleteSuccess),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // If this removes the last row, the adapter switches to the empty state.
                    workRecordAdapter.removeRecordById(record.logId)
                } else {
                    Toast.makeText(
                        this,
                        msg.ifBlank { StringUtils2.getString(StringRes2.deleteFailed) },
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            {
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f
                Toast.makeText(
                    this,
                    StringUtils2.getString(StringRes2.requestFailed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }

    /**
     * Sends logId, petName and petId as a JSON body. On code 200 it updates only that row's pet
     * name in place.
     */
    private fun submitPetNameCorrection(
        record: WorkRecord,
        selectedPet: PetForDevice,
        dialog: Dialog,
        confirmButton: TextView,
    ) {
        if (record.logId <= 0) {
            Toast.makeText(
                this,
                StringUtils2.getString(StringRes2.invalidRecord),
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        confirmButton.isEnabled = false
        confirmButton.alpha = 0.6f
        // put with a Long id stores a JSON number, which is how the server receives logId and
        // petId.
        val body = JSONObject().apply {
            put("logId", record.logId)
            put("petName", selectedPet.petName)
            put("petId", selectedPet.id)
        }
        val url = ApiConfig.baseUrl() +
                "/ownerApp/sendVideoFeederCommand/petNameCorrection"
        DeviceRepository.postJson(
            this,
            url,
            body.toString(),
            { res ->
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f
                // Unlike the delete call, a blank body here becomes "{}" with code -1 and counts
                // as a failure.
                val result = runCatching { JSONObject(res.ifBlank { "{}" }) }.getOrNull()
                val code = result?.optInt("code", -1) ?: -1
                val msg = result?.optString("msg").orEmpty()
                // Only an explicit 200 counts as success. Any other code shows the server's msg,
                // or the default failure text when msg is blank.
                if (code == 200) {
                    dialog.dismiss()
                    Toast.makeText(
                        this,
                        StringUtils2.getString(StringRes2.correctionSuccess),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // The row keeps its other fields. Its hint disappears when the new name is a
                    // real one.
                    workRecordAdapter.updatePetName(record.logId, selectedPet.petName)
                } else {
                    Toast.makeText(
                        this,
                        msg.ifBlank { StringUtils2.getString(StringRes2.correctionFailed) },
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            {
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f
                Toast.makeText(
                    this,
                    StringUtils2.getString(StringRes2.requestFailed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }

    /**
     * A month-grid date picker that opens on the month of the displayed day. The back arrow has no
     * limit, but the forward arrow stops at the current month.
     */
    private fun showCalendarDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(AppResourceIds.calendarDialog)
        // Outside touches do not close it. Only cancel or picking a day does.
        dialog.setCanceledOnTouchOutside(false)

        // 初始化视图
        val tvCurrentMonth = dialog.findViewById<TextView>(ResourceIds2.calendarMonthTitle)

        val backArrow = dialog.findViewById<ImageView>(ResourceIds2.calendarPrevButton)
        val forwardArrow = dialog.findViewById<ImageView>(ResourceIds2.calendarNextButton)

        val calendarView = dialog.findViewById<RecyclerView>(ResourceIds2.calendarRecyclerView)
        val tvCancel = dialog.findViewById<TextView>(ResourceIds2.cancelButton)

        // 基准：当前年月，不能翻到之后的月份
        val now = java.util.Calendar.getInstance()
        // Calendar.MONTH is zero-based, and canGoNext compares against these raw values.
        val baseYear = now.get(java.util.Calendar.YEAR)
        val baseMonth = now.get(java.util.Calendar.MONTH)

        // 当前展示的月份（从当前选择的日期初始化）
        val radix = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // If the stored day cannot be parsed, the picker falls back to the current date.
        val currentDate = try {
            radix.parse(currentDisplayDate) ?: java.util.Date()
        } catch (e: Exception) {
            java.util.Date()
        }
        // Set to the first of the month so adding or subtracting months never overflows a short
        // month.
        val cal = java.util.Calendar.getInstance().apply {
            time = currentDate
            set(java.util.Calendar.DAY_OF_MONTH, 1)
        }

        // 初始化日历适配器（喂食天数数据为空 Map）
        val calendarAdapter = CalendarAdapter(
            currentDate,
            { d -> onCalendarDateSelected(dialog, d as java.util.Date) },
            emptyMap()
        )
        // Seven columns, one per weekday.
        calendarView.layoutManager = GridLayoutManager(this, 7)
        calendarView.adapter = calendarAdapter
        calendarView.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        // 上一月/下一月
        var displayMonth = cal.clone() as java.util.Calendar

        // Forward is allowed only while the shown month is before the current one. For example, if
        // now is month 5 of year Y, month 4 of Y can advance and month 5 cannot.
        fun canGoNext(month: java.util.Calendar): Boolean {
            val y = month.get(java.util.Calendar.YEAR)
            val m = month.get(java.util.Calendar.MONTH)
            return y < baseYear || (y == baseYear && m < baseMonth)
        }

        // Each call stores the new month and relabels the header. It also rebuilds the forward
        // arrow's listener, which clones displayMonth when clicked, so it always advances from the
        // month then on screen.
        fun updateCalendarDisplay(newMonth: java.util.Calendar) {
            displayMonth = newMonth
            calendarAdapter.setCurrentMonth(newMonth)
            val year = newMonth.get(java.util.Calendar.YEAR)
            // Adds 1 to show a human month number from the zero-based field.
            val month = newMonth.get(java.util.Calendar.MONTH) + 1
            tvCurrentMonth.text =
                StringUtils2.formatString(StringRes2.yearMonthFormat, year, month)
            // 喂食数据传空
            calendarAdapter.setFeedData(emptyMap())
            if (canGoNext(newMonth)) {
                forwardArrow.setImageResource(DrawableIds.nextMonthEnabled)
                forwardArrow.isEnabled = true
                forwardArrow.isClickable = true
                // The listener is replaced on every update, so repeated months never stack
                // listeners.
                forwardArrow.setOnClickListener {
                    val nextMonth = displayMonth.clone() as java.util.Calendar
                    nextMonth.add(java.util.Calendar.MONTH, 1)
                    updateCalendarDisplay(nextMonth)
                }
            } else {
                forwardArrow.setImageResource(DrawableIds.nextMonthDisabled)
                forwardArrow.isEnabled = false
                forwardArrow.isClickable = false
                forwardArrow.setOnClickListener(null)
            }
        }

        // The first call configures the header and the forward arrow for the starting month.
        updateCalendarDisplay(displayMonth)

        // Clones before adding, so the previous month object is never changed in place.
        backArrow.setOnClickListener {
            val prevMonth = displayMonth.clone() as java.util.Calendar
            prevMonth.add(java.util.Calendar.MONTH, -1)
            updateCalendarDisplay(prevMonth)
        }

        tvCancel.setOnClickListener { dialog.dismiss() }

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    /**
     * Sets currentDisplayDate first, because updateSelectedDateLabel parses it. It also makes the
     * picked day the base for the bottom labels, then reloads the pet strip and list and closes
     * the dialog.
     */
    private fun onCalendarDateSelected(dialog: Dialog, selected: java.util.Date) {
        // 选中日期：更新当前展示与记录列表查询
        currentDisplayDate =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selected)
        // From now on selectDateFromTop counts back from this day.
        calendarBaseDate = currentDisplayDate
        // Rebinds the bottom labels to selectDateFromTop, so the labels stop tracking today.
        updateSelectedDateLabel()
        refreshPetListIfNeeded()
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
        dialog.dismiss()
    }

    /**
     * 工作记录数据类
     */
    data class WorkRecord(
        val logId: Long = 0L,
        val time: String,
        val thumbnailUrl: String,
        val videoUrl: String,
        val type: String,
        val content: String,
        val petName: String,
    )

    /**
     * 工作记录适配器
     */
    inner class WorkRecordAdapter(private val records: MutableList<WorkRecord>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Positions 0 to records.size - 1 are records, then at most one footer (loading or
         * no-more) at index records.size. When the empty state is on, a single row replaces
         * everything.
         */
        private val workRecordViewType = 0
        private val loadingViewType = 1
        private val noMoreViewType = 2
        private val emptyViewType = 3
        /**
         * Every method that turns on loadingVisible or noMoreVisible turns the other one off, so
         * the two are never on together. emptyVisible takes priority in getItemCount and
         * getItemViewType.
         */
        private var loadingVisible = false
        private var noMoreVisible = false
        private var emptyVisible = false

        private fun getRecordCount(): Int {
            return records.size
        }

        /**
         * Any footer is removed at the old end before the new rows are inserted there. For
         * example, 10 records with a loading footer remove position 10, then insert positions 10
         * to 19.
         */
        fun appendRecords(newRecords: List<WorkRecord>) {
            emptyVisible = false
            val start = records.size
            // Clears the footer flags before notifying, so the removal notification matches the
            // new count.
            if (loadingVisible || noMoreVisible) {
                loadingVisible = false
                noMoreVisible = false
                notifyItemRemoved(start)
            } else {
                noMoreVisible = false
            }
            records.addAll(newRecords)
            notifyItemRangeInserted(start, newRecords.size)
        }

        /**
         * Removes the first row with this logId. When no rows are left, any footer at index 0 is
         * removed and the empty-state row is inserted there.
         */
        fun removeRecordById(logId: Long) {
            val index = records.indexOfFirst { it.logId == logId }
            if (index < 0) return
            records.removeAt(index)
            notifyItemRemoved(index)
            // Footer removal and empty-row insertion are notified separately so the item counts
            // RecyclerView sees stay consistent.
            if (records.isEmpty()) {
                val hadFooter = loadingVisible || noMoreVisible
                loadingVisible = false
                noMoreVisible = false
                if (hadFooter) {
                    notifyItemRemoved(records.size)
                }
                emptyVisible = true
                notifyItemInserted(0)
            }
        }

        /**
         * Removes whichever footer is showing, at index records.size, and notifies only if one was
         * there.
         */
        fun removeLoadingFooter() {
            val hadFooter = loadingVisible || noMoreVisible
            loadingVisible = false
            noMoreVisible = false
            if (hadFooter) {
                notifyItemRemoved(getRecordCount())
            }
        }

        /**
         * For example, 10 records with a footer gives 11, and the empty state gives 1 whatever
         * records holds.
         */
        override fun getItemCount(): Int {
            if (emptyVisible) {
                return 1
            }
            return records.size + if (loadingVisible || noMoreVisible) 1 else 0
        }

        /**
         * A footer type is returned only at index records.size, and loading is checked before
         * no-more.
         */
        override fun getItemViewType(position: Int): Int {
            if (emptyVisible) return emptyViewType
            if (position == records.size && loadingVisible) return loadingViewType
            if (position == records.size && noMoreVisible) return noMoreViewType
            return workRecordViewType
        }

        /**
         * Uses the same round-to-nearest conversion as dpToPx. A view with no layout params gets
         * new ones with wrap-content width.
         */
        fun View.setViewHeightDp(dp: Int) {
            val px = (dp * resources.displayMetrics.density + 0.5f).toInt()
            val lp = layoutParams
            if (lp != null) {
                lp.height = px
                layoutParams = lp
            } else {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    px
                )
            }
        }

        /**
         * Ignored while the empty state shows. Switching from no-more to loading reuses the same
         * footer slot as a change rather than an insert.
         */
        fun setLoadingFooter(loading: Boolean) {
            if (emptyVisible) {
                return
            }
            val position = getRecordCount()
            if (loading && !loadingVisible) {
                val hadNoMore = noMoreVisible
                loadingVisible = true
                noMoreVisible = false
                // The slot already exists when the no-more footer was showing, so only its view
                // type changes.
                if (hadNoMore) {
                    notifyItemChanged(position)
                } else {
                    notifyItemInserted(position)
                }
            } else if (!loading && loadingVisible) {
                loadingVisible = false
                notifyItemRemoved(position)
            }
        }

        /**
         * Clears the records, so later appends start from an empty list.
         */
        fun showEmptyState() {
            records.clear()
            emptyVisible = true
            loadingVisible = false
            noMoreVisible = false
            notifyDataSetChanged()
        }

        /**
         * Ignored under the empty state or when already shown. It replaces a loading footer in
         * place, or otherwise adds one.
         */
        fun showNoMoreFooter() {
            if (emptyVisible) {
                return
            }
            if (noMoreVisible) {
                return
            }
            val position = getRecordCount()
            val hadLoading = loadingVisible
            loadingVisible = false
            noMoreVisible = true
            if (hadLoading) {
                notifyItemChanged(position)
            } else {
                notifyItemInserted(position)
            }
        }

        /**
         * Inflates one layout per view type. The footers and the empty state have no data to bind.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                workRecordViewType -> {
                    val inflate = layoutInflater.inflate(
                        AppResourceIds.workRecordItem,
                        parent,
                        false
                    )
                    WorkRecordHolder(inflate)
                }

                loadingViewType -> {
                    val inflate = layoutInflater.inflate(
                        AppResourceIds.loadingFooter,
                        parent,
                        false
                    )
                    LoadingHolder(inflate)
                }

                noMoreViewType -> {
                    val inflate = layoutInflater.inflate(
                        AppResourceIds.noMoreFooter,
                        parent,
                        false
                    )
                    NoMoreHolder(inflate)
                }

                emptyViewType -> {
                    val inflate = layoutInflater.inflate(
                        AppResourceIds.emptyState,
                        parent,
                        false
                    )
                    EmptyHolder(inflate)
                }

                else -> Logger2.error("Unknown view type")
            }
        }

        /**
         * Only record rows are bound. isLastItem compares with itemCount, so when a footer is
         * present no record counts as last.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is WorkRecordHolder) {
                // With 5 records and no footer, only position 4 is last. With a footer, itemCount
                // is 6 and no record matches.
                val isLastItem = position == itemCount - 1
                holder.bind(records[position], isLastItem)
            }
        }

        inner class WorkRecordHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * Views are looked up once per holder and reused on every bind.
             */
            val time: TextView = itemView.findViewById(ResourceIds2.recordTime)
            val content: TextView = itemView.findViewById(ResourceIds2.recordContent)
            val petHint: TextView = itemView.findViewById(ResourceIds2.unknownPetHint)
            val thumbnail: ImageView = itemView.findViewById(ResourceIds2.recordThumbnail)
            val playIcon: ImageView = itemView.findViewById(ResourceIds2.playButton)
            val mediaIcon: ImageView = itemView.findViewById(ResourceIds2.mediaIcon)
            val mediaContainer: RelativeLayout = itemView.findViewById(ResourceIds2.mediaContainer)
            val rowLayout: LinearLayout = itemView.findViewById(ResourceIds2.petRow)
            val petName: TextView = itemView.findViewById(ResourceIds2.recordPetName)
            /**
             * Captured when the holder is created, so bind can restore the layout's text colour on
             * recycled rows.
             */
            val defaultContentColor: Int = content.currentTextColor

            /**
             * Fills one row from a record and sets up its click targets. Every property it changes
             * is reset on each call, because holders are reused.
             */
            fun bind(record: WorkRecord, isLastItem: Boolean) {
                // Shows the first five characters, so "08:30:15" becomes "08:30" and the
                // placeholder becomes "--:--". Shorter strings are shown whole.
                this.time.text =
                    if (record.time.length >= 5) record.time.substring(0, 5) else record.time
                this.content.text = record.content
                this.petName.text = record.petName

                // The hint and its text are set on every bind, so a recycled row never keeps a
                // previous record's hint.
                val showUnknownHint = shouldShowUnknownPetHint(record)
                content.setTextColor(defaultContentColor)
                petHint.visibility = if (showUnknownHint) View.VISIBLE else View.GONE
                petHint.text = if (showUnknownHint) getUnknownPetHint(record) else ""
                // The hint is always clickable, which lets a user name an unknown pet even when
                // the name is blank.
                petHint.setOnClickListener { showPetNameCorrectionDialog(record) }
                // The pet row opens the dialog only when a pet name exists, so blank-named records
                // rely on the hint instead.
                rowLayout.setOnClickListener {
                    if (record.petName.isEmpty()) return@setOnClickListener
                    showPetNameCorrectionDialog(record)
                }

                val url = record.thumbnailUrl
                // 图片
                if (!url.isNullOrEmpty()) {
                    // With a thumbnail, the media block is shown and the image loads with 16px
                    // rounded corners and placeholders.
                    mediaIcon.visibility = View.VISIBLE
                    mediaContainer.visibility = View.VISIBLE
                    Glide.with(itemView.context)
                        .load(url)
                        .placeholder(DrawableIds.thumbnailPlaceholder)
                        .error(DrawableIds.thumbnailPlaceholder)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(16)))
                        .into(thumbnail)
                } else {
                    // Without a thumbnail, the icon is set to 20dp and hidden only on the last
                    // row, and the media block is hidden.
                    mediaIcon.setViewHeightDp(20)
                    mediaIcon.visibility = if (isLastItem) View.GONE else View.VISIBLE
                    mediaContainer.visibility = View.GONE
                }
                // 点击打开播放窗口
                playIcon.setOnClickListener {
                    openVideo(record)
                }
            }

            /**
             * Opens the player by its class name and passes the video URL, time, content and pet
             * name as extras.
             */
            private fun openVideo(record: WorkRecord) {
                val intent = Intent().setClassName(itemView.context, "com.daltanor.feature.device.view.activity.Mp4PlayActivity")
                intent.putExtra("videoUrl", record.videoUrl)
                intent.putExtra("time", record.time)
                intent.putExtra("content", record.content)
                intent.putExtra("petName", record.petName)
                itemView.context.startActivity(intent)
            }
        }

        /**
         * The footer and empty-state holders carry no data, so they need no binding.
         */
        inner class LoadingHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

        inner class NoMoreHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

        inner class EmptyHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

        /**
         * Replaces the row through copy so only petName changes, and notifies just that position.
         * An unknown logId is ignored.
         */
        fun updatePetName(logId: Long, petName: String) {
            val index = records.indexOfFirst { it.logId == logId }
            if (index != -1) {
                val old = records[index]
                records[index] = old.copy(petName = petName)
                notifyItemChanged(index)
            }
        }

        /**
         * The new list replaces the old contents entirely, and any footer is dropped with them.
         */
        fun replaceRecords(newRecords: List<WorkRecord>) {
            records.clear()
            records.addAll(newRecords)
            // 当新数据为空时显示空状态占位
            emptyVisible = newRecords.isEmpty()
            // New first pages start without a footer. The loading footer appears only once
            // loadMore runs.
            loadingVisible = false
            noMoreVisible = false
            notifyDataSetChanged()
        }
    }

}
