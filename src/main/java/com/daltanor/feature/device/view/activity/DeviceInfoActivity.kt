/*
 * Shows one feeder device's detail screen and turns taps into dialogs, navigation or presenter
 * commands. Device data is loaded through presenter.loadDeviceInfo, which is called from onCreate,
 * onResume, matching push messages and the dispensing poll. Results come back through the
 * overridden view callbacks: renderInfo stores deviceInfo, renders the title and fills the
 * adapter, and the other render methods update parts of the screen. Click handling waits until
 * deviceInfo has been set, and most actions run only when the model is "fa12". The bottom bar
 * slides away while the list is being dragged and returns when scrolling stops.
 */
package com.daltanor.feature.device.view.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.dialog.CommonMessageDialog
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MessageEntity
import com.daltanor.common.entity.device.DeviceEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.event.PushMessageEvent
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.recyclerview.RefreshRecyclerView
import com.daltanor.feature.device.event.DeviceRemoveEvent
import com.daltanor.feature.device.presenter.DeviceInfoPresenter
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity
import com.daltanor.feature.device.view.adapter.DeviceInfoAdapter
import com.daltanor.feature.device.event.WarnCodeItem
import com.daltanor.feature.device.view.dialog.DeviceWarningDialog
import com.daltanor.lib.http.BizException

import org.json.JSONObject

import unnamed.AnimationResIds
import unnamed.CommandSource
import unnamed.CustomViewDialog
import unnamed.DefaultDeviceControl
import unnamed.DeviceDetailView
import unnamed.DeviceRepository3
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.Logger
import unnamed.NumberPickerDialog
import unnamed.ResourceIds2
import unnamed.ServiceLocator
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.ViewIds

class DeviceInfoActivity : BaseCompatActivity(), DeviceDetailView, PushMessageEvent, RefreshRecyclerView.OnRefreshListener, DeviceRemoveEvent {

    /**
     * Built on first access by createPresenter, which passes this activity as the view. The first
     * access is normally the onRefresh call at the end of onCreate.
     */
    internal val presenter: DeviceInfoPresenter by lazy {
        createPresenter(this)
    }

    private lateinit var adapter: DeviceInfoAdapter

    /**
     * Starts at 0 and is replaced from the route station in onCreate. It is compared with pushed
     * deviceIds and removal events to decide whether those events apply to this screen.
     */
    internal var deviceId: Long = 0
    /**
     * isSupportDevice, renderTitle and renderSettingBottom compare this with "fa12" to choose the
     * feeder behaviour. It is also passed to the adapter and to every load and dispense call.
     */
    internal var deviceModel: String = "fa12"

    /**
     * Set only in renderInfo. onClick and renderTitle check isInitialized first, and the other
     * handlers read it directly, so they expect a load to have finished.
     */
    private lateinit var deviceInfo: DeviceInfoEntity

    private lateinit var ivSetting: ImageView
    private lateinit var tvDeviceName: TextView
    private lateinit var vDeviceStatus: View
    private lateinit var tvDeviceStatus: TextView

    private lateinit var rvContent: RefreshRecyclerView
    private lateinit var clBottom: View

    private lateinit var ivSettingLeft: ImageView
    private lateinit var tvSettingLeft: TextView
    private lateinit var ivSettingRight: ImageView
    private lateinit var tvSettingRight: TextView

    // 底部弹出和消失的动画
    private lateinit var slideUpAnimation: Animation
    private lateinit var slideDownAnimation: Animation

