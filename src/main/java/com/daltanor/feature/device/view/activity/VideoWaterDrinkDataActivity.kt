/*
 * Shows one device's water-drinking figures and a paged list of per-day video log records, which
 * can be filtered by record type, by pet and by date. onCreate builds the list adapter and loads
 * the first page, then loads the today and week totals, fills the six date labels and fetches the
 * pets linked to the device. Any change of filter, pet or date goes through
 * loadFilteredWorkRecords, which resets paging and bumps listRequestVersion so that late replies
 * to older requests are dropped. Scrolling near the end, or a first page too short to scroll,
 * calls loadMore to append further pages. Tapping a record's pet hint or name opens a dialog that
 * fetches the owner and the pet list, then either reassigns the record's pet or deletes its pet
 * log, and patches the adapter row in place.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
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
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityVideoWaterDrinkDataBinding
import com.daltanor.feature.device.event.VideoFeederLogList
import com.daltanor.feature.device.repository.entity.PetForDevice
import com.daltanor.feature.device.repository.entity.PetForDeviceResponse
import com.daltanor.feature.device.view.adapter.CalendarAdapter
import com.daltanor.feature.device.view.adapter.PetAvatarAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.DeviceRepository
import unnamed.DrawableIds
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

/**
 * Keeps all list, paging and date state in fields that the network callbacks read and write, so
 * every callback for the list checks listRequestVersion before it touches that state.
 */
class VideoWaterDrinkDataActivity : BaseCompatActivity() {

    private lateinit var binding: ActivityVideoWaterDrinkDataBinding
    /**
     * Raised by each first-page load. Callbacks compare the value they captured with this field
     * and return early when a newer load has started.
     */
    private var listRequestVersion: Int = 0

    /**
     * Highlights the chosen filter button; handleFilterClick first resets all five buttons with
     * resetFilterButtonState, so only one stays highlighted.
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
     * Index i of this list is the i-th date label; selectDate and selectDateFromTop use the index
     * as a count of days back from their base date.
     */
    private fun dateLabels(): List<TextView> = listOf(
        binding.dateLabel0,
        binding.dateLabel1,
        binding.dateLabel2,
        binding.dateLabel3,
        binding.dateLabel4,
        binding.dateLabel5
    )

    /**
     * One display row of the list, built by toWorkRecord from a server log. logId is 0 when the
     * server gave none, and the submit methods refuse such rows.
     */
    data class WorkRecord(
        val logId: Long = 0L,
        val time: String,
        val thumbnailUrl: String,
        val videoUrl: String,
        val type: String,
        val content: String,
        val petName: String
    )

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5 = 138 px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * A blank body parses as an empty object, and any parse failure becomes null, so callers test
     * fields with optInt and optString defaults instead of catching.
     */
    private fun parseJsonOrNull(body: String): JSONObject? {
        val jsonBody = if (body.isBlank()) "{}" else body
        return runCatching { JSONObject(jsonBody) }.getOrNull()
    }

    /**
     * Maps the server's numeric recordType to a label; null and any code other than 1, 2 or 3 fall
     * into the last label.
     */
    private fun recordTypeLabel(recordType: Int?): String {
        return when (recordType) {
            1 -> StringUtils2.getString(StringRes2.recordTypeEat)
            2 -> StringUtils2.getString(StringRes2.recordTypeFeed)
            3 -> StringUtils2.getString(StringRes2.recordTypeQuality)
            else -> StringUtils2.getString(StringRes2.recordTypeOther)
        }
    }

    /**
     * Gives the query fragment for the three type filters. "all" and "pet" return null, so no
     * recordType parameter is sent and the server's default applies.
     */
    private fun recordTypeQuery(filterType: String): String? {
        return when (filterType) {
            "eat" -> "&recordType=1"
            "feed" -> "&recordType=2"
            "quality" -> "&recordType=3"
            else -> null
        }
    }

    /**
     * Turns a server log into a row, putting empty strings in place of missing URLs, content and
     * name, so later checks only need isBlank or isEmpty.
     */
    private fun toWorkRecord(log: VideoFeederLogList): WorkRecord {
        val type = recordTypeLabel(log.recordType)
        // Reads index 11 through 18 of updateTime. For a value shaped yyyy-MM-dd HH:mm:ss that is
        // the HH:mm:ss part; bind later shortens it to HH:mm.
        val time = log.updateTime?.substring(11, 19) ?: "--:--:--"
        return WorkRecord(
            logId = log.logId ?: 0L,
            time = time,
            thumbnailUrl = log.picImgUrl ?: "",
            videoUrl = log.picVideoUrl ?: "",
            type = type,
            content = log.content ?: "",
            petName = log.petName ?: ""
        )
    }

    /**
     * Picks one of the hint strings from the record's own fields, so the same record gets the same
     * hint on every rebind while different records spread across the hints.
     */
    private fun getUnknownPetHint(record: WorkRecord): String {
        val stableKey = listOf(
            record.logId,
            record.time,
            record.content,
            record.thumbnailUrl,
            record.videoUrl
        ).joinToString(separator = "_")
        // floorMod keeps the index in range even for a negative hash: a hash of -7 with 2 hints
        // gives 1, where % would give -1.
        val index = Math.floorMod(stableKey.hashCode(), UNKNOWN_PET_HINTS.size)
        return UNKNOWN_PET_HINTS[index]
    }

    private fun hasMediaContent(record: WorkRecord): Boolean {
        return !record.thumbnailUrl.isBlank() || !record.videoUrl.isBlank()
    }

    /**
     * Names made only of spaces count as unknown, the same as empty names.
     */
    private fun isUnknownPetName(petName: String): Boolean {
        val normalizedName = petName.trim()
        // A trimmed name that equals the built-in literal compared here is treated as unknown,
        // just like an empty one.
        return normalizedName.isEmpty() || normalizedName == "宠物"
    }

    /**
     * The hint only appears on rows that have a picture or video, since a row with neither has
     * nothing to identify a pet from.
     */
    private fun shouldShowUnknownPetHint(record: WorkRecord): Boolean {
        return isUnknownPetName(record.petName) && hasMediaContent(record)
    }

