/*
 * Shows one device's settings as a RecyclerView list and turns taps into dialogs, other screens or
 * presenter calls. onCreate reads the device id, model and possibly the whole device entity from
 * the intent, then asks the presenter either to load the device or to fetch version info. The
 * presenter answers through the render* callbacks, which replace or patch itemList and notify the
 * adapter. The lateinit deviceInfo is shared by almost every handler and must be set, from the
 * intent or by renderInfo, before those handlers run.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.device.event.DeviceRemoveEvent
import com.daltanor.feature.device.presenter.DeviceSettingsPresenter
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity
import com.daltanor.feature.device.repository.entity.DeviceSettingItemEntity
import com.daltanor.feature.device.view.viewholder.DeviceSettingItemHead
import com.daltanor.feature.device.view.viewholder.DeviceSettingItemNormal
import com.daltanor.lib.http.BizException

import java.util.LinkedList
import java.util.Objects

import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.DeviceSettingsView
import unnamed.DensityUtils
import unnamed.DialogActionListener
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.Logger
import unnamed.NameEditDialog
import unnamed.NightModeDialog
import unnamed.ServiceLocator
import unnamed.StringIds
import unnamed.StringUtils2 as StringUtils
import unnamed.ToastHelper
import unnamed.ResourceIds2
import unnamed.ViewIds

/** 设备设置页面。 */
class DeviceSettingsActivity : BaseCompatActivity(), DeviceSettingsView {

