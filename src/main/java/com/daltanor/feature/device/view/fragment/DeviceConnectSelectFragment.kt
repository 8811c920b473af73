/*
 * Shows the devices found by a scan as a tappable list, and starts a connection when one is
 * tapped. Scan results arrive through onScanDeviceList and replace the devices list, which the
 * adapter reads by position. Tapping a row hands the entity stored in that row's view tag to the
 * presenter, which is built lazily. The outcome comes back through onConnectComplete or
 * onConnectFail, which move to the next step, open another screen or show a toast. The fragment is
 * registered with ServiceLocator from onCreate until onDestroy.
 */
package com.daltanor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.common.widget.recyclerview.RecyclerDividerLine
import com.daltanor.feature.device.event.DeviceConnectDeviceEvent
import com.daltanor.feature.device.event.DeviceScanListEvent
import com.daltanor.feature.device.presenter.DeviceConnectSelectPresenter
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import com.daltanor.feature.device.view.activity.DeviceAddActivity
import java.util.LinkedList
import unnamed.ColorIds
import unnamed.ColorUtils
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DensityUtils
import unnamed.DeviceConnectCallback
import unnamed.DeviceRepository3
import unnamed.DrawableIds
import unnamed.Logger
import unnamed.Resources
import unnamed.Resources2
import unnamed.ServiceLocator
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * description: 设备搜索列表界面
 */
