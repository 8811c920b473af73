/*
 * Shows and edits a video feeder's feeding plan list. In guide mode it starts from three default
 * meals built on the device; otherwise it loads the plans from the server, and the Confirm button
 * posts the whole list back. planList holds the data: renderPlanList copies its planDiets into
 * itemList and adds an add row, and the RecyclerView adapter reads only itemList, so most edits
 * change planList and then re-render. onClick dispatches clicks on the tags written in
 * onBindViewHolder and on view ids, while plan edits made on other screens come back through
 * onActivityResult. The fresh-food and slow-food switches post each change at once and roll back
 * on failure; each top switch has its listener detached whenever the code sets it.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceFeedPlanDiet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.common.router.feeder.PlanListStation
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.recyclerview.CustomDividerItemDecoration
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.feature.device.event.DeviceFeederPlanGenerateEvent

import java.util.LinkedList

import unnamed.ApiConfig
import unnamed.AppArrays
import unnamed.AppDrawables
import unnamed.AppIds
import unnamed.AppLayouts
import unnamed.AppLog
import unnamed.AppStrings
import unnamed.ConfirmDialog
import unnamed.ConfirmDialogListener
import unnamed.PlanEditDialog
import unnamed.ServiceLocator
import unnamed.FoodModeContentDialog
import unnamed.FoodSlowContentDialog
import unnamed.DeviceRepository
import unnamed.ResHelper
import unnamed.ToastHelper

class VideoFeederPlanListActivity : BaseCompatActivity(), DeviceFeederPlanGenerateEvent {

    private lateinit var model: String
    /**
     * Set only when the station carries a DeviceInfoEntity; otherwise it stays uninitialized,
     * which is why initViews checks ::deviceInfo.isInitialized before reading the switch values.
     */
    private lateinit var deviceInfo: DeviceInfoEntity
    private lateinit var station: PlanListStation
    /**
     * Copied from the station; the plan fetch and save URLs and the add-plan screen use it, while
     * the switch requests read station.deviceId directly.
     */
    private var deviceId: Long = 0L
    private lateinit var btnConfirm: Button
    private lateinit var btnSkip: Button
    /**
     * Holds the planDiets entries in order, followed by at most one ItemEntity(1) add row, so for
     * plan rows an index here is the same index in planList.planDiets.
     */
    private val itemList = LinkedList<ItemEntity>()
    private lateinit var rvPlans: RecyclerView

    // 计划
    private lateinit var planList: DeviceFeederPlanList

    // 鲜食模式
    private lateinit var cbFoodMode: CheckBox

    // 慢食模式
    private lateinit var cbFoodSlow: CheckBox

    // 一键开启计划
    private lateinit var cbSelect: CheckBox

    // 鲜食模式的新的点击文本行
    private lateinit var tv_food_mode: TextView
    private lateinit var iv_wenhao1: ImageView
    private lateinit var tv_food_mode_new: TextView

    // 慢食模式的新的点击文本行
    private lateinit var tv_mscl: TextView
    private lateinit var iv_wenhao2: ImageView
    private lateinit var tv_mscl_new: TextView

    // 鲜食模式弹窗
    private var foodModeContentDialog: FoodModeContentDialog? = null

    // 慢食模式弹窗
    private var foodSlowContentDialog: FoodSlowContentDialog? = null

    /**
     * Reads station, so station has to be set before anything asks for the title.
     */
    override fun getTopBarTitleResourceId(): Int {
        return if (station.isGuide) AppStrings.title_guide_feeder_plan else AppStrings.title_feeder_plan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // station is read before super.onCreate so that getTopBarTitleResourceId, which reads
        // station.isGuide, finds it set if the base class asks for the title during its own
        // onCreate.
        station = Router.Feeder.getPlanListStation(intent)
        super.onCreate(savedInstanceState)

        setContentView(AppLayouts.activity_video_feeder_plan_list)

        deviceId = station.deviceId
        model = station.model
        val device = station.device
        if (device is DeviceInfoEntity) {
            deviceInfo = device
            // With a device object but no id, the model type comes from the device instead of the
            // station, and deviceId keeps the value 0.
            if (deviceId == 0L) {
                model = deviceInfo.modelType
            }
        } else if (deviceId == 0L) {
            // Without a device object and without an id there is nothing to load, so the screen
            // closes before any view is looked up.
            finish()
            return
        }

        // initViews must run first, because setupRecyclerView and refresh both use the views it
        // looks up.
        initViews()
        setupRecyclerView()
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes the registration made in onActivityResult for request 258, so a later
        // plan-generate event no longer reaches this screen.
        ServiceLocator.unregister(this)
        ServiceLocator.remove(DeviceFeederPlanGenerateEvent::class.java)
    }

    private fun initViews() {
        // 保存计划
        btnConfirm = findViewById(AppIds.btn_confirm)

        // 跳过
        btnSkip = findViewById(AppIds.btn_skip)

        // 定时列表
        rvPlans = findViewById(AppIds.rv_plans)

        // 鲜食模式
        cbFoodMode = findViewById(AppIds.cb_food_mode)
        cbFoodSlow = findViewById(AppIds.cb_food_slow)

        // 一键开启计划
        cbSelect = findViewById(AppIds.cb_select)

        // 新的点击文本行
        tv_food_mode = findViewById(AppIds.tv_food_mode)
        iv_wenhao1 = findViewById(AppIds.iv_wenhao1)
        tv_food_mode_new = findViewById(AppIds.tv_food_mode_new)

        tv_mscl = findViewById(AppIds.tv_mscl)
        iv_wenhao2 = findViewById(AppIds.iv_wenhao2)
        tv_mscl_new = findViewById(AppIds.tv_mscl_new)

        // Each listener is cleared before isChecked is set, so showing the device's saved value
        // does not fire a toggle and send a request; the real listeners are attached at the end of
        // this method. A value of 1 means on, and a missing deviceInfo shows the switch off.
        cbFoodMode.setOnCheckedChangeListener(null)
        cbFoodMode.isChecked = ::deviceInfo.isInitialized && deviceInfo.freshFoodSwitch == 1

        cbFoodSlow.setOnCheckedChangeListener(null)
        cbFoodSlow.isChecked = ::deviceInfo.isInitialized && deviceInfo.slowFoodSwitch == 1

        cbSelect.setOnCheckedChangeListener(null)
        cbSelect.isChecked = ::deviceInfo.isInitialized && deviceInfo.feederPlanSwitch == 1

        // The label, the question-mark icon and the new label all open the same fresh-food
        // explanation dialog; the three views below do the same for the slow-food one.
        tv_food_mode.setOnClickListener {
            showModeDialog(this)
        }
        iv_wenhao1.setOnClickListener {
            showModeDialog(this)
        }
        tv_food_mode_new.setOnClickListener {
            showModeDialog(this)
        }

        tv_mscl.setOnClickListener {
            showSlowDialog(this)
        }
        iv_wenhao2.setOnClickListener {
            showSlowDialog(this)
        }
        tv_mscl_new.setOnClickListener {
            showSlowDialog(this)
        }
        // These views share customClickListener; onClick then tells them apart by view id.
        findViewById<View>(AppIds.layout_match_pet).setOnClickListener(customClickListener)
        btnConfirm.setOnClickListener(customClickListener)
        btnSkip.setOnClickListener(customClickListener)

        // Each change of the fresh or slow switch posts the new value to the server at once, while
        // cbSelect only changes local plan state, which is sent when the list is saved.
        cbFoodMode.setOnCheckedChangeListener { button, isChecked ->
            onFreshFoodToggled(this, button, isChecked)
        }
        cbFoodSlow.setOnCheckedChangeListener { button, isChecked ->
            onSlowFoodToggled(this, button, isChecked)
        }
        cbSelect.setOnCheckedChangeListener { button, isChecked ->
            onSelectAllToggled(this, button, isChecked)
        }
    }

    private fun showModeDialog(context: Context) {
        // The dialog is built on first use and then reused, so later taps show the same instance.
        if (foodModeContentDialog == null) {
            foodModeContentDialog = FoodModeContentDialog(context)
        }
        foodModeContentDialog?.show()
    }

    private fun showSlowDialog(context: Context) {
        if (foodSlowContentDialog == null) {
            foodSlowContentDialog = FoodSlowContentDialog(context)
        }
        foodSlowContentDialog?.show()
    }

    private fun setupRecyclerView() {
        rvPlans.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // 添加分割线
        val divider = CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, AppDrawables.divider_plan_list)
        // setDrawable is skipped when the drawable resource cannot be loaded.
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        rvPlans.addItemDecoration(divider)

        // 设置adapter
        rvPlans.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The adapter reads itemList directly, so every change to itemList needs a notify call
            // afterwards, as renderPlanList and the toggle handlers do.
            override fun getItemCount(): Int = itemList.size

            // Plan rows have type 0 and the add row ItemEntity(1) has type 1; onCreateViewHolder
            // turns these into the two layouts.
            override fun getItemViewType(position: Int): Int {
                return itemList[position].itemType
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Click listeners are set once per holder here, not on each bind; at click time
                // they find the current item through the holder's adapter position or the view
                // tags, because holders are reused for other rows.
                if (viewType == 0) {
                    val holder = ItemViewHolder(AppLayouts.item_video_feeder_plan, parent)

                    // 设置按钮点击事件
                    (holder.getViewById(AppIds.tv_delete) as TextView)
                        .setOnClickListener {
                            onDeleteClick(holder, this@VideoFeederPlanListActivity, it)
                        }
                    (holder.getViewById(AppIds.layout_content) as View).setOnClickListener(customClickListener)
                    (holder.getViewById(AppIds.cb_select) as CheckBox)
                        .setOnClickListener {
                            onCheckClick(holder, this@VideoFeederPlanListActivity, it)
                        }
                    return holder
                } else {
                    // Any non-zero type gets the add-row layout; its click is recognized in
                    // onClick through the tag_item set in onBindViewHolder.
                    val holder = ItemViewHolder(AppLayouts.item_video_feeder_plan_add, parent)

                    // 设置添加按钮点击事件
                    holder.itemView.setOnClickListener(customClickListener)
                    return holder
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = itemList[position]
                // Only plan entries fill the text fields and the row checkbox; the add row keeps
                // its layout as is.
                if (item.itemType == 0 && holder is ItemViewHolder && item is DeviceFeedPlanDiet) {
                    val dietInfo = item as DeviceFeedPlanDiet
                    (holder.getViewById(AppIds.tv_diet_time) as TextView).text = dietInfo.dietTime
                    (holder.getViewById(AppIds.tv_feeding_portions) as TextView).text =
                        ResHelper.formatString(AppStrings.feeding_portions_format, dietInfo.feedingPortions)

                    // 根据planCycle数据解析出星期信息，如果是1,2,3,4,5,6,7则以“每天”显示，
                    // 其余以1代表周一，  2代表周二，  3代表周三，  4代表周四，  5代表周五，  6代表周六，  7代表周日
                    // 将对应的星期名称以“、”拼接
                    val planCycleText = parsePlanCycleToText(dietInfo.planCycle)
                    (holder.getViewById(AppIds.tv_plan_cycle) as TextView).text = planCycleText
                    (holder.getViewById(AppIds.cb_select) as CheckBox).isChecked = dietInfo.isPlanOpen
                    (holder.getViewById(AppIds.cb_select) as CheckBox).setTag(AppIds.tag_item, item)
                }
                // The tags on the item view and on layout_content let onClick find the entry and
                // its position; they are rewritten on every bind because the holder may now show a
                // different row.
                holder.itemView.setTag(AppIds.tag_item, item)
                holder.itemView.setTag(AppIds.tag_position, position)
                if (holder is ItemViewHolder) {
                    val deleteBtn = (holder.getViewById(AppIds.layout_content) as View)
                    deleteBtn?.let {
                        it.setTag(AppIds.tag_item, item)
                        it.setTag(AppIds.tag_position, position)
                    }
                }
            }
        }
    }

    /**
     * Turns a comma-separated day list into display text. For example, "1,3,5" gives the Mon, Wed
     * and Fri names joined with "、", and null or blank gives the not-set text.
     */
    private fun parsePlanCycleToText(planCycle: String?): String {
        if (planCycle.isNullOrBlank()) {
            return ResHelper.getString(AppStrings.plan_cycle_not_set) // 未设置
        }

        // Tokens that are not integers are dropped, so "1,x,3" gives [1, 3].
        val days = planCycle.split(",").mapNotNull { it.toIntOrNull() }

        // Only seven entries that cover 1 to 7 count as every day. "1,1,2,3,4,5,6" has seven
        // entries but lacks 7, so it falls through and lists Mon twice.
        if (days.size == 7 && days.containsAll(listOf(1, 2, 3, 4, 5, 6, 7))) {
            return ResHelper.getString(AppStrings.every_day) // 每天
        }

        val dayNames = mapOf(
            1 to ResHelper.getString(AppStrings.week_mon), 2 to ResHelper.getString(AppStrings.week_tue),
            3 to ResHelper.getString(AppStrings.week_wed), 4 to ResHelper.getString(AppStrings.week_thu),
            5 to ResHelper.getString(AppStrings.week_fri), 6 to ResHelper.getString(AppStrings.week_sat),
            7 to ResHelper.getString(AppStrings.week_sun)
        )

        // Numbers outside 1 to 7 are skipped and the input order is kept: "7,1" gives Sun、Mon, and
        // a cycle with no valid day gives an empty string.
        return days.mapNotNull { dayNames[it] }.joinToString("、")
    }

    private fun onDeleteClick(holder: ItemViewHolder, activity: VideoFeederPlanListActivity, view: View) {
        // The position is read at click time and rejected when the holder is detached or past the
        // end of the list, which can happen while the list is being rebuilt.
        val pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION || pos >= activity.itemList.size) return

        val item = activity.itemList[pos]
        if (item is DeviceFeedPlanDiet) {
            // The delete view's direct parent must be the row's SwipeRevealLayout, or this cast
            // throws.
            val swipeLayout = view.parent as SwipeRevealLayout
            swipeLayout.y(true)
            // 显示删除确认对话框
            activity.showDeleteConfirmDialog(item, pos)
        }
    }

    /**
     * b is the row's index, which is also its index in planList.planDiets because itemList begins
     * with those entries in the same order.
     */
    private fun showDeleteConfirmDialog(planToDelete: DeviceFeedPlanDiet, b: Int) {
        val dialog = ConfirmDialog(this)
        dialog.setContentText(AppStrings.delete_plan_confirm)
        dialog.setConfirmListener(object : ConfirmDialogListener {
            // onConfirmClick only dismisses the dialog; the removal is in onConfirmDismiss.
            override fun onConfirmClick(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onConfirmDismiss(dialog: Dialog) {
                // The removal is posted on the list view 100 ms later, after the dialog has
                // closed.
                rvPlans.postDelayed({ removeDietAt(this@VideoFeederPlanListActivity, b) }, 100)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun removeDietAt(activity: VideoFeederPlanListActivity, i: Int) {
        // Nothing changes if the screen is closing by then; otherwise the entry is removed from
        // planList and the whole list is rebuilt, which brings the add row back when the count
        // drops below 8.
        if (activity.isFinishing) return
        activity.planList.planDiets.removeAt(i)
        activity.renderPlanList(planList)
    }

    private fun onCheckClick(holder: ItemViewHolder, activity: VideoFeederPlanListActivity, view: View) {
        // A checked row box sets status "0" (on) and an unchecked one "1" (off), the codes
        // addPlanList turns into planStatus 1 and 0. No redraw is requested, since the box already
        // shows the new state.
        if (view !is CheckBox) return

        val pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION || pos >= activity.itemList.size) return

        val item = activity.itemList[pos]
        if (item is DeviceFeedPlanDiet) {
            // The entry in itemList is the same object as in planList.planDiets, so this status is
            // included in the next save.
            item.status = if (view.isChecked) "0" else "1"
        }
    }

    private fun refresh() {
        // 是否开启引导模式
        if (station.isGuide) {
            // The skip button is shown only in guide mode.
            btnSkip.visibility = View.VISIBLE
        } else {
            btnSkip.visibility = View.GONE
        }

        if (station.isGuide) {
            // 引导模式下显示的布局
            findViewById<View>(AppIds.layout_guide).visibility = View.VISIBLE
            btnConfirm.visibility = View.VISIBLE
            btnConfirm.setText(AppStrings.guide_confirm)
            btnSkip.visibility = View.VISIBLE

            // 生成默认计划
            val defaultPlan = DeviceFeederPlanList().apply {
                // 初始为每天的全选状态
                feederPlanCycle = arrayListOf(1, 2, 3, 4, 5, 6, 7)
                planCycle = "1,2,3,4,5,6,7"
                planDiets = mutableListOf(
                    // 创建并添加3个默认时间点计划（7:00, 12:00, 18:00）
                    createDefaultDiet("07:00", 0),
                    createDefaultDiet("12:00", 1),
                    createDefaultDiet("18:00", 2)
                )
            }
            planList = defaultPlan
            renderPlanList(planList)
            // Returning here keeps the server fetch below from running in guide mode.
            return
        } else {
            findViewById<View>(AppIds.layout_guide).visibility = View.GONE
        }

        // 获取真实计划
        fetchFeederPlanFromApi()
    }

    private fun createDefaultDiet(time: String, index: Int): DeviceFeedPlanDiet {
        return DeviceFeedPlanDiet().apply {
            dietTime = time
            // index selects the tag name from a string array, so the array needs at least three
            // entries for the defaults in refresh.
            dietTagName = ResHelper.getStringArray(AppArrays.default_diet_tag_names)[index]
            feedingPortions = 1
            status = "0" // 初始为enabled
            itemType = 0
        }
    }

    private fun fetchFeederPlanFromApi() {
        // The blocking loader is hidden again in both the success and the failure callback.
        showBlockLoading()
        // Only the first page, of at most 10 plans, is requested.
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/getPlan?deviceId=${deviceId}&pageNum=1&pageSize=10"
        println("@@@        url=$url")
        DeviceRepository.getJson(this, url,
            { resp -> onPlanListResponse(this, resp) },
            { err -> onPlanListRequestFailed(this, err.orEmpty()) }
        )
    }

    // 转换：API数据模型 -> 业务数据模型
    private fun convertToPlanListFromRows(rows: List<FeederPlanItem>): DeviceFeederPlanList {
        // API planStatus 1 maps to status "0" (on) and any other value to "1". Plan-wide fields
        // come from the first row: a first row with dietId 5, planCycle "1,2" and planStatus 1
        // gives feederPlanId 5, feederPlanCycle [1, 2] and status "0".
        val planList = DeviceFeederPlanList()

        // 1. 转换饮食计划列表
        val diets = rows.map { plan ->
            DeviceFeedPlanDiet().also {
                it.dietId = plan.dietId
                it.dietTime = plan.dietTime
                it.dietTagName = plan.dietTagName
                it.feedingPortions = plan.feedingPortions
                it.status = if (plan.planStatus == 1) "0" else "1"
                it.planCycle = plan.planCycle
                it.itemType = 0
                it.isRepeat = plan.isRepeatFromApi
            }
        }.toMutableList()

        planList.planDiets = diets

        // 2. 从第一条数据中提取周期信息
        if (rows.isNotEmpty()) {
            val first = rows[0]
            // Non-numeric tokens in the first row's planCycle are dropped when the day list is
            // built.
            planList.feederPlanCycle = ArrayList(first.planCycle.split(",").mapNotNull { it.toIntOrNull() })
            planList.planCycle = first.planCycle
            planList.feederPlanId = first.dietId
            planList.status = if (first.planStatus == 1) "0" else "1"
        } else {
            // 兜底：rows为空时给默认值
            planList.feederPlanCycle = arrayListOf()
            // With no rows the plan is empty and off ("1"), so renderPlanList leaves the
            // select-all box unchecked and shows only the add row.
            planList.planCycle = ""
            planList.feederPlanId = 0
            planList.status = "1"
        }

        return planList
    }

    private fun onPlanListRequestFailed(activity: VideoFeederPlanListActivity, errorMsg: String) {
        // The error text goes into the formatted toast, and the list on screen is left as it was.
        activity.hideBlockLoading()
        ToastHelper.show(ResHelper.formatString(AppStrings.load_plan_failed, errorMsg))
    }

    private fun onPlanDietEdited(index: Int, activity: VideoFeederPlanListActivity, editedDiet: DeviceFeedPlanDiet) {
        // 更新计划数据
        if (index in 0 until activity.planList.planDiets.size) {
            activity.planList.planDiets[index] = editedDiet
        }

        // 更新列表数据
        if (index >= 0 && index < activity.itemList.size) {
            activity.itemList[index] = editedDiet
        }

        // 单个项更新，而非全刷新
        activity.rvPlans.adapter?.notifyItemChanged(index)
    }

    private fun onPlanListResponse(activity: VideoFeederPlanListActivity, response: String) {
        activity.hideBlockLoading()
        try {
            val responseJson = response
            println("@@@      获取喂食计划=$responseJson")
            // A blank body or "{}" shows the empty-plan toast and renders nothing, so planList is
            // not assigned on this path.
            if (responseJson.isBlank() || responseJson == "{}") {
                Toast.makeText(activity, ResHelper.getString(AppStrings.plan_empty), Toast.LENGTH_SHORT).show()
                return
            }

            // Only code 200 renders, with missing rows treated as an empty list; any other code
            // shows the server's msg.
            val apiResponse = AppTools.gson.fromJson(responseJson, FeederPlanApiResponse::class.java)
            if (apiResponse.code == 200) {
                val planList = activity.convertToPlanListFromRows(apiResponse.rows ?: emptyList())
                activity.renderPlanList(planList)
            } else {
                Toast.makeText(activity, apiResponse.msg, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Parse errors, and any error thrown while rendering, end here with a toast that
            // carries the exception message.
            e.printStackTrace()
            ToastHelper.show(ResHelper.formatString(AppStrings.parse_plan_error, e.message))
        }
    }

    /**
     * Sends every entry of planList.planDiets as one list, including entries switched off. Status
     * "0" is sent as planStatus 1 and anything else as 0, the reverse of the mapping in
     * convertToPlanListFromRows.
     */
    fun addPlanList() {
        val plans = planList.planDiets.map { plan ->
            mapOf(
                "planCycle" to plan.planCycle,
                "planTime" to plan.dietTime,
                "planPortions" to plan.feedingPortions,
                "planName" to plan.dietTagName,
                "planStatus" to if (plan.status == "0") 1 else 0,
                "isRepeat" to plan.isRepeat
            )
        }

        // Here the device id goes into the path, unlike the fetch, which puts it in the query.
        val url = (ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/addPlanList/{deviceId}")
            .replace("{deviceId}", deviceId.toString())

        println("@@@ 发送计划数据: $plans")
        println("@@@ 请求URL: $url")


        showBlockLoading()
        // On success onPlanAddResponse closes the screen; on failure the list stays on screen so
        // the user can try again.
        DeviceRepository.postList(
            this,
            url,
            plans,
            { resp -> onPlanAddResponse(this, resp) },
            { err -> onSavePlanFailed(this, err.orEmpty()) }
        )
    }

    private fun onPlanAddResponse(activity: VideoFeederPlanListActivity, response: String) {
        activity.hideBlockLoading()
        try {
            val responseJson = response
            // 解析json串
            val jsonObject = JsonParser.parseString(responseJson).asJsonObject

            // A body without "code" makes this throw, and the catch below reports it as a parse
            // failure.
            val responseCode = jsonObject["code"].asInt
            if (responseCode == 200) { // 保存成功
                // 提示保存成功
                Toast.makeText(activity, ResHelper.getString(AppStrings.save_plan_success), Toast.LENGTH_SHORT).show()
                // The screen closes only after the server confirms with code 200.
                activity.finish()
            } else {
                // 提示保存失败
                val errorMessage = jsonObject["msg"]?.asString ?: ResHelper.getString(AppStrings.save_failed)
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, ResHelper.getString(AppStrings.data_parse_failed), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onSavePlanFailed(activity: VideoFeederPlanListActivity, error: String) {
        activity.hideBlockLoading()
        // The detailed error is only printed; the user sees the generic save-failed text.
        val errorMsg = "保存计划失败: $error"
        println(errorMsg)
        Toast.makeText(activity, ResHelper.getString(AppStrings.save_plan_failed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Makes plan the current planList and redraws everything from it. The select-all box shows on
     * when status is "0"; its listener is removed while the box is set, so this does not run
     * onSelectAllToggled and overwrite every entry's status.
     */
    private fun renderPlanList(plan: DeviceFeederPlanList) {
        planList = plan
        val isAllOpen = planList.status == "0"
        cbSelect.setOnCheckedChangeListener(null)
        cbSelect.isChecked = isAllOpen
        cbSelect.setOnCheckedChangeListener { button, isChecked ->
            onSelectAllToggled(this, button, isChecked)
        }
        // itemList receives the same diet objects as planList.planDiets, not copies, so row edits
        // reach the plan.
        itemList.clear()
        itemList.addAll(plan.planDiets)
        // 如果列表不足8个，添加一个添加按钮
        if (itemList.size < 8){
            itemList.add(ItemEntity(1))
        }
        // A full redraw, since both the count and the add row may have changed.
        rvPlans.adapter?.notifyDataSetChanged()
    }

    /**
     * Puts a switch back to originalState without firing its listener, then attaches a listener
     * chosen by view id: cb_food_mode and cb_food_slow get handlers that post their setting, and
     * cb_select gets onFeederPlanSwitchToggled, which posts feederPlanSwitch.
     */
    private fun rollbackCheckbox(target: CheckBox, originalState: Boolean) {
        target.setOnCheckedChangeListener(null)
        target.isChecked = originalState
        when (target.id) {
            AppIds.cb_food_mode -> target.setOnCheckedChangeListener { btn, checked -> onFreshFoodSwitchToggled(this, btn, checked) }
            AppIds.cb_food_slow -> target.setOnCheckedChangeListener { btn, checked -> onSlowFoodSwitchToggled(this, btn, checked) }
            AppIds.cb_select -> target.setOnCheckedChangeListener { btn, checked -> onFeederPlanSwitchToggled(this, btn, checked) }
        }
    }

    /**
     * targetState is the state the user asked for and is passed to the callbacks, which roll back
     * to !targetState. For example, turning the box on sends feederPlanSwitch 1, and a failure
     * puts the box back to unchecked.
     */
    private fun setFeederPlanSwitch(switchState: Int) {
        val targetState = switchState == 1
        val reqBody = mutableMapOf<String, Any>().apply {
            put("deviceId", station.deviceId)
            put("feederPlanSwitch", switchState)
        }

        val apiUrl = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateSetting"
        showBlockLoading()
        DeviceRepository.postMap(this, apiUrl, reqBody,
            { resp -> onFeederPlanSwitchResponse(this, targetState, resp) },
            { err -> onFeederPlanSwitchFailed(this, targetState, err.orEmpty()) }
        )
    }

    /**
     * Same request as setFeederPlanSwitch with slowFoodSwitch as the key; a failure or a non-200
     * code restores cbFoodSlow to the opposite of slowState == 1.
     */
    private fun setSlowFood(slowState: Int) {
        val targetState = slowState == 1
        val reqBody = mutableMapOf<String, Any>().apply {
            put("deviceId", station.deviceId)
            put("slowFoodSwitch", slowState)
        }

        val apiUrl = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateSetting"
        showBlockLoading()
        DeviceRepository.postMap(this, apiUrl, reqBody,
            { resp -> onSlowFoodResponse(this, targetState, resp) },
            { err -> onSlowFoodRequestFailed(this, targetState, err.orEmpty()) }
        )
    }

    /**
     * Same request with freshFoodSwitch as the key; a failure or a non-200 code restores
     * cbFoodMode to the opposite of freshState == 1.
     */
    private fun setFreshFood(freshState: Int) {
        val targetState = freshState == 1
        val reqBody = mutableMapOf<String, Any>().apply {
            put("deviceId", station.deviceId)
            put("freshFoodSwitch", freshState)
        }

        val apiUrl = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateSetting"
        showBlockLoading()
        DeviceRepository.postMap(this, apiUrl, reqBody,
            { resp -> onFreshFoodResponse(this, targetState, resp) },
            { err -> onFreshFoodFailed(this, targetState, err.orEmpty()) }
        )
    }

    /**
     * Dispatches first on the view's tags and last on its id. A missing or non-Int position tag
     * counts as 0.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        val dataTag = v?.getTag(AppIds.tag_item)
        val posTag = v?.getTag(AppIds.tag_position) as? Int ?: 0

        if (dataTag is DeviceFeedPlanDiet) {// 如果是计划项，弹出编辑框
            // Row checkbox: in guide mode the new state is stored on the entry, and otherwise a
            // confirm dialog is shown. Any other tagged view of a plan row opens PlanEditDialog.
            if (v?.id == AppIds.cb_select && v is CheckBox) { // 切换计划列表状态
                AppLog.debug("开启/关闭计划")
                val target = v
                val originalState = target.isChecked
                if (station.isGuide) {
                    // In guide mode nothing is on the server yet, so the box's new state is stored
                    // on the entry: checked gives "0" and unchecked gives "1".
                    if (originalState) {
                        dataTag.status = "0"
                    } else {
                        dataTag.status = "1"
                    }
                    return
                }
                // Outside guide mode the tap is undone at once and a confirm dialog is shown, with
                // text for the state the user asked for. Both dialog callbacks only dismiss it, so
                // the entry and the box keep their previous state.
                target.isChecked = !target.isChecked
                ConfirmDialog(this).apply {
                    setContentText(if (originalState) AppStrings.open_plan_confirm else AppStrings.close_plan_confirm)
                    setConfirmListener(object : ConfirmDialogListener {
                        override fun onConfirmClick(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        override fun onConfirmDismiss(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
                    show()
                }
                return
            }
            val editDialog = PlanEditDialog(this, dataTag)
            // The edited entry replaces the one at posTag in planList and itemList, and then only
            // that row is redrawn.
            editDialog.listener = PlanEditDialog.OnPlanConfirmListener { editedDiet ->
                this.onPlanDietEdited(posTag, this, editedDiet)
            }
            editDialog.show()
            return
        }

        if (dataTag is ItemEntity && dataTag.itemType > 0) {
            // The add row opens the plan edit screen in add mode with the whole plan, and its
            // result comes back as request 256.
            Router.Feeder.createVideoFeederPlanEditStation()
                .setDeviceId(deviceId)
                .setModel(model)
                .setPlanInfo(planList)
                .setIsAdd(true)
                .setIsGuide(station.isGuide)
                .setPosition(posTag)
                .startForResult(this, 256)
            return
        }

        when (v?.id) {
            AppIds.layout_match_pet -> { // 匹配宠物按钮
                // The pet list opens in guide mode, and its result comes back as request 258.
                Router.Pet.createListStation()
                    .setIsGuide(true)
                    .startForResult(this, 258)
            }

            AppIds.btn_skip -> finish() // 取消

            AppIds.btn_confirm -> addPlanList() // 添加喂食计划列表
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) return

        when (requestCode) {
            // Requests 256 and 257 carry an edit result: key_action 1 adds, 2 replaces and 3
            // removes at key_position, and any other action changes nothing. key_data must hold
            // the entry as JSON even for a delete, or the whole result is dropped.
            256, 257 -> { // 计划编辑结果
                val result = data.getIntExtra("key_action", -1)
                val json = data.getStringExtra("key_data") ?: return
                val editDiet = Gson().fromJson(json, DeviceFeedPlanDiet::class.java)
                val position = data.getIntExtra("key_position", -1)

                // 同步并更新喂食计划列表数据
                val dieList = data.getStringExtra("plan_list")
                // When plan_list is present, only the day cycle is copied from it and its entries
                // are ignored. A parse failure is logged, and the entry change below still runs.
                if (!dieList.isNullOrEmpty()) {
                    try {
                        val planList = Gson().fromJson(dieList, DeviceFeederPlanList::class.java)
                        this.planList.planCycle = planList.planCycle
                        this.planList.feederPlanCycle = ArrayList(planList.feederPlanCycle)
                    } catch (e: Exception) {
                        AppLog.error("Failed to parse planList from result", e)
                    }
                }
                editDiet ?: return
                when (result) {
                    1 -> {// 新增计划
                        planList.planDiets.add(editDiet)
                    }

                    2 -> {// 编辑计划
                        // An out-of-range position skips the change, but the list is still
                        // re-rendered.
                        if (position in 0 until planList.planDiets.size) {
                            planList.planDiets[position] = editDiet
                        }
                    }

                    3 -> {// 删除计划
                        if (position in 0 until planList.planDiets.size) {
                            planList.planDiets.removeAt(position)
                        }
                    }

                    else -> return
                }
                renderPlanList(planList)
            }

            258 -> {
                // Android 13 and later use the typed getSerializableExtra; older versions use the
                // untyped one with a safe cast, so a value of the wrong type gives null.
                val plan: DeviceFeederPlanList? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //android 13
                    data.getSerializableExtra("key_data", DeviceFeederPlanList::class.java)
                } else {
                    data.getSerializableExtra("key_data") as? DeviceFeederPlanList
                }
                if (plan != null) {
                    onDeviceFeederPlanGenerate(plan)
                } else {
                    // Without a plan in the result, the activity registers with ServiceLocator to
                    // receive the plan later through onDeviceFeederPlanGenerate; onDestroy undoes
                    // this.
                    ServiceLocator.register(this)
                }
            }

            259 -> { // 更新计划星期周期
                // Request 259 carries a new day cycle as a string, for example "1,3,5", which
                // becomes feederPlanCycle [1, 3, 5]; the rows are not re-rendered here.
                val newCycle = data.getStringExtra("key_data") ?: return
                planList.planCycle = newCycle

                // 解析星期
                val weekdays = newCycle.split(",").mapNotNull {
                    it.toIntOrNull()
                }

                planList.feederPlanCycle = ArrayList(weekdays)
                renderPlanCycle(planList)
            }
        }
    }

    private fun renderPlanCycle(plan: DeviceFeederPlanList) {}

    /**
     * Replaces all entries with the generated ones, switches each on ("0") and sets the plan to
     * every day. Entries without a cycle get the every-day cycle, and each is marked as repeating.
     * planList must already be set, and its status is left unchanged, so the select-all box keeps
     * its last value.
     */
    override fun onDeviceFeederPlanGenerate(plan: DeviceFeederPlanList) {
        println("@@@    onDeviceFeederPlanGenerate  plans: ${plan.planDiets}")
        planList.planDiets = plan.planDiets.toMutableList()

        for (diet in planList.planDiets) {
            diet.status = "0"
        }

        planList.planCycle = "1,2,3,4,5,6,7"
        planList.feederPlanCycle = ArrayList(listOf(1, 2, 3, 4, 5, 6, 7))

        for (diet in planList.planDiets) {
            if (diet.planCycle.isNullOrBlank()) {
                diet.planCycle = "1,2,3,4,5,6,7"
            }
            diet.isRepeat = 1
        }
        renderPlanList(planList)
    }

    /**
     * Works only on local state: it sets the plan status and every entry's status to "0" when
     * checked or "1" when unchecked, and nothing is sent until Confirm calls addPlanList. Because
     * itemList and planList.planDiets share entry objects, both see the change.
     */
    private fun onSelectAllToggled(activity: VideoFeederPlanListActivity, button: CompoundButton, isChecked: Boolean) {
        activity.planList.status = if (isChecked) "0" else "1"

        for (item in activity.itemList) {
            if (item is DeviceFeedPlanDiet) {
                item.status = if (isChecked) "0" else "1"
            }
        }
        activity.rvPlans.adapter?.notifyDataSetChanged()
    }

    /**
     * Attached only by rollbackCheckbox for cb_select; it turns the box state into 1 or 0 for
     * setFeederPlanSwitch.
     */
    private fun onFeederPlanSwitchToggled(activity: VideoFeederPlanListActivity, button: CompoundButton, isChecked: Boolean) {
        activity.setFeederPlanSwitch(if (isChecked) 1 else 0)
    }

    /**
     * originalState holds the requested state, so !originalState is the state before the tap.
     */
    private fun onFeederPlanSwitchFailed(activity: VideoFeederPlanListActivity, originalState: Boolean, errorMsg: String) {
        activity.hideBlockLoading()
        println("API request failed:  $errorMsg")
        ToastHelper.show(ResHelper.getString(AppStrings.request_failed))
        activity.rollbackCheckbox(activity.cbSelect, !originalState)
    }

    /**
     * Code 200 keeps the box as it is; any other code, or a body that cannot be read, puts it back
     * to !originalState.
     */
    private fun onFeederPlanSwitchResponse(activity: VideoFeederPlanListActivity, originalState: Boolean, response: String) {
        activity.hideBlockLoading()
        try {
            val responseJson = response
            println("@@@         一键开启成功= $responseJson")
            val jsonObj = JsonParser.parseString(responseJson).asJsonObject
            val responseCode = jsonObj["code"].asInt

            if (responseCode == 200) {
                Toast.makeText(activity, ResHelper.getString(AppStrings.setting_success), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, ResHelper.getString(AppStrings.setting_failed), Toast.LENGTH_SHORT).show()
                activity.rollbackCheckbox(activity.cbSelect, !originalState)
            }
        } catch (e: Exception) {
            val errorMsg = "Parse response error:  ${e.message}"
            println(errorMsg)
            ToastHelper.show(ResHelper.getString(AppStrings.request_failed))
            activity.rollbackCheckbox(activity.cbSelect, !originalState)
        }
    }

    /**
     * Attached by rollbackCheckbox; it has the same effect as onFreshFoodToggled, which initViews
     * attaches.
     */
    private fun onFreshFoodSwitchToggled(activity: VideoFeederPlanListActivity, button: CompoundButton, isChecked: Boolean) {
        activity.setFreshFood(if (isChecked) 1 else 0)
    }

    private fun onFreshFoodFailed(activity: VideoFeederPlanListActivity, originalState: Boolean, errorMsg: String) {
        activity.hideBlockLoading()
        println("API request failed:  $errorMsg")
        ToastHelper.show(ResHelper.getString(AppStrings.request_failed))
        activity.rollbackCheckbox(activity.cbFoodMode, !originalState)
    }

    /**
     * Same handling as onFeederPlanSwitchResponse, but it restores cbFoodMode.
     */
    private fun onFreshFoodResponse(activity: VideoFeederPlanListActivity, originalState: Boolean, response: String) {
        activity.hideBlockLoading()
        try {
            val responseJson = response
            println("@@@         设置鲜食模式成功= $responseJson")
            val jsonObj = JsonParser.parseString(responseJson).asJsonObject
            val responseCode = jsonObj["code"].asInt

            if (responseCode == 200) {
                Toast.makeText(activity, ResHelper.getString(AppStrings.setting_success), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, ResHelper.getString(AppStrings.setting_failed), Toast.LENGTH_SHORT).show()
                activity.rollbackCheckbox(activity.cbFoodMode, !originalState)
            }
        } catch (e: Exception) {
            val errorMsg = "Parse response error:  ${e.message}"
            println(errorMsg)
            ToastHelper.show(ResHelper.getString(AppStrings.request_failed))
            activity.rollbackCheckbox(activity.cbFoodMode, !originalState)
        }
    }

    /**
     * Attached by rollbackCheckbox; it has the same effect as onSlowFoodToggled, which initViews
     * attaches.
     */
    private fun onSlowFoodSwitchToggled(activity: VideoFeederPlanListActivity, button: CompoundButton, isChecked: Boolean) {
        activity.setSlowFood(if (isChecked) 1 else 0)
    }

    private fun onSlowFoodToggled(activity: VideoFeederPlanListActivity, button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            activity.setSlowFood(1)
        } else {
            activity.setSlowFood(0)
        }
    }

    /**
     * Here the box is restored before the toast, unlike the other failure handlers, and the end
     * state is the same.
     */
    private fun onSlowFoodRequestFailed(activity: VideoFeederPlanListActivity, originalState: Boolean, errorMsg: String) {
        activity.hideBlockLoading()
        println("API request failed:  $errorMsg")
        activity.rollbackCheckbox(activity.cbFoodSlow, !originalState)
        ToastHelper.show(ResHelper.getString(AppStrings.request_failed))
    }

    private fun onFreshFoodToggled(activity: VideoFeederPlanListActivity, button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            activity.setFreshFood(1)
        } else {
            activity.setFreshFood(0)
        }
    }

    /**
     * Same handling as onFreshFoodResponse, but it restores cbFoodSlow.
     */
    private fun onSlowFoodResponse(
        activity: VideoFeederPlanListActivity,
        originalState: Boolean,
        response: String
    ) {
        activity.hideBlockLoading()
        try {
            val responseJson = response
            println("@@@         设置慢食成功= $responseJson")
            // 解析返回的JSON响应
            val jsonObj = JsonParser.parseString(responseJson).asJsonObject
            val responseCode = jsonObj["code"].asInt
            if (responseCode == 200) {
                // 请求成功，显示成功提示
                Toast.makeText(activity, ResHelper.getString(AppStrings.setting_success), Toast.LENGTH_SHORT).show()
            } else {
                // 请求失败，提示错误并恢复开关状态
                Toast.makeText(activity, ResHelper.getString(AppStrings.setting_failed), Toast.LENGTH_SHORT).show()
                activity.rollbackCheckbox(activity.cbFoodSlow, !originalState)
            }
        } catch (e: Exception) {
            // 解析异常，恢复开关状态并提示
            val errorMsg = "Parse response error:  ${e.message}"
            println(errorMsg)
            activity.rollbackCheckbox(activity.cbFoodSlow, !originalState)
            ToastHelper.show(ResHelper.getString(AppStrings.request_failed))
        }
    }
}