    /**
     * Created lazily on first use, which is in onCreate; this activity is passed in as the view
     * that receives the render callbacks.
     */
    private val presenter by lazy {
        DeviceSettingsPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    /**
     * Backs the adapter: each position indexes into this list. Every render method changes it
     * first and then sends the matching notify call, so the two never disagree.
     */
    private val itemList = LinkedList<ItemEntity>()
    private lateinit var rvList: RecyclerView

    /**
     * 0 means no device was passed; onCreate finishes the screen when this stays 0 and no entity
     * arrived.
     */
    private var deviceId = 0L
    /**
     * Empty when the intent gave no model; replaced by the entity's modelType when an entity is
     * present.
     */
    private var model = ""

    /**
     * Set in onCreate from the intent or later by renderInfo. Reading it before either has
     * happened throws, and isSharedUser is the only reader that checks first.
     */
    private lateinit var deviceInfo: DeviceInfoEntity

    override fun getTopBarTitleResourceId(): Int = StringIds.device_settings_title

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * Only logs; the user sees nothing for a failed request.
     */
    fun renderError(exception: BizException) {
        Logger.i("renderError exception:{}", exception)
    }

    /**
     * Tapped list rows carry their DeviceSettingItemEntity as a view tag. Those rows go to
     * onItemClick; other views are dispatched by id.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val vid = v?.id
        val data = v?.getTag(ResourceIds2.pd_ItemEntity_tag)
        Logger.i("onClick v:{} data:{}", v, data)
        if (data is DeviceSettingItemEntity) {
            // Types 1 to 4 are the rows built as DeviceSettingItemNormal. A type 0 header row
            // skips this branch and is handled by the id check below, for example tv_dev_name.
            if (data.getItemType() == 1 || data.getItemType() == 2
                || data.getItemType() == 3 || data.getItemType() == 4) {
                Logger.i("onClick item:{} title:{}", data, data.title)
                onItemClick(data)
                return
            }
        }

        when (vid) {
            ResourceIds2.tv_dev_name, ResourceIds2.more_icon -> {
                Logger.i("设备名称")
                // 修改设备名称
                handleNameEdit()
            }

            ViewIds.btn_delete -> {
                Logger.i("删除设备")
                // 删除设备
                handleDelete()
            }
            else -> {}
        }
    }

    /**
     * Prefills the dialog with the current name. The new name is shown only once the presenter
     * calls renderName.
     */
    private fun handleNameEdit() {
        val lo = NameEditDialog(activity)
        lo.setName(deviceInfo.deviceName)
        lo.setOnConfirmListener { dialog, renameEdit -> confirmRename(dialog, renameEdit) }
        lo.show()
    }

    /**
     * The dialog stays open on either validation failure, so the user can correct the text. Only a
     * valid name closes it and reaches the presenter.
     */
    private fun confirmRename(dialog: Dialog?, renameEdit: CleanableEditText) {
        Logger.i("confirm change name:{}", renameEdit.text)
        if (StringUtils.isEmpty(renameEdit.getFormatText())) {
            ToastHelper.show(StringIds.device_name_empty)
            return
        }
        // Limit is 12 as measured by StringUtils.length: 12 passes, 13 shows the too-long toast.
        if (StringUtils.length(renameEdit.getFormatText()) > 12) {
            ToastHelper.show(StringIds.device_name_too_long)
            return
        }
        dialog?.dismiss()
        // 真正修改设备名称
        val name = renameEdit.getFormatText()
        presenter.updateDeviceName(deviceId, name)
    }

    /**
     * Opens the time-range picker at the stored night window. It falls back to 23:00 and 07:00
     * when the feeder extra or a field is null.
     */
    private fun handleDisturb() {
        val dialog = NightModeDialog(this)
        val startTime = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightStartTime ?: "23:00"
        val times = startTime.split(":")
        val endTime = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightEndTime ?: "07:00"
        val timee = endTime.split(":")
        // Each time must split into exactly two parts on ":". For example, "22:30" gives 22 and
        // 30. A value with no colon, or with two, makes the picker use 23:00–07:00 instead.
        if (times.size == 2 && timee.size == 2) {
            val hs = times[0].toInt()
            val ms = times[1].toInt()
            val he = timee[0].toInt()
            val me = timee[1].toInt()
            dialog.setTime(hs, ms, he, me)
        } else {
            dialog.setTime(23, 0, 7, 0)
        }
        // The picked time is formatted back to zero-padded HH:mm, so 7 and 5 become "07:05". The
        // request always enables night mode.
        dialog.setListener(object : NightModeDialog.TimeRangeListener {
            override fun onTimeSet(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
                val start = String.format("%02d:%02d", startHour, startMinute)
                val end = String.format("%02d:%02d", endHour, endMinute)
                Logger.i("{} {}", start, end)
                presenter.setNightMode(deviceId, deviceInfo.modelType, true, start, end)
            }
        })
        dialog.show()
    }

    /**
     * Shared users get the unshare title and message, owners get the delete copy. Both confirm
     * with the same presenter.deleteDevice call.
     */
    private fun handleDelete() {
        val isShared = isSharedUser()
        // 确认删除吗
        val dialog = ConfirmDialog2(this)
        dialog.setIcon(DrawableIds.ic_dialog_delete)
        dialog.setTitle(StringUtils.getString(if (isShared) StringIds.unshare_device_title else StringIds.delete_device_title))
        val msg = StringUtils.getString(if (isShared) StringIds.unshare_device_message else StringIds.delete_device_message)
        dialog.setMessage(msg)
        dialog.setCancelListener(CancelDialogListener())
        // Confirming only closes the dialog. The delete request is sent from onConfirmDismiss,
        // after the dialog has gone.
        dialog.setConfirmListener(object : ConfirmDialogListener {
            override fun onConfirmClick(d: Dialog) {
                d.dismiss()
            }

            override fun onConfirmDismiss(d: Dialog) {
                presenter.deleteDevice(deviceId)
            }
        })
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_device_settings)

        // Id and model come first from the station. If an entity is also present, its deviceId and
        // modelType override them.
        val station = Router.Device.getSettingsStation(intent)
        deviceId = station.getDeviceId()
        model = station.getModel() ?: ""
        if (station.getDevice() is DeviceInfoEntity) {
            deviceInfo = station.getDevice() as DeviceInfoEntity
            deviceId = deviceInfo.deviceId
            model = deviceInfo.modelType
        }
        // With neither an entity nor an id there is nothing to show, so the screen closes before
        // any view is set up.
        if (!::deviceInfo.isInitialized && deviceId == 0L) {
            finish()
            return
        }
        // With only an id, the presenter loads the whole device. Otherwise it fetches version info
        // for the entity from the intent.
        if (deviceId > 0 && !::deviceInfo.isInitialized) {
            presenter.loadDeviceInfo(deviceId, model)
        } else {
            presenter.fetchVersionInfo(deviceInfo)
        }

        rvList = findViewById(ViewIds.rv_list)

        // 注册点击事件
        findViewById<View>(ViewIds.btn_delete)
            .setOnClickListener(customClickListener)

        // 设置列表
        val lm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.layoutManager = lm
        // The view type is the item's own type: 0 is the header, 1 to 4 are normal rows, and any
        // other value gets an empty placeholder.
        rvList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemViewType(position: Int): Int {
                return itemList[position].getItemType()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                when (viewType) {
                    0 -> return DeviceSettingItemHead(
                        LayoutIds.item_device_setting_head,
                        parent,
                        Objects.requireNonNull(customClickListener)
                    )
                    1, 2, 3, 4 -> return DeviceSettingItemNormal(
                        LayoutIds.item_device_setting_normal,
                        parent,
                        Objects.requireNonNull(customClickListener)
                    )
                    else -> {
                        val holder = EmptyViewHolder(parent, LayoutIds.item_empty)
                        // The placeholder has a fixed height of 160 dp, converted to pixels by
                        // DensityUtils.dp, and spans the full width.
                        holder.itemView.layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp(160f)
                        )
                        return holder
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Holders that are not RenderItemViewHolder, such as the placeholder, get no data.
                if (holder is RenderItemViewHolder) {
                    holder.onResult(itemList[position])
                }
            }

            override fun getItemCount(): Int {
                return itemList.size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first showing is skipped because onCreate already started a load. Each later return
        // reloads, so changes made in screens opened from onItemClick show up here.
        if (getVisibleTimes() > 1) {
            presenter.loadDeviceInfo(deviceId, model)
        }
    }

    /**
     * isShare == 1 marks a device shared with this user. Before deviceInfo is set, the result is
     * false.
     */
    private fun isSharedUser(): Boolean {
        if (::deviceInfo.isInitialized) {
            return deviceInfo.isShare == 1
        }
        return false
    }

    /**
     * Called after each renderInfo, because a reload can change isShare and so the button's
     * wording.
     */
    private fun applyUnbindCopy() {
        val btn = findViewById<Button>(ViewIds.btn_delete)
        btn.setText(if (isSharedUser()) StringIds.unshare_device else StringIds.delete_device)
    }

    /**
     * Closes the screen first, then reports the removed id through DeviceRemoveEvent so other
     * listeners can drop the device.
     */
    override fun renderDelete() {
        // 删除通知
        Logger.i("renderDelete deviceId:{}", deviceId)
        finish()

        // 广播发送
        ServiceLocator.get(DeviceRemoveEvent::class.java).onDeviceRemove(deviceId)
    }

    /**
     * Updates the entity in place and refreshes only position 0, the header row.
     */
    override fun renderName(deviceName: String) {
        Logger.i("renderName deviceName:{}", deviceName)
        deviceInfo.deviceName = deviceName
        rvList.adapter?.notifyItemChanged(0)
    }

    /**
     * Replaces the whole list and redraws it, then updates the delete button's wording to match
     * the new entity.
     */
    override fun renderInfo(deviceInfo: DeviceInfoEntity, list: List<ItemEntity>) {
        Logger.i("renderInfo deviceInfo:{} list size:{}", deviceInfo, list.size)
        this.deviceInfo = deviceInfo
        itemList.clear()
        itemList.addAll(list)
        rvList.adapter?.notifyDataSetChanged()
        applyUnbindCopy()
    }

    /**
     * Stores night mode inverted, with 0 for on and 1 for off, in the same way as onItemClick
     * reads it. It then finds the night_mode row and adds, updates or removes the time row right
     * after it.
     */
    override fun renderNightMode(enable: Boolean, start: String, end: String) {
        Logger.i("renderNightMode enable:{} start:{} end:{}", enable, start, end)
        deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightModel = if (enable) 0 else 1
        deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightStartTime = start
        deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightEndTime = end

        val size = itemList.size
        for (i in 0..<size) {
            val item = itemList[i]
            if (item is DeviceSettingItemEntity) {
                if (item.title == StringIds.night_mode) {
                    item.checked = enable
                    rvList.adapter?.notifyItemChanged(i)

                    // For example, with night_mode at 3 and child_lock at 4, turning night mode on
                    // inserts a time row at 4, and child_lock moves to 5.
                    val childIndex = i + 1
                    val child = if (childIndex < itemList.size) {
                        itemList[childIndex]
                    } else {
                        null
                    }
                    if (enable) {
                        // When night_mode is the last row, the time row is appended at the end,
                        // which is childIndex.
                        if (child == null) {
                            // 新增简单描述信息
                            val e = DeviceSettingItemEntity(2)
                            e.title = StringIds.night_mode_time
                            e.content = "${deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightStartTime}-${deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightEndTime}"
                            itemList.add(e)
                            rvList.adapter?.notifyItemInserted(childIndex)
                            return
                        } else if (child is DeviceSettingItemEntity && child.title == StringIds.night_mode_time) {
                            // 更新简单描述信息
                            child.content = "${deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightStartTime}-${deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightEndTime}"
                            rvList.adapter?.notifyItemChanged(childIndex)
                            return
                        } else {
                            // 新增简单描述信息
                            val e = DeviceSettingItemEntity(2)
                            e.title = StringIds.night_mode_time
                            e.content = "${deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightStartTime}-${deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightEndTime}"
                            // The next row is some other setting, so the time row is inserted
                            // between the two.
                            itemList.add(childIndex, e)
                            rvList.adapter?.notifyItemInserted(childIndex)
                            return
                        }
                    } else {
                        // When turning night mode off, only a following time row is removed. Any
                        // other neighbour stays.
                        if (child is DeviceSettingItemEntity) {
                            if (child.title == StringIds.night_mode_time) {
                                // 移除简单描述信息
                                itemList.removeAt(childIndex)
                                rvList.adapter?.notifyItemRangeRemoved(childIndex, 1)
                            }
                        }
                    }
                    return
                }
            }
        }
    }

    /**
     * Child lock is stored inverted in the same way as night mode: locked is 0, unlocked is 1.
     * Only the first child_lock row is updated.
     */
    override fun renderChildLock(lock: Boolean) {
        Logger.i("renderChildLock lock:{}", lock)
        val size = itemList.size

        deviceInfo
            .getExtra(DeviceFeederInfoEntity::class.java)?.childLock = if (lock) 0 else 1

        for (i in 0..<size) {
            val item = itemList[i]
            if (item is DeviceSettingItemEntity) {
                if (item.title == StringIds.child_lock) {
                    item.checked = lock
                    rvList.adapter?.notifyItemChanged(i)
                    return
                }
            }
        }
    }

    /**
     * Dispatches on the row's title resource id. Rows with a title not listed here do nothing.
     */
    private fun onItemClick(data: DeviceSettingItemEntity) {
        Logger.i("onItemClick data:{}", data)

        when (data.title) {
            StringIds.device_share -> {
                val intent = Intent(this, DeviceShareActivity::class.java)
                // The share screen receives only the id, under the "deviceId" key.
                intent.putExtra("deviceId", deviceId)
                startActivity(intent)
            }
            StringIds.device_help -> {
                startActivity(
                    Intent(this, DeviceHelpImageActivity::class.java)
                        .putExtra("assetDir", "fa12")
                )
            }
            StringIds.feed_limit -> {
                val station = Router.Feeder.createLimitStation()
                station
                    .setDevice(deviceInfo)
                    .setDeviceId(deviceId)
                    .setModel(model)
                    .start(this)
            }
            StringIds.feed_adjust -> {
                val station = Router.Feeder.createAdjustStation()
                station
                    .setIsGuide(false)
                    .setDevice(deviceInfo)
                    .setDeviceId(deviceId)
                    .setModel(model)
                    .start(this)
            }
            StringIds.pour_food -> {
                val station = Router.Feeder.createPourStation()
                station
                    .setIsGuide(false)
                    .setDevice(deviceInfo)
                    .setDeviceId(deviceId)
                    .setModel(model)
                    .start(this)
            }
            StringIds.device_name -> {
                val station = Router.Device.createNameStation().setDeviceId(deviceId)
                station.setDevice(deviceInfo).start(this)
            }
            StringIds.child_lock -> {
                // Sends the opposite of the current state. A stored 0 (locked) gives false, which
                // requests unlock; a stored 1 gives true. With no feeder extra, the value counts
                // as 0 and unlock is requested.
                val locked = (deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.childLock ?: 0) != 0
                presenter.setChildLock(deviceId, deviceInfo.modelType, locked)
            }
            StringIds.night_mode -> {
                val modelName = deviceInfo.modelType
                // Toggles in the same way: a stored 0 (on) sends enable=false and the stored
                // window. A missing window falls back to 23:00 to 07:00.
                val enable = (deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightModel ?: 0) != 0
                val start = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightStartTime ?: "23:00"
                val end = deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightEndTime ?: "07:00"
                presenter.setNightMode(deviceId, modelName, enable, start, end)
            }
            StringIds.night_mode_time -> {
                handleDisturb()
            }

            StringIds.device_reset -> {
                Router.Device.createResetStation().start(this)
            }

            StringIds.firmware_upgrade -> {
                // The current and latest versions travel as tags on the row's entity. A missing
                // tag becomes an empty string rather than null.
                val current = (data.getTag(ViewIds.tag_ext_0) ?: "").toString()
                val latest = (data.getTag(ViewIds.tag_ext_1) ?: "").toString()
                val station = Router.Device.createUpgradeStation()
                station.setDeviceId(deviceId)
                    .setModel(model)
                    .setDevice(deviceInfo)
                    .setCurrentVersion(current)
                    .setLatestVersion(latest)
                    .start(this)
            }

            else -> {}
        }
    }

    /**
     * Cancel only closes the dialog, and its dismiss does nothing, so cancelling never reaches
     * deleteDevice.
     */
    class CancelDialogListener : DialogActionListener {
        override fun onCancelClick(d: Dialog) {
            d.dismiss()
        }

        override fun onCancelDismiss(d: Dialog) {}
    }
}