    /**
     * Read from the launching intent in onCreate; 0 means none was passed, and the owner, pet and
     * statistics fetches then skip their requests.
     */
    private var deviceId: Long = 0
    private var deviceOwnerId: Long? = null // 设备主人的userId，用于判断当前用户是否为设备主人
    /**
     * loadMore reads this field again for each later page, so later pages keep the filter chosen
     * for the first page.
     */
    private var currentFilterType: String = "all" // "all", "pet", "eat", "feed", "quality"
    /**
     * Formatted with Locale.US so the digits stay ASCII when the value goes into the date query
     * parameter and is parsed again later.
     */
    private var currentDisplayDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time) // 当前显示的日期
    /**
     * Holds the date that selectDateFromTop counts back from. It only changes when a calendar pick
     * goes through updateSelectedDateLabel.
     */
    private var anchorDisplayDate: String = currentDisplayDate // 日历所选的锚点日期
    /**
     * pageNum is the last page shown. It moves forward only when a later page comes back with at
     * least one row, so a failed page is asked for again on the next try.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    private var isLoading: Boolean = false
    /**
     * Cleared when a later page comes back empty or with an error code, and recomputed by
     * updateHasMore after each page that has rows.
     */
    private var hasMore: Boolean = true
    /**
     * Server-side total from the "total" field; updateHasMore compares it with loadedRecordCount.
     */
    private var totalCount: Int = 0 // 总记录数
    private var loadedRecordCount: Int = 0 // 已加载的记录数
    private var currentSelectedPetId: String? = null // 当前选中的宠物ID
    var petListForDevice: List<PetForDevice> = emptyList() // 设备关联的宠物列表
    /**
     * Created once by updatePetList and kept; later pet lists go through its updatePets.
     */
    private var petAdapter: PetAvatarAdapter? = null

    // 工作记录适配器
    private lateinit var workRecordAdapter: WorkRecordAdapter

    /**
     * Holds the rows together with at most one extra item. That item is a loading or no-more
     * footer placed after the last row, or an empty-state item that replaces the whole list. The
     * flags below pick which one, and each method sends matching insert, remove or change notices
     * so RecyclerView animates without a full reload.
     */
    inner class WorkRecordAdapter(
        private val records: MutableList<WorkRecord>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        private val recordViewType = 0
        private val loadingViewType = 1
        private val noMoreViewType = 2
        private val emptyViewType = 3

        /**
         * At most one of these three flags is set after any method returns; each method clears the
         * others before it sets its own.
         */
        private var loadingFooter = false
        private var noMoreFooter = false
        private var emptyState = false
        /**
         * Also the adapter position of the footer when one is shown, since the footer sits right
         * after the last row.
         */
        private val recordCount get() = records.size

        /**
         * Adds a later page at the end. Any footer at position oldCount is removed first, so the
         * new rows insert at oldCount and do not land after the footer.
         */
        fun appendRecords(newRecords: List<WorkRecord>) {
            emptyState = false
            val oldCount = records.size
            // With 10 rows and a loading footer, the footer at position 10 is removed and new rows
            // are inserted from position 10.
            if (loadingFooter || noMoreFooter) {
                loadingFooter = false
                noMoreFooter = false
                notifyItemRemoved(oldCount)
            } else {
                noMoreFooter = false
            }
            records.addAll(newRecords)
            notifyItemRangeInserted(oldCount, newRecords.size)
        }

        /**
         * Drops one row after its pet log was deleted. When this empties the list, the footer is
         * removed too and the single empty-state item is inserted at 0.
         */
        fun removeRecord(logId: Long) {
            val index = records.indexOfFirst { it.logId == logId }
            if (index < 0) return

            records.removeAt(index)
            notifyItemRemoved(index)
            if (records.isEmpty()) {
                val hadFooter = loadingFooter || noMoreFooter
                loadingFooter = false
                noMoreFooter = false
                if (hadFooter) {
                    // records.size is now 0, which is where the footer sat once the last row was
                    // removed.
                    notifyItemRemoved(records.size)
                }
                emptyState = true
                notifyItemInserted(0)
            }
        }

        /**
         * Called at the start of each first-page load so an old footer does not remain while the
         * new page is requested.
         */
        fun clearFooter() {
            val hadFooter = loadingFooter || noMoreFooter
            loadingFooter = false
            noMoreFooter = false
            if (hadFooter) {
                notifyItemRemoved(recordCount)
            }
        }

        /**
         * Example: 10 rows with a footer give 11, and an empty state gives 1 no matter how many
         * rows the list still holds.
         */
        override fun getItemCount(): Int {
            if (emptyState) return 1
            return if (!loadingFooter && !noMoreFooter) records.size else records.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            if (emptyState) return emptyViewType
            return when {
                // Only the slot right after the last row can be a footer; every other position is
                // a record row.
                position == records.size && loadingFooter -> loadingViewType
                position == records.size && noMoreFooter -> noMoreViewType
                else -> recordViewType
            }
        }

        /**
         * Each view type gets its own layout; the three non-record holders only hold their
         * inflated views.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                recordViewType -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(AppResourceIds.itemWorkRecord, parent, false)
                    WorkRecordHolder(view)
                }
                loadingViewType -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(AppResourceIds.itemLoadingFooter, parent, false)
                    LoadingHolder(view)
                }
                noMoreViewType -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(AppResourceIds.itemNoMoreFooter, parent, false)
                    NoMoreHolder(view)
                }
                emptyViewType -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(AppResourceIds.itemEmptyRecords, parent, false)
                    EmptyHolder(view)
                }
                else -> throw IllegalArgumentException("Unknown view type")
            }
        }

        /**
         * Sets a fixed height in dp, rounded like dpToPx. If the view has no layout params yet,
         * new ones are made with wrap-content width.
         */
        fun setViewHeightDp(view: View, heightDp: Int) {
            val density = view.resources.displayMetrics.density
            val heightPx = (heightDp * density + 0.5f).toInt()
            val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                heightPx
            )
            layoutParams.height = heightPx
            view.layoutParams = layoutParams
        }

        /**
         * Shows or hides the loading footer at the end of the list. It does nothing in the empty
         * state, because the footer position would then be wrong.
         */
        fun setLoadingVisible(show: Boolean) {
            if (emptyState) return
            val insertPosition = recordCount
            if (show && !loadingFooter) {
                val hadNoMoreFooter = noMoreFooter
                loadingFooter = true
                noMoreFooter = false
                // When the no-more footer already fills the slot, the item there is changed rather
                // than inserted, since the item count stays the same and only the view type
                // changes.
                if (hadNoMoreFooter) {
                    notifyItemChanged(insertPosition)
                } else {
                    notifyItemInserted(insertPosition)
                }
            } else if (!show && loadingFooter) {
                loadingFooter = false
                notifyItemRemoved(insertPosition)
            }
        }

        /**
         * Replaces everything with the empty-state item; a full reload notice is used because
         * rows, footer and state all change together.
         */
        fun showError() {
            records.clear()
            emptyState = true
            loadingFooter = false
            noMoreFooter = false
            notifyDataSetChanged()
        }

        /**
         * Marks the end of the list. Returning early when the footer is already no-more keeps a
         * second insert notice from being sent.
         */
        fun showNoMore() {
            if (emptyState || noMoreFooter) return
            val insertPosition = recordCount
            val hadLoadingFooter = loadingFooter
            loadingFooter = false
            noMoreFooter = true
            // Swaps an existing loading footer for the no-more footer in the same slot; otherwise
            // adds the footer as a new last item.
            if (hadLoadingFooter) {
                notifyItemChanged(insertPosition)
            } else {
                notifyItemInserted(insertPosition)
            }
        }

        /**
         * Replaces the row with a copy carrying the new name, so a rebind re-evaluates whether the
         * unknown-pet hint still shows.
         */
        fun updatePetName(logId: Long, petName: String) {
            val index = records.indexOfFirst { it.logId == logId }
            if (index >= 0) {
                records[index] = records[index].copy(petName = petName)
                notifyItemChanged(index)
            }
        }

        /**
         * Used for a fresh first page. An empty page turns into the empty state, and any footer is
         * dropped.
         */
        fun replaceRecords(newRecords: List<WorkRecord>) {
            records.clear()
            records.addAll(newRecords)
            emptyState = newRecords.isEmpty()
            loadingFooter = false
            noMoreFooter = false
            notifyDataSetChanged()
        }

        /**
         * Only record rows need binding. isLastItem is false for the last row while a footer
         * follows it, so that row keeps its spacer placeholder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is WorkRecordHolder -> holder.bind(records[position], position == itemCount - 1)
            }
        }

        inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        inner class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        inner class NoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Holds the views of one record row. Holders are reused for different rows, so bind resets
         * every property it may have changed.
         */
        inner class WorkRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val timeView: TextView = itemView.findViewById(ResourceIds2.timeText)
            private val contentView: TextView = itemView.findViewById(ResourceIds2.contentText)
            private val petHintView: TextView = itemView.findViewById(ResourceIds2.petHintText)
            private val thumbnailView: ImageView = itemView.findViewById(ResourceIds2.thumbnail)
            private val playView: ImageView = itemView.findViewById(ResourceIds2.playButton)
            private val placeholderView: ImageView = itemView.findViewById(ResourceIds2.placeholder)
            private val mediaContainer: RelativeLayout = itemView.findViewById(ResourceIds2.mediaContainer)
            // 宠物姓名容器
            private val petNameContainer: LinearLayout = itemView.findViewById(ResourceIds2.petNameContainer)
            private val petNameView: TextView = itemView.findViewById(ResourceIds2.petNameText)
            /**
             * Captured when the holder is created, so bind can restore the layout's own color on a
             * reused holder.
             */
            private val defaultContentColor = contentView.currentTextColor

            /**
             * Shows the row's time, text and pet name, the unknown-pet hint when it applies, and
             * either the rounded thumbnail or a short spacer.
             */
            fun bind(record: WorkRecord, isLastItem: Boolean) {
                // 只显示时:分
                timeView.text = if (record.time.length >= 5) record.time.substring(0, 5) else record.time

                // 直接使用content字段显示描述
                contentView.text = record.content
                petNameView.text = record.petName

                // The listeners below are set again on each bind, so each one works on the record
                // bound most recently rather than on an earlier one.
                val shouldShowHint = shouldShowUnknownPetHint(record)
                contentView.setTextColor(defaultContentColor)
                petHintView.visibility = if (shouldShowHint) View.VISIBLE else View.GONE
                // The hint text is picked from the record's fields, so the same row shows the same
                // hint each time it scrolls back into view.
                petHintView.text = if (shouldShowHint) getUnknownPetHint(record) else ""

                // 点击提示打开宠物姓名修正弹窗
                petHintView.setOnClickListener {
                    showPetNameCorrectionDialog(record)
                }

                // 宠物姓名点击事件
                petNameContainer.setOnClickListener {
                    // Rows with an empty name do not open the dialog from the name area; they rely
                    // on the hint instead.
                    if (record.petName.isNotEmpty()) {
                        showPetNameCorrectionDialog(record)
                    }
                }

                // 处理图片和视频显示：有封面图时显示圆角容器并加载封面，否则显示简单占位
                if (record.thumbnailUrl.isNotEmpty()) {
                    // 显示占位和圆角容器
                    placeholderView.visibility = View.VISIBLE
                    mediaContainer.visibility = View.VISIBLE

                    // 加载封面图
                    Glide.with(itemView.context)
                        .load(record.thumbnailUrl)
                        .placeholder(DrawableIds.thumbnailPlaceholder)
                        .error(DrawableIds.thumbnailPlaceholder)
                        .apply(bitmapTransform(RoundedCorners(16)))
                        .into(thumbnailView)
                } else {
                    // 没有封面图：显示简单占位视图，隐藏圆角容器
                    setViewHeightDp(placeholderView, 20)
                    // Without a thumbnail, the 20 dp placeholder acts as spacing between rows and
                    // is hidden only under the very last item.
                    placeholderView.visibility = if (isLastItem) View.GONE else View.VISIBLE
                    mediaContainer.visibility = View.GONE
                }

                playView.setOnClickListener {
                    // Starts the player screen by class name and passes the row's video URL, time,
                    // content and pet name as extras.
                    val intent = Intent().setClassName(itemView.context, "com.daltanor.feature.device.view.activity.Mp4PlayActivity").apply {
                        putExtra("videoUrl", record.videoUrl)
                        putExtra("time", record.time)
                        putExtra("content", record.content)
                        putExtra("petName", record.petName)
                    }
                    itemView.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * The order matters: initViews sets workRecordAdapter before anything uses it and starts the
     * first list load itself; the statistics, the date labels and the pet list come after.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoWaterDrinkDataBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra leaves 0, which makes the fetches that check deviceId skip their
        // requests.
        deviceId = intent.getLongExtra("deviceId", 0)

        // 返回按钮
        binding.backButton.setOnClickListener {
            finish()
        }

        // initViews both builds the adapter and starts loading the first page of records.
        initViews()
        loadFeedingStatistics()
        setupDateLabels()

        // Fills petListForDevice ahead of time, so the pet filter can show avatars as soon as it
        // is chosen.
        fetchPetListForDevice()
    }

    // 更新宠物头像列表
    private fun updatePetList() {
        // 显示宠物列表
        binding.petListLayout.visibility = View.VISIBLE

        // Called again when a new pet list arrives while the pet filter is active. The adapter
        // reads the selected id through a lambda each time it binds, so it always sees the current
        // selection.
        if (petAdapter == null) {
            // 首次创建适配器
            petAdapter = PetAvatarAdapter(
                pets = petListForDevice,
                selectedPetIdProvider = { currentSelectedPetId },
                onPetClick = { pet -> onPetSelected(pet) },
                onOtherClick = { onAllPetsSelected() }
            )

            // 设置RecyclerView
            binding.petAvatarList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

            binding.petAvatarList.adapter = petAdapter
        } else {
            // 更新现有适配器数据
            petAdapter?.updatePets(petListForDevice)
        }

        // 调整宠物列表位置
        updatePetListAlignment(petListForDevice.isEmpty())
    }


    // 选择宠物
    private fun onPetSelected(pet: PetForDevice) {
        // The pet id is kept as a string because the same field also holds the "0" and "-1"
        // markers.
        currentSelectedPetId = pet.id.toString()
        loadFilteredWorkRecords("pet", currentSelectedPetId, currentDisplayDate)
        // The whole avatar row rebinds so the highlight moves to the tapped pet.
        petAdapter?.notifyDataSetChanged()
    }

    // 选择全部宠物
    private fun onAllPetsSelected() {
        currentSelectedPetId = "0" // 0表示全部宠物
        loadFilteredWorkRecords("pet", currentSelectedPetId, currentDisplayDate)
        petAdapter?.notifyDataSetChanged()
    }

    /**
     * Moves the avatar list so that the "other" item is centered: with that view at left 300 and
     * width 100 its center is 350, a list 400 wide has center 200, and the start margin becomes
     * 150.
     */
    private fun centerPetListItem(otherView: ImageView) {
        val listWidth = binding.petAvatarList.measuredWidth
        // A zero width means the list has not been measured yet, so nothing can be centered.
        if (listWidth <= 0) return

        val otherCenterX = otherView.left + otherView.measuredWidth / 2f
        val listCenterX = listWidth / 2f
        // Clamped at 0 so the list never gets a negative start margin.
        val marginStart = (otherCenterX - listCenterX).toInt().coerceAtLeast(0)
        (binding.petAvatarList.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
            if (params.marginStart != marginStart) {
                params.marginStart = marginStart
                binding.petAvatarList.layoutParams = params
            }
        }
    }

    /**
     * An empty pet list only shows the "other" item, so it is centered; otherwise the list starts
     * at a fixed 50 dp margin.
     */
    private fun updatePetListAlignment(isEmpty: Boolean) {
        val params = binding.petAvatarList.layoutParams as? RelativeLayout.LayoutParams ?: return
        // The call to post waits until layout has run, so the measured widths used by
        // centerPetListItem are set.
        if (isEmpty) {
            val otherView = binding.root.findViewById<ImageView>(ResourceIds2.otherPetView)
            binding.petAvatarList.post { centerPetListItem(otherView) }
        } else {
            val marginStart = dpToPx(50)
            // Layout params are only reassigned when the margin actually changes, which avoids
            // extra layout requests after every page load.
            if (params.marginStart != marginStart) {
                params.marginStart = marginStart
                binding.petAvatarList.layoutParams = params
            }
        }
    }

    /**
     * Loads the device owner's user id into deviceOwnerId, then runs onComplete. Each path here,
     * including skip, failure and bad JSON, ends in onComplete, so the dialog chain keeps going.
     */
    private fun fetchDeviceOwner(onComplete: () -> Unit = {}) {
        val userId = AccountManager.getUid()
        // Without a device or a signed-in user there is nothing to ask, so the callback runs at
        // once and deviceOwnerId keeps its old value.
        if (deviceId <= 0 || userId <= 0) {
            onComplete()
            return
        }

        val ownerUrl = ApiConfig.baseUrl() + "/ownerApp/owner-device/selectDeviceById?userId=$userId&deviceId=$deviceId"
        DeviceRepository.getJson(
            this,
            ownerUrl,
            { response -> onOwnerLoaded(onComplete, response) },
            { onOwnerFetchFailed(onComplete, it) }
        )
    }

    /**
     * Same request as fetchPetListForDevice, but it reports through onResult and shows no toasts.
     * An empty list stands for every failure.
     */
    private fun fetchPetCandidatesForDevice(onResult: (List<PetForDevice>) -> Unit) {
        val userId = AccountManager.getUid()
        if (deviceId <= 0 || userId <= 0) {
            onResult(emptyList())
            return
        }

        val petUrl = ApiConfig.baseUrl() + "/ownerApp/pets/getPetImageForDevice?deviceId=$deviceId"
        DeviceRepository.getJson(
            this,
            petUrl,
            { response -> onPetCandidatesLoaded(onResult, response) },
            { onPetCandidatesFailed(onResult, it) }
        )
    }

    /**
     * Parses with runCatching, so malformed JSON is handled like a non-200 code. Both give an
     * empty list.
     */
    private fun onPetCandidatesLoaded(onResult: (List<PetForDevice>) -> Unit, response: String) {
        val petResponse = runCatching { Gson().fromJson(response, PetForDeviceResponse::class.java) }.getOrNull()
        if (petResponse?.code == 200) {
            // Only pets marked choose are linked to the device; the dialog and the avatar row both
            // use this filtered list.
            petListForDevice = petResponse.data.filter { it.choose }
            if (currentFilterType == "pet") {
                updatePetList()
            }
            onResult(petListForDevice)
        } else {
            onResult(emptyList())
        }
    }

    /**
     * Any network failure gives the dialog an empty pet list; the error text is not shown.
     */
    private fun onPetCandidatesFailed(onResult: (List<PetForDevice>) -> Unit, error: String?) {
        onResult(emptyList())
    }

    // 获取设备关联的宠物列表
    private fun fetchPetListForDevice() {
        // Loads the device's pets into petListForDevice at startup. Unlike
        // fetchPetCandidatesForDevice, failures and non-200 replies show a toast.
        val userId = AccountManager.getUid()
        if (deviceId <= 0 || userId <= 0) return

        val url = ApiConfig.baseUrl() + "/ownerApp/pets/getPetImageForDevice?deviceId=$deviceId"
        DeviceRepository.getJson(
            this,
            url,
            { onPetListLoaded(it) },
            { onPetListFailed(it) }
        )
    }

    /**
     * A reply that is not valid JSON is caught by the surrounding try and shows the parse-failed
     * toast.
     */
    private fun onPetListLoaded(response: String) {
        try {
            val petResponse = Gson().fromJson(response, PetForDeviceResponse::class.java)
            if (petResponse.code == 200) {
                // The avatar row is only refreshed while the pet filter is active; otherwise the
                // list waits until handleFilterClick shows it.
                petListForDevice = petResponse.data.filter { it.choose }
                if (currentFilterType == "pet") {
                    updatePetList()
                }
            } else {
                println("API Error: ${petResponse.msg}")
                Toast.makeText(this, StringUtils2.formatString(StringRes2.petListErrorFormat, petResponse.msg), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.petListParseFailed), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPetListFailed(error: String?) {
        println("Fetch pet list failed: $error")
        ToastHelper.show(StringUtils2.formatString(StringRes2.requestErrorFormat, error))
    }

    /**
     * Stores the owner id only on code 200. A JSON null leaves deviceOwnerId null, which hides the
     * manage-pets entry in the dialog.
     */
    private fun onOwnerLoaded(onComplete: () -> Unit, response: String) {
        try {
            val json = JsonParser.parseString(response).asJsonObject
            if (json.get("code")?.asInt == 200) {
                val data = json.getAsJsonObject("data")
                // takeIf turns a JSON null into a Kotlin null, because calling asLong on a JSON
                // null element would throw.
                deviceOwnerId = data?.get("userId")?.takeIf { !it.isJsonNull }?.asLong
            }
        } catch (_: Throwable) {
        }
        // Runs whether or not parsing worked, so the dialog still opens.
        onComplete()
    }

    private fun onOwnerFetchFailed(onComplete: () -> Unit, error: String?) {
        onComplete()
    }

    // 显示宠物姓名修正弹窗
    private fun showPetNameCorrectionDialog(record: WorkRecord) {
        // Fetches the owner first, because bindPetList needs deviceOwnerId, then the pets, and
        // only then builds the dialog. The activity may have closed during either request, so the
        // dialog is not shown once it is finishing or destroyed.
        fetchDeviceOwner {
            fetchPetCandidatesForDevice { pets ->
                if (isFinishing || isDestroyed) {
                    return@fetchPetCandidatesForDevice
                }

                val dialog = Dialog(this)
                dialog.setContentView(AppResourceIds.dialogPetNameCorrection)
                dialog.setCanceledOnTouchOutside(true)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                val petListContainer = dialog.findViewById<LinearLayout>(ResourceIds2.petListContainer)
                val cancelButton = dialog.findViewById<TextView>(ResourceIds2.cancelButton)
                val confirmButton = dialog.findViewById<TextView>(ResourceIds2.confirmButton)

                // Starts with the first pet checked; when pets is empty this is null and confirm
                // asks the user to pick one.
                var selectedPet = pets.firstOrNull()
                // At most one of these two is set: choosing the unknown entry clears selectedPet,
                // and choosing a pet clears isUnassigned.
                var isUnassigned = false

                petListContainer.gravity = Gravity.START

                // Forces each row to full width, whether the inflated view brought its own layout
                // params or not.
                fun addPetListItem(view: View) {
                    val layoutParams = view.layoutParams
                        ?: LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // Width is set after the params are chosen, so inflated params get full width
                    // as well as new ones.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    view.layoutParams = layoutParams
                    petListContainer.addView(view)
                }

                // Rebuilds all rows from scratch after each choice. The row click handlers call it
                // again, so the checkboxes always match selectedPet and isUnassigned.
                fun bindPetList() {
                    petListContainer.removeAllViews()
                    pets.forEach { pet ->
                        val itemView = LayoutInflater.from(this)
                            .inflate(AppResourceIds.itemCorrectionPet, petListContainer, false)
                        val avatarView = itemView.findViewById<ImageView>(ResourceIds2.petItemAvatar)
                        val nameView = itemView.findViewById<TextView>(ResourceIds2.petItemName)
                        val checkBox = itemView.findViewById<CheckBox>(ResourceIds2.petItemCheckBox)
                        nameView.text = pet.petName
                        // A pet is checked only when the unknown entry is not chosen and its id
                        // matches the selected pet.
                        checkBox.isChecked = !isUnassigned && selectedPet?.id == pet.id

                        Glide.with(itemView.context)
                            .load(pet.petAvatar)
                            .placeholder(DrawableIds.defaultPetAvatar)
                            .error(DrawableIds.defaultPetAvatar)
                            .apply(RequestOptions.circleCropTransform())
                            .into(avatarView)

                        // One listener serves both the row and its checkbox, so tapping either one
                        // picks the same pet.
                        val selectPet = View.OnClickListener {
                            isUnassigned = false
                            selectedPet = pet
                            bindPetList()
                        }
                        itemView.setOnClickListener(selectPet)
                        checkBox.setOnClickListener(selectPet)
                        addPetListItem(itemView)
                    }

                    // The manage-pets entry shows only when the current user is the owner. A null
                    // owner, from a skipped or failed fetch, hides it.
                    val currentUserId = AccountManager.getUid()
                    if (deviceOwnerId != null && deviceOwnerId == currentUserId) {
                        val nodePetView = LayoutInflater.from(this).inflate(AppResourceIds.itemManageDevicePets, petListContainer, false)
                        nodePetView.setOnClickListener {
                            dialog.dismiss()
                            val intent = Intent(this, DevicePetListActivity::class.java)
                            intent.putExtra("deviceId", deviceId)
                            startActivity(intent)
                        }
                        addPetListItem(nodePetView)
                    }

                    // The unknown-pet entry always comes last; choosing it makes confirm delete
                    // the record's pet log instead of renaming it.
                    val unknownPetView = LayoutInflater.from(this).inflate(AppResourceIds.itemCorrectionUnknownPet, petListContainer, false)
                    val unknownPetCheckBox = unknownPetView.findViewById<CheckBox>(ResourceIds2.petItemCheckBox)
                    unknownPetCheckBox.isChecked = isUnassigned
                    val selectUnknownPet = View.OnClickListener {
                        isUnassigned = true
                        selectedPet = null
                        bindPetList()
                    }
                    unknownPetView.setOnClickListener(selectUnknownPet)
                    unknownPetCheckBox.setOnClickListener(selectUnknownPet)
                    addPetListItem(unknownPetView)
                }

                cancelButton.setOnClickListener {
                    dialog.dismiss()
                }

                // Confirm either deletes the pet log or submits the selected pet. With neither
                // chosen, which can only happen when no pets are listed, it just shows a hint.
                confirmButton.setOnClickListener {
                    if (isUnassigned) {
                        submitDeletePetLog(record, dialog, confirmButton)
                    } else {
                        val correctedPet = selectedPet
                        if (correctedPet == null) {
                            Toast.makeText(this, StringUtils2.getString(StringRes2.selectPetHint), Toast.LENGTH_SHORT).show()
                        } else {
                            submitPetNameCorrection(record, correctedPet, dialog, confirmButton)
                        }
                    }
                }

                // Rows are built before show, and the width is set after show; 82% of a 1080 px
                // screen gives 885 px.
                bindPetList()
                dialog.show()
                dialog.window?.setLayout(
                    (resources.displayMetrics.widthPixels * 0.82f).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
    /**
     * Deletes the pet log of one record and removes its row from the list on success; the dialog
     * stays open on failure so the user can try again.
     */
    private fun submitDeletePetLog(record: WorkRecord, dialog: Dialog, confirmButton: TextView) {
        // A logId of 0 or less is the default toWorkRecord uses for a missing id, so there is
        // nothing to delete.
        if (record.logId <= 0) {
            Toast.makeText(this, StringUtils2.getString(StringRes2.invalidLogId), Toast.LENGTH_SHORT).show()
            return
        }

        // Disabling and fading the button while the request runs stops double submits; both
        // callbacks restore it.
        confirmButton.isEnabled = false
        confirmButton.alpha = 0.6f
        DeviceRepository.postEmpty(
            this,
            ApiConfig.baseUrl() + "/ownerApp/video/water/delPetLog?logId=${record.logId}",
            { body ->
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f
                val responseJson = parseJsonOrNull(body)
                // 空响应也视为删除成功
                val isSourceSuccess = body.isBlank() || body == "{}" || responseJson?.optInt("code", -1) == 200
                val responseMessage = responseJson?.optString("msg").orEmpty()
                if (isSourceSuccess) {
                    dialog.dismiss()
                    Toast.makeText(this, StringUtils2.getString(StringRes2.deletePetLogSuccess), Toast.LENGTH_SHORT).show()
                    // Removes the row in place without reloading the page; if it was the last row,
                    // the adapter switches to its empty state.
                    workRecordAdapter.removeRecord(record.logId)
                } else {
                    Toast.makeText(this, responseMessage.ifBlank { StringUtils2.getString(StringRes2.deletePetLogFailed) }, Toast.LENGTH_SHORT).show()
                }
            },
            {
                // Network failures restore the button and show a generic message; the dialog stays
                // open.
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f
                Toast.makeText(this, StringUtils2.getString(StringRes2.requestFailed), Toast.LENGTH_SHORT).show()
            }
        )
    }
    // 提交宠物姓名修正
    private fun submitPetNameCorrection(record: WorkRecord, correctedPet: PetForDevice, dialog: Dialog, confirmButton: TextView) {
        // Sends the chosen pet's name and id for one log, then renames the row in place on code
        // 200.
        if (record.logId <= 0) {
            Toast.makeText(this, StringUtils2.getString(StringRes2.invalidLogId), Toast.LENGTH_SHORT).show()
            return
        }

        // Locked until either callback runs, so the same correction cannot be sent twice at once.
        confirmButton.isEnabled = false
        confirmButton.alpha = 0.6f

        // 构建请求数据
        val requestData = JSONObject().apply {
            put("logId", record.logId)
            put("petName", correctedPet.petName)
            put("petId", correctedPet.id)
        }
        // 发送请求
        DeviceRepository.postJson(
            this,
            ApiConfig.baseUrl() + "/ownerApp/video/water/petNameCorrection",
            requestData.toString(),
            { body ->
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f

                val responseJson = parseJsonOrNull(body)
                // A body that does not parse, or has no code, gives -1 and is handled as a
                // failure.
                val code = responseJson?.optInt("code", -1) ?: -1

                val responseMessage = responseJson?.optString("msg").orEmpty()

                // The server's msg is shown when present; otherwise a fixed failure text is used.
                if (code == 200) {
                    dialog.dismiss()
                    Toast.makeText(this, StringUtils2.getString(StringRes2.petNameCorrectionSuccess), Toast.LENGTH_SHORT).show()
                    // Updates only the row's name. If the new name counts as known, the
                    // unknown-pet hint goes away on the next bind.
                    workRecordAdapter.updatePetName(record.logId, correctedPet.petName)
                } else {
                    Toast.makeText(this, responseMessage.ifBlank { StringUtils2.getString(StringRes2.petNameCorrectionFailed) }, Toast.LENGTH_SHORT).show()
                }
            },
            {
                confirmButton.isEnabled = true
                confirmButton.alpha = 1f
                Toast.makeText(this, StringUtils2.getString(StringRes2.requestFailed), Toast.LENGTH_SHORT).show()
            }
        )
    }

    /**
     * Must run before any call that uses workRecordAdapter, because it creates the adapter and
     * ends by loading the first page.
     */
    private fun initViews() {
        workRecordAdapter = WorkRecordAdapter(mutableListOf())
        binding.recordList.layoutManager = LinearLayoutManager(this)
        // The list starts empty with no flags set; the first replaceRecords call sets its real
        // state.
        binding.recordList.adapter = workRecordAdapter

        // 下拉刷新
        binding.swipeRefresh.setOnRefreshListener {
            refreshData()
        }

        // 点击日历按钮显示日期选择弹窗
        binding.calendarButton.setOnClickListener {
            showCalendarDialog()
        }

        // RecyclerView滚动监听：接近底部时加载更多
        binding.recordList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls while no request is running can start a load; upward
                // scrolls and calls made during layout with dy 0 are ignored.
                if (!isLoading && dy > 0) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // 距离底部2个位置时加载
                    val totalItemCount = workRecordAdapter.itemCount
                    // With 10 rows and no footer, the item count is 10, so loading starts once
                    // position 8 or later is visible.
                    if (lastVisibleItemPosition >= totalItemCount - 2) {
                        // 延迟触发，避免阻塞滚动
                        recyclerView.post {
                            // 再次检查状态，避免重复触发
                            if (recyclerView.isAttachedToWindow && !isLoading && hasMore) {
                                // The load is posted out of the scroll callback, and the checks
                                // are repeated first, since another scroll or a new first-page
                                // load may have changed state in between.
                                loadMore()
                            }
                        }
                    }
                }
            }
        })
        // Each filter button passes its key to handleFilterClick; the same keys are used by
        // recordTypeQuery and by the pet checks.
        binding.filterAll.setOnClickListener {
            handleFilterClick("all")
        }

        binding.filterPet.setOnClickListener {
            handleFilterClick("pet")
        }

        binding.filterEat.setOnClickListener {
            handleFilterClick("eat")
        }

        binding.filterFeed.setOnClickListener {
            handleFilterClick("feed")
        }

        binding.filterQuality.setOnClickListener {
            handleFilterClick("quality")
        }

        // 加载初始数据
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    // 处理筛选按钮点击
    private fun handleFilterClick(filterType: String) {
        // 重置所有筛选按钮状态
        resetFilterButtonState(binding.filterAll)
        // The pet filter resets the selected pet to "-1" and shows the avatar row; other filters
        // hide it but keep currentSelectedPetId, which only the pet filter sends.
        resetFilterButtonState(binding.filterPet)
        resetFilterButtonState(binding.filterEat)
        resetFilterButtonState(binding.filterFeed)
        resetFilterButtonState(binding.filterQuality)

        // 设置选中按钮状态
        when (filterType) {
            "all" -> applySelectedFilterState(binding.filterAll)
            "eat" -> applySelectedFilterState(binding.filterEat)
            "pet" -> applySelectedFilterState(binding.filterPet)
            "feed" -> applySelectedFilterState(binding.filterFeed)
            "quality" -> applySelectedFilterState(binding.filterQuality)
        }

        // Stored before the load, so that loadMore and pet-list replies see the new filter.
        currentFilterType = filterType

        // A pet filter chosen with no pet tapped is sent as petId "-1"; tapping "other" later
        // sends "0".
        if (filterType == "pet") {
            // 选择宠物筛选时，重置选中宠物ID为"-1"并显示宠物列表
            currentSelectedPetId = "-1"
            // Shown before updatePetList so a row that was hidden becomes visible even while its
            // adapter is reused.
            binding.petListLayout.visibility = View.VISIBLE
            updatePetList()
        } else {
            // 其他筛选时隐藏宠物列表
            binding.petListLayout.visibility = View.GONE
        }

        // 加载对应的数据
        loadFilteredWorkRecords(filterType, currentSelectedPetId, currentDisplayDate)
    }

    // 加载喝水统计数据
    private fun loadFeedingStatistics() {
        // The statistics request needs a device id in the path, so without one it is not sent.
        if (deviceId <= 0) return

        // The device id is part of the path here, while the list requests send it as a query
        // parameter.
        val url = ApiConfig.baseUrl() + "/ownerApp/video/water/getDrinkWaterData/$deviceId"
        DeviceRepository.getJson(
            this,
            url,
            { onFeedingStatisticsLoaded(it) },
            { onFeedingStatisticsFailed(it) }
        )
    }

    private fun onFeedingStatisticsLoaded(response: String) {
        try {
            val json = JsonParser.parseString(response).asJsonObject
            // A missing code makes get return null, and the call on it throws into the catch,
            // which shows the parse-failed toast.
            val code = json.get("code").asInt

            if (code == 200) {
                val data = json.getAsJsonObject("data")
                // Each missing figure counts as 0, so a missing yesterday value with any positive
                // today value shows the up arrow.
                val todayDrinkWater = data?.get("todayDrinkWater")?.asInt ?: 0
                val yesterdayDrinkWater = data?.get("yesterdayDrinkWater")?.asInt ?: 0
                val currentWeekDrinkWater = data?.get("currentWeekDrinkWater")?.asInt ?: 0
                val lastWeekDrinkWater = data?.get("lastWeekDrinkWater")?.asInt ?: 0

                binding.todayWaterText.text = todayDrinkWater.toString()
                binding.weekWaterText.text = currentWeekDrinkWater.toString()

                // Each arrow compares the current period with the one before it; today 5 against
                // yesterday 3 shows up, and 3 against 3 shows flat.
                binding.dayTrendIcon.setImageResource(trendIcon(todayDrinkWater, yesterdayDrinkWater))

                binding.weekTrendIcon.setImageResource(trendIcon(currentWeekDrinkWater, lastWeekDrinkWater))
            } else {
                Toast.makeText(this, StringUtils2.getString(StringRes2.waterStatisticsFailed), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.waterStatisticsParseFailed), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onFeedingStatisticsFailed(error: String?) {
        ToastHelper.show(StringUtils2.formatString(StringRes2.requestErrorFormat, error))
    }

    /**
     * Returns one of three drawables for up, down or equal.
     */
    private fun trendIcon(current: Int, previous: Int): Int {
        return when {
            current > previous -> DrawableIds.trendUp
            current < previous -> DrawableIds.trendDown
            else -> DrawableIds.trendFlat
        }
    }

    // 加载筛选的工作记录（第一页）
    private fun loadFilteredWorkRecords(filterType: String, petId: String?, dateStr: String) {
        // Starts a fresh first-page load. The new version number makes every reply to an earlier
        // first or later page return early, so old rows cannot mix with the new filter or date.
        val requestVersion = ++listRequestVersion
        // Paging starts over; hasMore is true until the reply says otherwise, and isLoading blocks
        // loadMore during the request.
        pageNum = 1
        hasMore = true
        isLoading = true
        totalCount = 0
        loadedRecordCount = 0

        // 清除footer状态
        workRecordAdapter.clearFooter()

        val userId = AccountManager.getUid()

        // 使用 VideoFeederLog 接口获取记录数据
        var url = ApiConfig.baseUrl() + "/ownerApp/video/water/logList"
        // Parameters are added as plain strings; the date is in yyyy-MM-dd form and the ids are
        // numbers or the "-1" and "0" markers.
        url += "?userId=$userId"
        url += "&deviceId=$deviceId" // 添加设备ID
        url += "&date=$dateStr" // 添加日期参数
        url += "&pageNum=$pageNum"
        url += "&pageSize=$pageSize"

        // 根据筛选类型添加额外参数
        url += recordTypeQuery(filterType).orEmpty()

        // 如果是宠物筛选，添加宠物ID参数
        if (filterType == "pet" && petId != null) {
            // The pet id is only sent for the pet filter, so a pet chosen earlier has no effect on
            // the other filters.
            url += "&petId=$petId"
        }

        // Both callbacks receive the version captured here so they can tell whether they are still
        // current.
        DeviceRepository.getJson(
            this,
            url,
            { onFirstPageLoaded(requestVersion, it) },
            { onWorkRecordsFailed(requestVersion, it) }
        )
    }

    /**
     * A stale or late failure is ignored; a current one stops the refresh spinner and shows the
     * empty state.
     */
    private fun onWorkRecordsFailed(requestVersion: Int, error: String?) {
        if (requestVersion != listRequestVersion || isFinishing || isDestroyed) {
            return
        }
        binding.swipeRefresh.isRefreshing = false
        isLoading = false
        Toast.makeText(this, StringUtils2.getString(StringRes2.loadRecordsFailed), Toast.LENGTH_SHORT).show()
        workRecordAdapter.showError()
    }

    private fun onFirstPageLoaded(requestVersion: Int, body: String) {
        // Replies for a superseded version are dropped before anything changes, including
        // isLoading, which the newer request still owns.
        if (requestVersion != listRequestVersion || isFinishing || isDestroyed) {
            return
        }

        try {
            // Stops the pull-to-refresh spinner however the reply turns out, since the catch and
            // finally below do not reset it.
            binding.swipeRefresh.isRefreshing = false // 请求成功，停止刷新
            val json = JsonParser.parseString(body).asJsonObject
            val code = json.get("code").asInt

            if (code == 200) {
                // A missing rows array counts as an empty page, which replaceRecords turns into
                // the empty state.
                val logsArray = json.getAsJsonArray("rows") ?: JsonArray()
                // A missing or null total becomes 0; updateHasMore still allows another page when
                // this page was full.
                totalCount = json.get("total")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                // Elements that fail to parse are skipped, so a page may hold fewer rows than the
                // server sent.
                val logs = logsArray.mapNotNull { element ->
                    try {
                        val log: VideoFeederLogList = Gson().fromJson(element, VideoFeederLogList::class.java)
                        log
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                val records = logs.map(::toWorkRecord)

                // 替换全部数据
                workRecordAdapter.replaceRecords(records)
                // The count starts over from this page, because replaceRecords dropped every
                // earlier row.
                loadedRecordCount = records.size
                // Example with a page size of 10: 10 rows means another page is possible; 4 rows
                // with a total of 4 ends paging.
                updateHasMore(records.size)
            } else {
                Toast.makeText(this, StringUtils2.formatString(StringRes2.loadRecordsErrorFormat, json.get("msg")?.asString), Toast.LENGTH_SHORT).show()
                // A non-200 code shows the server's msg and leaves the list in its empty state.
                workRecordAdapter.showError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.loadRecordsParseFailed), Toast.LENGTH_SHORT).show()
            workRecordAdapter.showError()
        } finally {
            // Clears the loading flag and checks whether the new content fills the screen, so more
            // pages can load without a scroll.
            if (requestVersion == listRequestVersion) {
                isLoading = false
                ensureScrollableContent()
            }
        }
    }

    /**
     * More pages may exist if this page was full or the server's total is higher than the rows
     * loaded so far.
     */
    private fun updateHasMore(requestCount: Int) {
        // Examples with a page size of 10: got 10, gives true; got 4 with 14 loaded of 20, gives
        // true; got 4 with 4 loaded of 4, gives false.
        hasMore = requestCount >= pageSize || loadedRecordCount < totalCount
    }

    /**
     * A list shorter than the screen can't be scrolled, so scroll events would never start
     * loadMore; this check starts it instead.
     */
    private fun ensureScrollableContent() {
        // Posted so it runs after the adapter changes have been laid out and canScrollVertically
        // reflects the new content.
        binding.recordList.post {
            loadMoreIfScrollable()
        }
        // Re-centers or re-pads the avatar row after each page, since the pet list may have
        // changed in the meantime.
        updatePetListAlignment(petListForDevice.isEmpty())
    }

    /**
     * Loads the next page when the list cannot scroll further down. It does nothing while a
     * request runs, when paging has ended, or on an empty adapter.
     */
    private fun loadMoreIfScrollable() {
        if (isFinishing || isDestroyed || isLoading || !hasMore) return
        val itemCount = binding.recordList.adapter?.itemCount ?: 0
        // An item count of 0 means the adapter is not showing anything yet, so there is nothing to
        // extend.
        if (itemCount == 0) return
        // Direction 1 asks whether the list can scroll down; false means its content already ends
        // inside the viewport.
        if (!binding.recordList.canScrollVertically(1)) {
            loadMore()
        }
    }

    /**
     * Requests the next page with the current filter, pet and date, and shows the loading footer
     * while the request runs.
     */
    private fun loadMore() {
        if (isLoading || !hasMore) return

        isLoading = true

        // 显示加载中footer
        workRecordAdapter.setLoadingVisible(true)

        // Captures the version without raising it, so a first-page load that starts meanwhile
        // makes this reply stale.
        val requestVersion = listRequestVersion
        // pageNum itself only moves forward once this page returns rows, so a failed page is asked
        // for again next time.
        val requestPage = pageNum + 1
        val userId = AccountManager.getUid()

        var url = ApiConfig.baseUrl() + "/ownerApp/video/water/logList"
        url += "?userId=$userId"
        url += "&deviceId=$deviceId" // 添加设备ID
        url += "&date=$currentDisplayDate" // 添加日期参数
        url += "&pageNum=$requestPage"
        url += "&pageSize=$pageSize"

        // 根据当前筛选类型添加额外参数
        url += recordTypeQuery(currentFilterType).orEmpty()

        // 如果是宠物筛选且有选中的宠物，添加宠物ID参数
        if (currentFilterType == "pet" && currentSelectedPetId != null) {
            // Sends the same pet marker as the first page used, since currentSelectedPetId only
            // changes through a new first-page load.
            url += "&petId=$currentSelectedPetId"
        }

        // The callbacks get the requested page so that pageNum is only set on success.
        DeviceRepository.getJson(
            this,
            url,
            { onMoreRecordsLoaded(requestVersion, requestPage, it) },
            { onLoadMoreFailed(requestVersion, it) }
        )
    }

    /**
     * Ignored when stale; otherwise it ends loading, hides the footer and keeps hasMore, so a
     * later scroll retries the same page.
     */
    private fun onLoadMoreFailed(requestVersion: Int, error: String?) {
        if (requestVersion != listRequestVersion || isFinishing || isDestroyed) {
            return
        }
        isLoading = false
        // Removes only the loading footer; the rows already shown stay.
        workRecordAdapter.setLoadingVisible(false)
        Toast.makeText(this, StringUtils2.getString(StringRes2.loadMoreFailed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Appends a later page when it is still current. An empty page ends paging with a no-more
     * footer; an error code ends paging with only a toast.
     */
    private fun onMoreRecordsLoaded(requestVersion: Int, requestPage: Int, body: String) {
        if (requestVersion != listRequestVersion || isFinishing || isDestroyed) {
            return
        }

        try {
            // A parse failure here keeps hasMore unchanged, so the same page may be asked for
            // again.
            val json = JsonParser.parseString(body).asJsonObject
            val code = json.get("code").asInt

            if (code == 200) {
                // 直接解析 VideoFeederLog 数据
                val logsArray = json.getAsJsonArray("rows") ?: JsonArray()

                // 获取总数，缺失时保留原值
                totalCount = json.get("total")?.takeIf { !it.isJsonNull }?.asInt ?: totalCount

                // Rows are collected one by one, and elements that fail to parse are skipped.
                val newLogs = mutableListOf<WorkRecord>()
                for (element in logsArray) {
                    try {
                        val log = Gson().fromJson(element, VideoFeederLogList::class.java)
                        newLogs.add(toWorkRecord(log))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Only a page that added at least one row moves pageNum forward and updates the
                // counts.
                if (newLogs.isNotEmpty()) {
                    pageNum = requestPage
                    // appendRecords replaces the loading footer with the new rows in a single
                    // step.
                    workRecordAdapter.appendRecords(newLogs)

                    // 更新分页状态
                    loadedRecordCount += newLogs.size
                    // 判断是否还有更多数据
                    updateHasMore(newLogs.size)
                } else {
                    // An empty page ends paging whatever total says, and the no-more footer takes
                    // the loading footer's slot.
                    hasMore = false
                    workRecordAdapter.showNoMore()
                }
            } else {
                // An error code also stops paging, but no no-more footer is added.
                hasMore = false
                Toast.makeText(this, StringUtils2.formatString(StringRes2.loadMoreErrorFormat, json.get("msg")?.asString), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.loadMoreParseFailed), Toast.LENGTH_SHORT).show()
        } finally {
            // Always ends the loading state. setLoadingVisible only removes a loading footer, so a
            // no-more footer placed above stays.
            isLoading = false
            // 隐藏loading
            workRecordAdapter.setLoadingVisible(false)
            // Only a current reply goes on to check whether the list still needs more rows to fill
            // the screen.
            if (requestVersion == listRequestVersion) {
                ensureScrollableContent()
            }
        }
    }

    // 设置日期标签
    private fun setupDateLabels() {
        // The display format uses the default locale, while dates sent to the server use
        // yyyy-MM-dd with Locale.US.
        val dateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
        // One calendar is moved back a day per label, so label i ends up i days before today.
        val calendar = Calendar.getInstance()

        // 1. 设置今天的日期和选中状态
        val todayLabel = dateLabels()[0]
        todayLabel.text = dateFormat.format(calendar.time)
        todayLabel.setBackgroundResource(DrawableIds.dateSelectedBackground)


        // 其余日期依次为前1~5天，默认未选中
        for (i in 1..5) {
            // The change adds up over the loop: after the i-th step the calendar is i days back.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val label = dateLabels()[i]
            label.text = dateFormat.format(calendar.time)
        }

        // 设置点击事件
        dateLabels().forEachIndexed { index, label ->
            label.setOnClickListener {
                // Until a calendar pick rebinds them, the labels call selectDate, which counts
                // back from today.
                selectDate(index)
            }
        }
    }

    // 选择日期
    private fun selectDate(position: Int) {
        // 重置所有日期标签状态
        dateLabels().forEach { label ->
            label.setBackgroundResource(android.R.color.transparent)
        }

        // Label i always means i days before today here. After a calendar pick, the labels are
        // relabelled and rebound to selectDateFromTop, which counts from the picked date
        // instead.
        val calendar = Calendar.getInstance()
        // position 0 是今天，position 1 是昨天，以此类推
        calendar.add(Calendar.DAY_OF_MONTH, -position)
        // Formatted the same way as the initial currentDisplayDate so the server always receives
        // yyyy-MM-dd.
        val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

        // 更新当前显示的日期
        currentDisplayDate = selectedDate

        // 设置选中样式
        if (position in 0..5) {
            // The check is always true for the indexes these labels pass in; it keeps any other
            // position from going out of range.
            dateLabels()[position].setBackgroundResource(DrawableIds.dateSelectedBackground)
        }

        // 重新加载当前筛选条件下的饮水数据
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    // 以日历所选的锚点日期为基准，选择其前position天
    private fun selectDateFromTop(position: Int) {
        // 清除所有日期按钮的选中状态
        dateLabels().forEach { label ->
            label.setBackgroundResource(android.R.color.transparent)
        }

        // 根据锚点日期重新计算日期
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(anchorDisplayDate)!!
        // The anchor was set by updateSelectedDateLabel before this method was bound, so it holds
        // a valid yyyy-MM-dd value.
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // position 0 表示当前显示的日期，position 1 表示其前一天，以此类推
        calendar.add(Calendar.DAY_OF_MONTH, -position)
        // Example: with position 2 the result is two days before the anchor, which is the date
        // shown on label 2.
        val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

        // 更新当前显示的日期
        currentDisplayDate = selectedDate

        // 设置选中样式
        if (position in 0..5) {
            // The highlight goes to the tapped label; the others were cleared above.
            dateLabels()[position].setBackgroundResource(DrawableIds.dateSelectedBackground)
        }

        // 重新加载当前筛选条件下的饮水数据
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    // 更新日期标签（从"选择日期"弹框返回时，以所选日期为锚点）
    private fun updateSelectedDateLabel() {
        // Relabels the six dates from the picked day backward, stores that day as the anchor, and
        // rebinds the labels to count from it.
        val dateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
        // currentDisplayDate must already hold the picked date; onDateSelected sets it before
        // calling here.
        val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(currentDisplayDate)!!
        // From now on, label taps count back from this date instead of from today.
        anchorDisplayDate = currentDisplayDate

        val selectedCalendar = Calendar.getInstance()
        selectedCalendar.time = selectedDate

        // 设置所选日期为选中状态
        dateLabels()[0].text = dateFormat.format(selectedCalendar.time)
        dateLabels()[0].setBackgroundResource(DrawableIds.dateSelectedBackground)

        // 以所选日期为锚点，倒推5天
        for (i in 1..5) {
            // Each label starts from the picked date and goes back i days, so the results don't
            // depend on each other.
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            calendar.add(Calendar.DAY_OF_MONTH, -i)

            val label = dateLabels()[i]
            label.text = dateFormat.format(calendar.time)
            label.setBackgroundResource(android.R.color.transparent)
        }
        // Replaces the listeners set by setupDateLabels, so taps no longer count from today.
        dateLabels().forEachIndexed { index, label ->
            label.setOnClickListener {
                selectDateFromTop(index)
            }
        }
    }

    /**
     * Pull-to-refresh reloads the first page with the current filter, pet and date; the version
     * bump drops any later page still pending.
     */
    private fun refreshData() {
        // 下拉刷新：重新加载首页
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)
    }

    // 显示日历弹框
    private fun showCalendarDialog() {
        // Opens a month grid that starts on the month of the current display date and does not go
        // past the current month. Picking a day is handled by onDateSelected.
        val dialog = Dialog(this)
        dialog.setContentView(AppResourceIds.dialogCalendar)
        // 点击外部不可消失
        dialog.setCanceledOnTouchOutside(false)

        val monthTitle = dialog.findViewById<TextView>(ResourceIds2.monthTitle)
        val prevMonthBtn = dialog.findViewById<ImageView>(ResourceIds2.prevMonthButton)
        val nextMonthBtn = dialog.findViewById<ImageView>(ResourceIds2.nextMonthButton)
        val calendarRecyclerView = dialog.findViewById<RecyclerView>(ResourceIds2.calendarRecyclerView)
        val cancelButton = dialog.findViewById<TextView>(ResourceIds2.cancelButton)
        // Today's year and month set the upper limit for forward navigation.
        val currentCalendar = Calendar.getInstance()
        val currentYear = currentCalendar.get(Calendar.YEAR)
        val currentMonth = currentCalendar.get(Calendar.MONTH)

        // 解析当前显示的日期
        val currentDate = try {
            // A date that fails to parse falls back to today, so the dialog always has a month to
            // show.
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(currentDisplayDate) ?: Date()
        } catch (e: Exception) {
            Date()
        }

        // 设置为月初
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // The month is shown from its first day; only this copy is changed, and currentDate still
        // goes to the adapter.
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        // 空的记录数据
        val attendanceData = mapOf<String, Boolean>()

        // 设置日历适配器 - 默认显示当前选择的日期
        val calendarAdapter = CalendarAdapter(currentDate, { selectedDate -> onDateSelected(dialog, selectedDate) }, attendanceData)
        // Seven columns give one week per row.
        calendarRecyclerView.layoutManager = GridLayoutManager(this, 7)
        calendarRecyclerView.adapter = calendarAdapter

        // 添加网格分隔线
        calendarRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // A 1 px inset on every side of each cell leaves 2 px between cells, which shows as
            // grid lines.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(1, 1, 1, 1)
            }
        })

        // Shared by both arrow handlers; each one clones it before changing the month, so the
        // shown state is replaced and never edited in place.
        var currentCalendarState = calendar.clone() as Calendar

        // Shows the month title, reloads the adapter's month and enables or disables the forward
        // arrow; the month is 0-based, so the title shows month + 1.
        fun updateCalendarDisplay(displayCalendar: Calendar) {
            currentCalendarState = displayCalendar
            val year = displayCalendar.get(Calendar.YEAR)
            val month = displayCalendar.get(Calendar.MONTH)
            monthTitle.text = StringUtils2.formatString(StringRes2.yearMonthFormat, year, month + 1)

            // 判断是否可以点击下个月按钮
            val canGoNext = year < currentYear || (year == currentYear && month < currentMonth)

            // 更新适配器的月份数据
            calendarAdapter.setCurrentMonth(displayCalendar)

            // 设置空的记录数据
            val emptyAttendanceData = mapOf<String, Boolean>()
            // No per-day data is passed for any month, so the grid carries no day markers.
            calendarAdapter.setFeedData(emptyAttendanceData)

            // Example with the current month at index 4: showing index 3 of the same year enables
            // forward, showing index 4 disables it, and any earlier year enables it.
            if (canGoNext) {
                nextMonthBtn.setImageResource(DrawableIds.nextMonthEnabled)
                nextMonthBtn.isEnabled = true
                nextMonthBtn.isClickable = true
                nextMonthBtn.setOnClickListener {
                    // The handler clones the shown month when clicked, so it moves from whatever
                    // month is current at that time.
                    val nextMonth = (currentCalendarState.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
                    updateCalendarDisplay(nextMonth)
                }
            } else {
                nextMonthBtn.setImageResource(DrawableIds.nextMonthDisabled)
                nextMonthBtn.isEnabled = false
                nextMonthBtn.isClickable = false
                // Removing the listener as well as disabling the button keeps the current month as
                // the last one reachable.
                nextMonthBtn.setOnClickListener(null)
            }
        }

        // 初始化显示
        updateCalendarDisplay(currentCalendarState)

        // 上一个月按钮
        prevMonthBtn.setOnClickListener {
            // There is no lower limit, so backward navigation can go to any earlier month.
            updateCalendarDisplay((currentCalendarState.clone() as Calendar).apply { add(Calendar.MONTH, -1) })
        }
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // Sets a full-width, wrap-content size for the dialog window; the window is read before
        // show is called.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    // 处理日期选择
    private fun onDateSelected(dialog: Dialog, selectedDate: Date) {
        // Stores the picked day in the yyyy-MM-dd form that updateSelectedDateLabel parses and the
        // list request sends.
        val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate)
        // Must be set before updateSelectedDateLabel, which reads this field as the new anchor.
        currentDisplayDate = dateStr

        // 以选中日期为锚点更新日期标签
        updateSelectedDateLabel()

        // 重新加载当前筛选条件下的饮水数据
        loadFilteredWorkRecords(currentFilterType, currentSelectedPetId, currentDisplayDate)

        // Dismissed after the reload has started; the list reply is handled whether or not the
        // dialog is still open.
        dialog.dismiss()
    }

    /**
     * The companion holds values shared by every instance of this activity.
     */
    companion object {
        /**
         * Both hint strings are looked up once, when the companion is initialized, and
         * getUnknownPetHint picks between them by index.
         */
        private val UNKNOWN_PET_HINTS = listOf(
            StringUtils2.getString(StringRes2.unknownPetHint1),
            StringUtils2.getString(StringRes2.unknownPetHint2)
        )
    }
}