    /**
     * Shared by the scroll listener and both animation listeners. Scroll idle sets it to true,
     * dragging sets it to false, and the end of slide-up clears it. The end of slide-down reads it
     * to decide whether to bring the bar back.
     */
    private var showBottomView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_device_info)

        val station = Router.Device.getInfoStation(intent)
        ivSetting = findViewById(ResourceIds2.iv_setting)
        tvDeviceName = findViewById(ResourceIds2.tv_device_name)
        vDeviceStatus = findViewById(ResourceIds2.v_device_status)
        tvDeviceStatus = findViewById(ResourceIds2.tv_device_status)

        rvContent = findViewById(ResourceIds2.rv_content)
        clBottom = findViewById(ResourceIds2.cl_bottom)
        ivSettingLeft = findViewById(ResourceIds2.iv_setting_left)
        tvSettingLeft = findViewById(ResourceIds2.tv_setting_left)
        ivSettingRight = findViewById(ResourceIds2.iv_setting_right)
        tvSettingRight = findViewById(ResourceIds2.tv_setting_right)

        ivSetting.setOnClickListener(customClickListener)
        tvDeviceName.setOnClickListener(customClickListener)
        vDeviceStatus.setOnClickListener(customClickListener)
        tvDeviceStatus.setOnClickListener(customClickListener)

        ivSettingLeft.setOnClickListener(customClickListener)
        tvSettingLeft.setOnClickListener(customClickListener)
        ivSettingRight.setOnClickListener(customClickListener)
        tvSettingRight.setOnClickListener(customClickListener)

        rvContent.setRefreshing(false)
        rvContent.isEnabled = true
        // Turning off the swipe layout removes the pull-to-refresh gesture. Reloads still happen
        // because onRefresh is called directly from code.
        rvContent.swipeRefreshLayout?.isEnabled = false

        rvContent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvContent.isEnabled = true
        rvContent.setRefreshing(false)
        rvContent.isEnabled = true
        rvContent.setOnRefreshListener(this)

        val pool = RecyclerView.RecycledViewPool()
        // Each listed view type keeps at most one spare view. A type with no call here, such as 5,
        // keeps the pool's default limit.
        pool.setMaxRecycledViews(0, 1)
        pool.setMaxRecycledViews(1, 1)
        pool.setMaxRecycledViews(2, 1)
        pool.setMaxRecycledViews(3, 1)
        pool.setMaxRecycledViews(4, 1)
        pool.setMaxRecycledViews(6, 1)
        pool.setMaxRecycledViews(7, 1)
        pool.setMaxRecycledViews(8, 1)
        pool.setMaxRecycledViews(9, 1)
        rvContent.setRecycledViewPool(pool)

        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Trace: a drag starts slide-down while the bar is still VISIBLE. If scrolling
                // stops before the animation ends, showBottomView sees VISIBLE and does nothing.
                // When slide-down finishes, it sees the flag is true and slides the bar back up.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Scrolling started
                    Logger.info("Scrolling started")
                    showBottomView = false
                    hideBottomView()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scrolling ended
                    Logger.info("Scrolling ended")
                    showBottomView = true
                    showBottomView()
                }
            }
        })

        slideUpAnimation = AnimationUtils.loadAnimation(this, AnimationResIds.slide_up)
        slideUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                Logger.info("onAnimationStart show")
            }

            // Clearing the flag here means a later slide-down will not bounce the bar back up,
            // unless a new idle event sets the flag again.
            override fun onAnimationEnd(animation: Animation) {
                Logger.info("onAnimationEnd show")
                showBottomView = false
            }

            override fun onAnimationRepeat(animation: Animation) {
                Logger.info("onAnimationRepeat show")
            }
        })

        slideDownAnimation = AnimationUtils.loadAnimation(this, AnimationResIds.slide_down)
        slideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                Logger.info("onAnimationStart hide")
            }

            override fun onAnimationEnd(animation: Animation) {
                Logger.info("onAnimationEnd hide")
                // Visibility switches to INVISIBLE only when the animation ends, so the bar stays
                // visible while it slides out.
                clBottom.visibility = View.INVISIBLE
                if (showBottomView) {
                    showBottomView()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
                Logger.info("onAnimationRepeat hide")
            }
        })

        deviceId = station.deviceId
        // An attached DeviceEntity overrides the station's id and lets the name and online dot
        // appear before loading. renderTitle stops after the dot because deviceInfo is not set
        // yet.
        if (station.device is DeviceEntity) {
            deviceId = (station.device as DeviceEntity).id
            renderTitle((station.device as DeviceEntity).name, (station.device as DeviceEntity).isOnline)
        }
        adapter = DeviceInfoAdapter(deviceModel, customClickListener)
        rvContent.setAdapter(adapter)
        rvContent.recyclerView

        // The adapter must be in place before this first load, because renderInfo passes the
        // loaded list to it.
        onRefresh()

        renderSettingBottom()

        // Paired with the unregister call in onDestroy.
        ServiceLocator.register(this)
    }

    private fun handleBowlMargin() {
        Logger.info("handleBowlMargin 碗内余量")
        if (!isSupportDevice()) {
            return
        }
        val layoutInflater = LayoutInflater.from(this)
        val customView = layoutInflater.inflate(LayoutIds.dialog_bowl_margin, null)
        val dialog = CustomViewDialog(this, customView)
        val tvBowlMarginValue = customView.findViewById<TextView>(ResourceIds2.tv_bowl_margin_value)

        // If the feeder extras are missing, or bowlGrainLeftGrams is null, the dialog shows 0.
        val deciccantInfoEntity = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
        var leftGram = 0
        if (deciccantInfoEntity != null) {
            leftGram = deciccantInfoEntity.bowlGrainLeftGrams ?: 0
        }
        tvBowlMarginValue.text = leftGram.toString()
        dialog.show()
    }

    private fun handleEatTimes() {
        Logger.info("handleEatTimes 进食次数")
        if (!isSupportDevice()) {
            return
        }
        val dialog = CommonMessageDialog(this)
        dialog.setDimmed(true)
        dialog.setMessage(StringUtils2.getString(StringRes2.meal_times_remind))
        dialog.show()
    }

    private fun handleSettings() {
        Logger.info("handleSettings")
        if (!isSupportDevice()) {
            return
        }
        val station = Router.Device.createSettingsStation()
        station.setDevice(deviceInfo).start(this)
    }

    private fun handlePower() {
        if (!isSupportDevice()) {
            return
        }

        CustomViewDialog(this, LayoutIds.dialog_power).show()
    }

    private fun handleSettingBottomLeft() {
        Logger.info("handleSettingBottomLeft 立即出粮")
        if (!isSupportDevice()) {
            return
        }
        val numberPickerDialog = NumberPickerDialog(this)
        // Picks between 1 and 5. NumberPickerConfirmListener forwards the chosen value to
        // dispenseFoodByHand.
        numberPickerDialog.setRange(1, 5)
        numberPickerDialog.setConfirmListener(NumberPickerConfirmListener(numberPickerDialog, this))
        numberPickerDialog.show()
    }

    private fun handleSettingBottomRight() {
        Logger.info("handleSettingBottomRight 出粮计划")
        if (!isSupportDevice()) {
            return
        }
        val station = Router.Feeder.createPlanListStation().setDeviceId(deviceId).setModel(deviceModel)
        station.setDevice(deviceInfo).setIsGuide(false).start(this)
    }

    private fun handleWarning() {
        Logger.info("handleWarning")
        if (!isSupportDevice()) {
            return
        }
        val dialog = DeviceWarningDialog(this)
        val errorCodeList = deviceInfo.errorCodeList
        // Each error code becomes a WarnCodeItem with its code, title and content, and null as the
        // last argument. When the list is null nothing is passed to the dialog.
        if (errorCodeList != null) {
            dialog.showWarnings(errorCodeList.map { WarnCodeItem(it.code, it.title, it.content, null) })
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        Logger.info("onClick:{}", v)
        if (!::deviceInfo.isInitialized) {
            return
        }
        val data = v?.getTag(ResourceIds2.pd_ItemEntity_tag)
        val tagUri = v?.getTag(ResourceIds2.tag_uri)
        Logger.info("onClick data:{} uri:{}", data, tagUri)
        if (tagUri is String && !StringUtils2.isEmpty(tagUri) && tagUri.startsWith("feederapp://")) {
            Router.createStationWithUri(tagUri).start(this)
            return
        }

        if (data is ItemEntity) {
            when (data.itemType) {
                // For item type 3, records are loaded for the date string stored on the view.
                // Other item types do nothing, but they still return before the id checks.
                3 -> {
                    val tagDate = v?.getTag(ResourceIds2.pd_ItemEntity_tag_date_string)
                    Logger.info("record 日期: {}", tagDate)
                    if (tagDate is String && !StringUtils2.isEmpty(tagDate)) {
                        presenter.loadRecords(deviceId, deviceInfo.modelType, tagDate)
                    }
                }
                else -> {

                }
            }
            return
        }

        when (v?.id) {
            ResourceIds2.desiccantDaysText, ResourceIds2.ll_desiccant -> {
                Logger.info("干燥剂余量 tips")
                if (isSupportDevice()) {
                    val station = Router.Feeder.createDesiccantStation()
                    station.setDevice(deviceInfo).setDeviceId(deviceInfo.deviceId).setModel(deviceInfo.modelType).start(this)
                }
            }

            ResourceIds2.status_more_icon -> {
                Logger.info("进食次数 tips")
                handleEatTimes()
            }

            ResourceIds2.bowlImage -> {
                Logger.info("碗内余量 tips")
                handleBowlMargin()
            }

            ResourceIds2.childLockIcon -> {
                Logger.info("童锁")
                if (isSupportDevice()) {
                    val lock = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
                    // Sends whether the stored childLock is nonzero; a missing entity counts as 0,
                    // so false is sent. The presenter's answer arrives through renderChildLock.
                    presenter.setChildLock(deviceId, deviceInfo.modelType, (lock?.childLock ?: 0) != 0)
                }
            }

            ResourceIds2.powerPlugIcon -> {
                Logger.info("电源")
                handlePower()
            }

            ResourceIds2.errorText -> {
                Logger.info("异常")
                handleWarning()
            }

            ResourceIds2.nightModelIcon -> {
                Logger.info("免打扰")
                val deviceFeederInfoEntity = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
                // Missing extras default to night mode off and a window from "23:00" to "07:00".
                // The result arrives through renderNightMode.
                presenter.setNightMode(deviceId, deviceInfo.modelType, (deviceFeederInfoEntity?.nightModel ?: 0) != 0, deviceFeederInfoEntity?.nightStartTime ?: "23:00", deviceFeederInfoEntity?.nightEndTime ?: "07:00")
            }

            ResourceIds2.iv_setting_left -> {
                handleSettingBottomLeft()
            }
            ResourceIds2.tv_setting_left -> {
                handleSettingBottomLeft()
            }

            ResourceIds2.iv_setting_right -> {
                handleSettingBottomRight()
            }
            ResourceIds2.tv_setting_right -> {
                handleSettingBottomRight()
            }
            ViewIds.chartDetail -> {
                Logger.info("chart 查看更多")
                if (isSupportDevice()) {
                    Router.Device.createChartStation().setDevice(deviceInfo).setDeviceId(deviceInfo.deviceId).start(this)
                }
            }
            ResourceIds2.iv_setting -> {
                handleSettings()
            }
        }
    }

    /**
     * 渲染设备标题，包括设备名称、设备状态、设备状态图标
     */
    private fun renderTitle(deviceName: String, isOnline: Boolean) {
        Logger.info("renderTitle deviceName:{} isOnline:{}", deviceName, isOnline)
        tvDeviceName.text = deviceName
        if (isOnline) {
            vDeviceStatus.setBackgroundResource(DrawableIds.shape_round_38e2d3)
        } else {
            vDeviceStatus.setBackgroundResource(DrawableIds.shape_round_bfbdbb)
        }

        if (!::deviceInfo.isInitialized) {
            return
        }

        Logger.info("renderTitle device:{}", deviceInfo)
        // The status text shows only for "fa12" with isDispensingFeed equal to 1, and each such
        // render queues a check 5000 ms later. If that reload again reports dispensing, renderInfo
        // calls this method again, so checks repeat every 5 s until the flag clears.
        if ("fa12" == deviceModel) {
            val deviceFeederInfoEntity = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
            if (deviceFeederInfoEntity != null && deviceFeederInfoEntity.isDispensingFeed == 1) {
                // 出粮状态
                tvDeviceStatus.setText(StringRes2.feed_meal_ing)
                tvDeviceStatus.visibility = View.VISIBLE
                AppTools.getMainHandler().postDelayed({
                    refreshDispenseStatusLater(this)
                }, 5000)
            } else {
                // 正常使用状态
                tvDeviceStatus.visibility = View.GONE
            }
        } else {
            tvDeviceStatus.visibility = View.GONE
        }
    }

    override fun renderInfo(deviceInfo: DeviceInfoEntity, list: List<ItemEntity>) {
        Logger.info("renderInfo deviceInfo:{} size:{}", deviceInfo, list.size)
        this.deviceInfo = deviceInfo
        renderTitle(deviceInfo.deviceName, deviceInfo.isOnline)
        adapter.refreshList(list)
    }

    override fun renderError(exception: BizException) {
        Logger.info("renderError exception:{}", exception)
        // Only these two exact error messages open a dialog, and dismissing it finishes the
        // activity. Every other BizException is only logged here.
        if (exception.error.message == StringUtils2.getString(StringRes2.device_error_exit) || exception.error.message == StringUtils2.getString(StringRes2.feeding_content_ing_exit)) {
            showBizErrorDialog(exception.error.message) {
                closeOnDismiss(this, it)
            }
        }
    }

    override fun renderDispense(count: Int) {
        Logger.info("renderDispense count:{}", count)
        // Waits 1000 ms after a manual dispense and then reloads, so renderTitle can pick up the
        // dispensing state and start its own 5 s polling.
        AppTools.getMainHandler().postDelayed({
            refreshDispenseStatus(this)
        }, 1000) // 延迟1秒刷新
    }

    override fun renderRecord(list: List<ItemEntity>) {
        adapter.refreshRecords(list)
    }

    override fun renderChildLock(lock: Boolean) {
        Logger.info("refreshChildLock lock:{}", lock)
        val entity = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
        if (entity != null) {
            // A lock value of true is stored as 0 and false as 1. Only list position 0 is rebound
            // to show the change.
            entity.childLock = if (lock) 0 else 1
        }
        adapter.notifyItemChanged(0)
    }

    override fun renderNightMode(enable: Boolean, start: String, end: String) {
        val entity = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
        if (entity != null) {
            // Stores 0 when enable is true and 1 otherwise. The start and end times are written
            // only when the entity exists.
            entity.nightModel = if (enable) 0 else 1
        }
        entity?.nightStartTime = start
        entity?.nightEndTime = end

        adapter.notifyItemChanged(0)
    }

    /**
     * Loading more is not supported; this override only logs.
     */
    override fun onLoadMore() {
        Logger.info("onLoadMore")
    }

    override fun onRefresh() {
        Logger.info("onRefresh")
        presenter.loadDeviceInfo(deviceId, deviceModel)
    }

    override fun onDeviceRemove(deviceId: Long) {
        if (this.deviceId == deviceId) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // visibleTimes comes from the base class. Above 1, the screen reloads when it resumes,
        // while onRefresh in onCreate covers the first load.
        if (visibleTimes > 1) {
            presenter.loadDeviceInfo(deviceId, deviceModel)
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.unregister(this)
    }

    /**
     * Returns true only for "fa12". Any other model shows the not-supported toast, and the caller
     * returns without acting.
     */
    private fun isSupportDevice(): Boolean {
        if (deviceModel == "fa12") {
            return true
        }
        ToastHelper.show(StringRes2.feature_not_support)
        return false
    }

    override fun onMessagePush(message: MessageEntity) {
        val hasWindowFocus = hasWindowFocus()
        Logger.info("onMessagePush hasFocus:{} message:{}", hasWindowFocus, message)
        // Pushes that arrive while the window lacks focus are dropped. Parsing then runs through
        // AppTools.runOnBackground.
        if (!hasWindowFocus) { // 当前页面没显示出来
            return
        }
        AppTools.runOnBackground {
            handleDeviceUpdate(message, this)
        }
    }

    override fun hideLoading() {
        hideBlockLoading()
        rvContent.setRefreshing(false)
    }

    override fun showLoading() {
        showBlockLoading()
    }

    companion object {
        /**
         * 刷新出粮状态。
         */
        private fun refreshDispenseStatus(activity: DeviceInfoActivity) {
            // Both polling helpers drop a delayed post when the activity is finishing or has lost
            // focus. A poll scheduled before leaving the screen therefore triggers no reload.
            if (activity.isFinishing) {
                // 如果Activity正在销毁
                return
            }
            if (!activity.hasWindowFocus()) { // 当前页面不可见
                return
            }
            Logger.info("轮训获取出粮状态")
            activity.presenter.loadDeviceInfo(activity.deviceId, activity.deviceModel)
        }

        /**
         * 刷新出粮状态。
         */
        private fun refreshDispenseStatusLater(activity: DeviceInfoActivity) {
            if (activity.isFinishing) {
                // 如果Activity正在销毁
                return
            }
            if (!activity.hasWindowFocus()) { // 当前页面不可见
                return
            }
            Logger.info("轮训获取出粮状态")
            activity.presenter.loadDeviceInfo(activity.deviceId, activity.deviceModel)
        }

        private fun closeOnDismiss(activity: DeviceInfoActivity, di: DialogInterface) {
            activity.finish()
        }

        /**
         * 显示底部视图
         */
        private fun DeviceInfoActivity.showBottomView() {
            Logger.info("showBottomView")
            // The visibility check keeps repeated idle events from restarting slide-up while the
            // bar is already shown.
            if (clBottom.visibility != View.VISIBLE) {
                clBottom.visibility = View.VISIBLE
                clBottom.startAnimation(slideUpAnimation)
            }
        }

        /**
         * 隐藏底部视图
         */
        private fun DeviceInfoActivity.hideBottomView() {
            Logger.info("hideBottomView")
            // Skips only when the bar is already INVISIBLE. While it is still VISIBLE, each call
            // starts slide-down again.
            if (clBottom.visibility != View.INVISIBLE) {
                clBottom.startAnimation(slideDownAnimation)
            }
        }

        /**
         * 渲染底部按钮
         */
        private fun DeviceInfoActivity.renderSettingBottom() {
            Logger.info("renderSettingBottom")
            // Other models keep whatever icons and labels the layout defines.
            if (StringUtils2.isEqual(deviceModel, "fa12")) {
                ivSettingLeft.setImageResource(DrawableIds.ic_feed_now)
                tvSettingLeft.setText(StringRes2.feed_now)
                ivSettingRight.setImageResource(DrawableIds.ic_feeding_plan)
                tvSettingRight.setText(StringRes2.feeding_plan)
            }
        }

        private fun handleDeviceUpdate(message: MessageEntity, activity: DeviceInfoActivity) {
            // Only the "/action/device/update" uri is handled. The body is decoded as UTF-8 JSON,
            // and optLong returns 0 when "deviceId" is missing. Malformed bodies are logged, not
            // thrown. onRefresh then runs on the thread that runOnBackground supplied.
            if (StringUtils2.isEqual(message.payload.uri, "/action/device/update")) {
                try {
                    val json = JSONObject(String(message.payload.body, Charsets.UTF_8))
                    val deviceId = json.optLong("deviceId")
                    if (deviceId == activity.deviceId) {
                        Logger.info("update device info")
                        activity.onRefresh()
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }

        private fun createPresenter(activity: DeviceInfoActivity): DeviceInfoPresenter {
            // The repository is built from a fresh CommandSource and DefaultDeviceControl each
            // time the lazy presenter is first created.
            return DeviceInfoPresenter(activity, DeviceRepository3(
                CommandSource(), DefaultDeviceControl()
            ))
        }
    }
}