internal class DeviceConnectSelectFragment : BaseCompatFragment(),
    DeviceScanListEvent, DeviceConnectCallback {
    /**
     * Built on first access to presenter, which happens in onClick, so the host activity is read
     * at tap time. If the host is a DeviceAddActivity, the presenter shares that activity's device
     * control and command source; otherwise it gets new default instances of both.
     */
    private val presenterLazy = lazy {
        val deviceRepository = if (activity is DeviceAddActivity) {
            (activity as DeviceAddActivity).deviceRepository.deviceControl
        } else {
            DefaultDeviceControl()
        }
        val serviceRepository = if (activity is DeviceAddActivity) {
            (activity as DeviceAddActivity).deviceRepository.commandSource
        } else {
            CommandSource()
        }
        DeviceConnectSelectPresenter(
            this,
            DeviceRepository3(
                serviceRepository,
                deviceRepository,
            ),
        )
    }
    private val presenter: DeviceConnectSelectPresenter by presenterLazy
    /**
     * Backs the adapter. createView seeds it with an already connected device, and
     * refreshDeviceModels clears and refills it.
     */
    private val devices = LinkedList<DeviceScanModelEntity>()
    private var recyclerView: RecyclerView? = null

    override fun getTitleResId(): Int {
        return StringRes2.deviceConnectSelectTitle
    }

    override fun shouldApplyTopPadding(): Boolean = true

    /**
     * Does nothing when the host is not a DeviceAddActivity, so a successful connection in another
     * host leaves the user on this page.
     */
    private fun navigateNext(id: Int) {
        Logger.log("navigationNext id:{}", id)
        if (activity is DeviceAddActivity) {
            (activity as DeviceAddActivity).navigationNext(id, Bundle())
        }
    }

    override fun sendMessage() {}

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(Resources.fragmentDeviceConnectSelect, container, false)
        recyclerView = contentView.findViewById(Resources2.recyclerView)
        // 添加流程扫描步骤已连接的设备
        (activity as? DeviceAddActivity)?.connectedDevice?.let { devices.add(it) }
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.addItemDecoration(
            RecyclerDividerLine(
                1,
                ColorUtils.getColor(ColorIds.dividerColor),
                DensityUtils.dp2px(1.0f),
                DensityUtils.dp2px(24.0f),
                DensityUtils.dp2px(60.0f),
            ),
        )
        recyclerView?.adapter = object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                val contentView = LayoutInflater.from(parent.context)
                    .inflate(Resources.itemDeviceConnectSelect, parent, false)
                // Every row uses the same clickListener, and onClick identifies the tapped device
                // from the tag set in onBindViewHolder rather than from the row position.
                contentView.setOnClickListener(clickListener)
                return ItemViewHolder(contentView)
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                // The tag is rewritten on every bind, so a recycled row always points at the
                // entity it currently shows.
                holder.itemView.setTag(Resources2.tagDeviceEntity, devices[position])
                // The default icon is set before the model check because rows are recycled. Only
                // the fa22 branch replaces it, so without this reset a recycled fa22 row would
                // keep its icon for another model.
                holder.itemView.findViewById<ImageView>(Resources2.ivDeviceIcon)
                    .setImageResource(DrawableIds.icDeviceDefault)
                holder.itemView.findViewById<TextView>(Resources2.tvDeviceAction)
                    .setText(StringRes2.deviceItemAction)
                // Any model string not listed here falls to modelNameUnknown.
                var name = when (devices[position].model) {
                    "gb11" -> {
                        StringUtils.getString(StringRes2.modelNameGb11)
                    }

                    "ca12" -> {
                        StringUtils.getString(StringRes2.modelNameCa12)
                    }

                    "fa22" -> {
                        holder.itemView.findViewById<ImageView>(Resources2.ivDeviceIcon)
                            .setImageResource(DrawableIds.icDeviceFa22)
                        StringUtils.getString(StringRes2.modelNameFa12)
                    }

                    "fa12" -> {
                        StringUtils.getString(StringRes2.modelNameFa12)
                    }

                    else -> {
                        StringUtils.getString(StringRes2.modelNameUnknown)
                    }
                }
                // In debug mode or a debug environment the scan suffix is appended; for example, a
                // name "A" with suffix "01" is shown as "A-01".
                if (AppTools.isDebugMode() || AppTools.isDebugEnvironment()) {
                    name = String.format("%s-%s", name, devices[position].suffix)
                }
                holder.itemView.findViewById<TextView>(Resources2.tvDeviceName)
                    .setText(name)
            }

            override fun getItemCount(): Int {
                return devices.size
            }
        }
        return contentView
    }


    /**
     * A null view, or a view whose tag is not a DeviceScanModelEntity, gets only the base handling
     * and starts no connection.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val entity = v?.getTag(Resources2.tagDeviceEntity)
        if (entity is DeviceScanModelEntity) {
            presenter.connectDevice(entity)
        }
    }

    /**
     * Forces a full redraw when the window first appears, so rows added before the page was shown
     * are drawn.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onVisibleToUserChanged(visible: Boolean) {
        super.onVisibleToUserChanged(visible)
        // Redraws what refreshDeviceModels changed while the page was hidden.
        if (visible) {
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.unregister(this)
        // Along with the fragment's own registration, this also drops the DeviceConnectDeviceEvent
        // entry that onConnectComplete looks up.
        ServiceLocator.remove(DeviceConnectDeviceEvent::class.java)
    }

    override fun onScanDeviceList(modelEntities: List<DeviceScanModelEntity>) {
        Logger.log("onScanDeviceList list:{}", modelEntities.size)
        refreshDeviceModels(modelEntities)
    }

    override fun onConnectComplete(device: DeviceScanModelEntity) {
        Logger.log(
            "connectComplete device:{} isBetaVersion:{}",
            device,
            AppTools.isBetaBuild()
        )
        // The connected device is reported to the registered DeviceConnectDeviceEvent before any
        // branch below, for every model.
        val event = ServiceLocator.get(DeviceConnectDeviceEvent::class.java)
        event.onConnectDevice(device)


        // Three models continue to the next step of the add flow. A ca12 opens the home station
        // screen only in debug mode, in a beta build or while this page is hidden, and every other
        // case shows deviceNotSupported. For example, a ca12 connecting while the page is visible
        // in a non-debug, non-beta build gets the toast.
        if (device.model == "fa12" || device.model == "gb11" || device.model == "fa22") {
            Logger.log("connectComplete ble car")
            navigateNext(Resources2.actionConnectNext)
        } else {
            if (AppTools.isDebugMode() || AppTools.isBetaBuild() || !isVisibleToUser) {
                if (device.model == "ca12") {
                    Logger.log("connectComplete ble car")
                    Router.Car.createHomeStation().setScanDevice(device).start(this)
                } else {
                    ToastHelper.showRes(StringRes2.deviceNotSupported)
                }
            } else {
                ToastHelper.showRes(StringRes2.deviceNotSupported)
            }
        }

    }

    override fun onConnectFail(
        device: DeviceScanModelEntity,
        throwable: Throwable
    ) {
        Logger.log("connectFail device:{} error:{}", device, throwable)
        // Failures are always logged but shown only while the page is visible, and a
        // protocolVersion of 0xB1 gets its own message.
        if (!isVisibleToUser) return
        if (device.protocolVersion == 0xB1) {
            ToastHelper.showRes(StringRes2.connectFailProtocolB1)
        } else {
            ToastHelper.showRes(StringRes2.connectFail)
        }
    }

    /**
     * Replaces the whole list rather than merging it, so an empty scan result empties the list.
     * The redraw is skipped while hidden; onVisibleToUserChanged redraws when the page shows again.
     */
    private fun refreshDeviceModels(list: List<DeviceScanModelEntity>) {
        Logger.log("refreshDeviceModel list:{}", list.size)
        devices.clear()
        devices.addAll(list)
        if (isVisibleToUser) {
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }
}
