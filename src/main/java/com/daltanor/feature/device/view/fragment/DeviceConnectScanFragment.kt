/*
 * Scans for nearby Bluetooth LE devices, lists the supported ones, and hands the device the user
 * taps either to a provisioning connector or to the presenter's older connect flow. Scans start
 * from visibility, foreground and permission callbacks through startScanIfPermitted, and startScan
 * checks permission, location, adapter and enabled state before creating a BleScanner. Scanner
 * callbacks feed addScannedDevice, which drops repeated addresses through foundAddresses and fills
 * devices and the adapter. A 15-second main-thread timeout shows a waiting dialog if nothing was
 * found. stopScanning nulls scanner so that late results are ignored, and the reset dialog pauses
 * scanning until it is dismissed.
 */
package com.daltanor.feature.device.view.fragment

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.data.BleDevice
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.event.AppStatusChangedEvent
import com.daltanor.common.executor.net.bluetooth.ScanBleDevice
import com.daltanor.feature.device.event.DeviceConnectDeviceEvent
import com.daltanor.feature.device.event.DevicePermissionEvent
import com.daltanor.feature.device.presenter.DeviceConnectScanPresenter
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import com.daltanor.feature.device.view.activity.DeviceAddActivity
import com.daltanor.feature.device.view.adapter.DeviceListAdapter
import com.daltanor.feature.device.view.dialog.DeviceResetDialog
import com.daltanor.feature.device.widget.DiffuseView
import unnamed.BleScanner
import unnamed.BluetoothConnector
import unnamed.CommandSource
import unnamed.ConfirmDialog3
import unnamed.DefaultDeviceControl
import unnamed.DeviceConnectScanView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.AppResourceIds
import unnamed.ScanDeviceItem
import unnamed.StringRes2
import unnamed.ServiceLocator
import unnamed.ToastHelper
import unnamed.deviceName

/**
 * Acts as the scan view for DeviceConnectScanPresenter and receives permission and app-status
 * events; it is registered with ServiceLocator from onCreate until onDestroy.
 */
class DeviceConnectScanFragment : BaseCompatFragment(), DeviceConnectScanView, DevicePermissionEvent,
    AppStatusChangedEvent {

    /** 设备列表 */
    var recyclerView: RecyclerView? = null
    /**
     * Built in createView with onDeviceSelected as its item callback; startScan and
     * addScannedDevice pass it the whole devices list.
     */
    var adapter: DeviceListAdapter? = null
    /**
     * Non-null only between startScan and stopScanning; addScannedDevice drops any result that
     * arrives while it is null.
     */
    var scanner: BleScanner? = null

    // 自定义Diffuse视图
    var diffuseView: DiffuseView? = null
    /**
     * Created once on first use; its dismiss listener resets step and restarts scanning.
     */
    var resetDialog: DeviceResetDialog? = null
    /**
     * Waiting dialog, built lazily by showWaitingDialog and dismissed as soon as the first
     * supported device is added.
     */
    var loadingDialog3: ConfirmDialog3? = null

    // 搜索中视图
    var searchingView: View? = null

    var resultView: View? = null

    /**
     * Set to 0 while the reset dialog is opened and back to 6 when it is dismissed.
     */
    var step: Int = 6

    // 扫描结果管理，避免重复添加
    val foundAddresses: MutableSet<String> = mutableSetOf()

    // 已扫描到的设备列表
    val devices = mutableListOf<ScanDeviceItem>()

    /** 主线程Handler */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One fixed Runnable instance, so removeCallbacks in cancelScanTimeout and scheduleScanTimeout
     * removes exactly this pending post.
     */
    val scanTimeoutTask = Runnable { showWaitingIfNoDevices() }

    /**
     * The presenter is built on first getPresenter call; createPresenter reads activity, so the
     * first access should happen while the fragment is attached.
     */
    val presenterLazy = lazy(::createPresenter)

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载布局
        val view = inflater.inflate(AppResourceIds.fragmentDeviceConnectScan, container, false)
        // 渐变设备特效
        diffuseView = view.findViewById(ResourceIds2.diffuseView)
        // onClick below maps the resetButton id to showResetDialog.
        view.findViewById<View>(ResourceIds2.resetButton).setOnClickListener(clickListener)
        // 切换搜索中和结果视图
        searchingView = view.findViewById(ResourceIds2.searchingLayout)
        resultView = view.findViewById(ResourceIds2.resultLayout)
        // 初始化设备列表
        recyclerView = view.findViewById(ResourceIds2.deviceRecyclerView)
        adapter = DeviceListAdapter(::onDeviceSelected)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        return view
    }

    override fun getTitleResId(): Int = StringRes2.deviceConnectScanTitle

    override fun shouldApplyTopPadding(): Boolean = true

    /**
     * Only resetButton is handled here; other ids fall through to super.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                ResourceIds2.resetButton -> showResetDialog() // 显示重置弹窗
            }
        }
    }

    /**
     * 可见性变化，修改设备图片显示的状态
     * @param visibleToUser true:显示 false:隐藏
     */
    override fun onVisibleToUserChanged(visibleToUser: Boolean) {
        // When shown, the diffuse animation starts, and a scan starts only if needsRescan was set
        // (by onViewCreated or navigateNext). When hidden, the animation stops and the pending
        // timeout is cancelled so the waiting dialog cannot appear off-screen.
        super.onVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            // 可见时显示渐变动画
            showLoading()
            // 需要时重新扫描
            if (needsRescan) {
                needsRescan = false
                startScanIfPermitted()
            }
        } else {
            hideLoading()
            cancelScanTimeout()
        }
    }

    /**
     * 搜索到设备
     * @param [bleDevice] ，根据设备名称解析
     */
    fun onDeviceScanned(bleDevice: BleDevice) {
        // Entry point for the BleScanner result callback given in startScan.
        addScannedDevice(bleDevice)
    }

    /**
     * 扫描结束
     * 仅标记“本轮扫描结束”，不再弹出设备列表 Dialog
     */
    fun onScanFinished() {
        // 本轮扫描结束，清理等待超时任务
        cancelScanTimeout()
        // 如果 Activity 已经销毁，就不做任何事
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        requireActivity().runOnUiThread {
            promptLocationIfNeeded()
        }
    }

    /**
     * Each of the four denial callbacks ends in the same non-cancelable exit dialog.
     */
    override fun onBluetoothPermissionDenied() {
        super.onBluetoothPermissionDenied()
        this.showExitDialog()
    }

    override fun onLocationPermissionDenied() {
        super.onLocationPermissionDenied()
        this.showExitDialog()
    }

    override fun onLocationPermissionDeniedNeverAsk() {
        super.onLocationPermissionDeniedNeverAsk()
        this.showExitDialog()
    }

    override fun onBluetoothPermissionDeniedNeverAsk() {
        super.onBluetoothPermissionDeniedNeverAsk()
        this.showExitDialog()
    }

    /**
     * Android 12+ scans need the Bluetooth permission and older versions need location, so each
     * grant callback starts a scan only on the API levels where its permission is the required
     * one.
     */
    override fun onBluetoothPermissionAllowed() {
        super.onBluetoothPermissionAllowed()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isAdded) {
            startScan()
        }
    }

    override fun onLocationPermissionAllowed() {
        super.onLocationPermissionAllowed()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && isAdded) {
            startScan()
        }
    }

    /**
     * Left empty so the base-class handling of a full grant does not run; scans start from the two
     * single-permission callbacks above.
     */
    override fun onAllowAllPermission() {
        // 从 super 方法中分离，这里不处理 蓝牙/地理位置权限
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理
        ServiceLocator.unregister(this)
        cancelScanTimeout()
    }

    /**
     * Scanning is stopped whenever the fragment stops, and onForeground restarts it through the
     * permission check.
     */
    override fun onStop() {
        super.onStop()
        stopScanning()
    }

    override fun onForeground(fromActivityResult: Boolean) {
        // 页面重新可见时做一次统一的权限与状态检查
        this.startScanIfPermitted()
    }

    override fun onBackground() {
        stopScanning()
    }

    override fun handleError(throwable: Throwable) {
        Logger.error(throwable)
    }

    /**
     * 是否有蓝牙权限
     */
    fun hasBluetoothPermission(): Boolean {
        // Uses the same API split as startScanIfPermitted, so startScan and the permission request
        // agree on which permission counts.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+：必须有蓝牙扫描/连接权限
            isBluetoothPermissionGranted()
        } else {
            // Android 11 及以下：必须有定位权限（蓝牙扫描依赖它）
            isLocationPermissionGranted()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2001 is the request code startScan passes with ACTION_REQUEST_ENABLE; the two must stay
        // equal. On RESULT_OK startScan runs all of its checks again.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                // 用户打开了蓝牙，开始扫描
                startScan()
            } else {
                // 用户拒绝打开蓝牙
                ToastHelper.show(StringRes2.bluetoothDisabled)
                requireActivity().finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 标记需要重新扫描
        this.needsRescan = true
    }

    /** 是否需要重新扫描 */
    var needsRescan: Boolean = false

    /**
     * 设备连接完成
     * @param device 连接完成的设备
     */
    override fun onConnectComplete(device: DeviceScanModelEntity) {
        // The tested model strings pick the next screen. For example "gb11" goes to actionNext,
        // "ca12" goes to actionSelect, and an unknown model shows a toast only if the page is
        // visible.
        Logger.info("connectComplete device:{}", device)
        // 通知当前连接的设备
        ServiceLocator.get(DeviceConnectDeviceEvent::class.java).onConnectDevice(device)
        // 根据型号决定下一步
        if (device.model == "fa12" || device.model == "gb11" || device.model == "fa22") {
            this.navigateNext(ResourceIds2.actionNext)
        } else if (device.model == "ca12") {
            this.navigateNext(ResourceIds2.actionSelect)
        } else if (this.isVisibleToUser()) {
            // 其他型号暂不支持直接进入
            ToastHelper.show(StringRes2.deviceModelNotSupported)
        }
    }

    /**
     * 页面加载中的渐变显示的状态
     */
    override fun showLoading() {
        // The guard keeps a running animation from being restarted on repeated visibility changes.
        if (diffuseView?.isDiffusing() == true) {
            return
        }
        diffuseView?.startDiffuse()
    }

    /**
     * 页面加载中的渐变显示的状态
     */
    override fun hideLoading() {
        if (diffuseView?.isDiffusing() == true) {
            diffuseView?.stopDiffuse()
        }
    }

    fun getPresenter(): DeviceConnectScanPresenter = presenterLazy.value

    /**
     * 创建presenter
     * @return [DeviceConnectScanPresenter]
     */
    fun createPresenter(): DeviceConnectScanPresenter {
        // 宿主为 DeviceAddActivity 时复用其仓库中的实例
        val deviceBluetoothServer =
            if (activity is DeviceAddActivity) {
                (activity as DeviceAddActivity).deviceRepository.deviceControl
            } else {
                DefaultDeviceControl()
            }
        val deviceApiServer =
            if (activity is DeviceAddActivity) {
                (activity as DeviceAddActivity).deviceRepository.commandSource
            } else {
                CommandSource()
            }

        val deviceConfigRepository =
            DeviceRepository3(
                commandSource = deviceApiServer,
                deviceControl = deviceBluetoothServer
            )
        return DeviceConnectScanPresenter(
            view = this,
            model = deviceConfigRepository
        )
    }

    /**
     * 选中设备
     * @param deviceItem 被点击的设备
     */
    fun onDeviceSelected(deviceItem: ScanDeviceItem) {
        // Scanning stops before any connection work, which also nulls scanner so results arriving
        // after the tap are ignored.
        stopScanning()

        // The item's stored name wins over the system name. For example name "" and device name
        // "X" resolve to "X".
        val advertisedName = resolveName(deviceItem.name, deviceItem.device.name)
        val mac = deviceItem.device.address
        Logger.info("\u9009\u4e2d\u8bbe\u5907 name={} address={}", advertisedName, mac)

        // Devices recognised by BluetoothConnector go through a provisioning session owned by the
        // host activity. Without a DeviceAddActivity host the tap is silently ignored, and a null
        // connector shows a toast.
        if (BluetoothConnector.Companion.isSupportedDevice(advertisedName)) {
            val activity = (activity as? DeviceAddActivity) ?: return

            val connector = BluetoothConnector.Companion.create(
                requireContext(),
                mac,
                advertisedName
            )

            if (connector == null) {
                ToastHelper.show(StringRes2.deviceNotSupported)
                return
            }

            // 托管配网会话
            activity.openProvisionSession(connector)

            // 跳到下一步
            navigateNext(ResourceIds2.actionNext)
            return
        }

        // 兼容旧设备连接逻辑
        try {
            val bleDevice = BleDevice(deviceItem.device)
            val scanBleDevice = ScanBleDevice(bleDevice)
            Logger.info(
                "\u65e7\u534f\u8bae\u8bbe\u5907 isSupportDevice={} model={}",
                scanBleDevice.isSupportDevice,
                scanBleDevice.getModel()
            )

            if (!scanBleDevice.isSupportDevice) {
                ToastHelper.show(StringRes2.deviceNotSupported)
                return
            }

            // The resolved name replaces the entity's name before the presenter connects.
            val model = DeviceScanModelEntity(device = bleDevice)
            model.name = advertisedName
            getPresenter().connectDevice(model)
        } catch (ex: Exception) {
            Logger.error("\u89e3\u6790\u70b9\u51fb\u7684\u84dd\u7259\u8bbe\u5907\u5931\u8d25", ex)
            ToastHelper.show(getString(StringRes2.parseDeviceFailed, ex.message ?: ""))
        }
    }

    /** 定位需要打开 */
    fun promptLocationIfNeeded() {
        // 只有在没有打开的时候才提示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !isLocationEnabled()) {
            ToastHelper.show(StringRes2.locationDisabled)
            AlertDialog.Builder(requireContext())
                .setTitle(StringRes2.locationDisabledTitle)
                .setMessage(StringRes2.locationDisabledMessage)
                .setPositiveButton(StringRes2.goToSettings) { _, _ ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                .setNegativeButton(StringRes2.locationDialogNegative) { _, _ ->
                    requireActivity().finish()
                }
                .show()
        } else {
            ToastHelper.show(StringRes2.scanFinished)
        }
    }

    // 显示重置设备弹窗
    fun showResetDialog() {
        if (resetDialog == null) {
            resetDialog = DeviceResetDialog(requireContext())
            resetDialog?.setOnDismissListener { onResetDismissed(it) }
        }
        if (resetDialog?.isShowing == false && this.isVisibleToUser()) {
            this.dismissDialogs()
            stopScanning()
            step = 0
            resetDialog?.show()
        }
    }

    fun dismissDialogs() {
        resetDialog?.dismiss()
        loadingDialog3?.dismiss()
    }

    /**
     * Counts location as enabled when either the GPS or the network provider is on.
     */
    fun isLocationEnabled(): Boolean {
        // Android 12+ 扫描不依赖系统定位开关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true
        }
        // 检测定位是否开启（蓝牙扫描依赖定位）,低于 Android 12 会出现扫描不到设备
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Restores step and restarts scanning through the permission path, so a permission revoked
     * meanwhile is requested again.
     */
    fun onResetDismissed(di: DialogInterface) {
        step = 6
        this.startScanIfPermitted()
    }

    /**
     * 界面跳转
     * @param actionId 要跳转到哪个界面
     */
    fun navigateNext(actionId: Int) {
        (activity as? DeviceAddActivity)?.let {
            it.navigationNext(actionId, Bundle())
            needsRescan = true
        }
    }

    /**
     * Results after stopScanning or after detach are dropped, and so are entries whose resolved
     * name is empty.
     */
    fun addScannedDevice(scanned: BleDevice) {
        if (scanner == null || !isAdded) return
        val deviceName: String? = scanned.deviceName()
        val displayName = resolveName(deviceName ?: "", scanned.d())
        if (displayName.isEmpty()) return
        val address = scanned.c()
        // The address is recorded before the support check, so a repeated address is skipped at
        // once. For example a second report of the same address makes add return false, and an
        // unsupported address is not checked again.
        if (foundAddresses.add(address) && isDeviceSupported(
                displayName, scanned // 通过名称做一次支持与否的校验
            )
        ) {
            devices.add(
                ScanDeviceItem(
                    scanned.a(),
                    scanned.rssi, displayName
                )
            )
            // 显示设备列表
            cancelScanTimeout()
            if (loadingDialog3 != null && loadingDialog3?.isShowing == true) {
                loadingDialog3?.dismiss()
            }
            adapter?.updateItems(devices)
            searchingView?.visibility = View.GONE
            resultView?.visibility = View.VISIBLE
        }
    }

    /**
     * An empty advertised name falls back to systemName, and a null systemName gives "".
     */
    fun resolveName(advertisedName: String, systemName: String?): String {
        if (advertisedName.isEmpty()) {
            return systemName ?: ""
        }
        return advertisedName
    }

    /**
     * Names BluetoothConnector supports pass at once; otherwise the legacy parse must report a
     * supported device of model fa12 or ca12, and a parse exception counts as unsupported.
     */
    fun isDeviceSupported(name: String, device: BleDevice): Boolean {
        if (BluetoothConnector.Companion.isSupportedDevice(name)) {
            return true
        }
        return try {
            val scanned = ScanBleDevice(device)
            // 旧协议支持 fa12 与小车 ca12
            scanned.isSupportDevice && (scanned.getModel() == "fa12" || scanned.getModel() == "ca12")
        } catch (ex: Exception) {
            Logger.error("\u6821\u9a8c\u84dd\u7259\u8bbe\u5907\u5931\u8d25", ex)
            false
        }
    }

    /**
     * 扫描等待超时时间
     * 时间结束后没有搜索到设备则显示等待对话框
     */
    fun scheduleScanTimeout() {
        mainHandler.removeCallbacks(scanTimeoutTask)
        mainHandler.postDelayed(scanTimeoutTask, 15000L)
    }

    /**
     * 取消等待超时的任务
     */
    fun cancelScanTimeout() {
        mainHandler.removeCallbacks(scanTimeoutTask)
    }

    /**
     * The timeout has no effect when the fragment is detached, hidden, or already has results.
     */
    fun showWaitingIfNoDevices() {
        if (!isAdded || !this.isVisibleToUser()) return
        if (devices.isEmpty()) {
            showWaitingDialog()
        }
    }

    /**
     * 加载等待对话框
     */
    fun showWaitingDialog() {
        if (loadingDialog3 == null) {
            loadingDialog3 = ConfirmDialog3(this.requireContext())
            loadingDialog3?.setCancelable(false)
            loadingDialog3?.setTitle(StringRes2.waitingDialogTitle)
            loadingDialog3?.setContentRes(StringRes2.waitingDialogContent)
            loadingDialog3?.setConfirmRes(StringRes2.waitingDialogConfirm)
            loadingDialog3?.setCancelVisible(false)
        }
        if (loadingDialog3?.isShowing == false && this.isVisibleToUser()) {
            loadingDialog3?.show()
        }
    }

    /**
     * 显示退出提示弹框
     */
    fun showExitDialog() {
        if (!isAdded) return
        AlertDialog.Builder(this.requireContext())
            .setTitle(StringRes2.permissionDialogTitle)
            .setMessage(StringRes2.permissionDialogMessage)
            .setPositiveButton(StringRes2.goToSettings) { _, _ ->
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", requireContext().packageName, null)
                    }
                startActivity(intent)
                requireActivity().finish()
            }
            .setNegativeButton(StringRes2.permissionDialogNegative) { _, _ ->
                requireActivity().finish()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Starts a scan if the permission for this API level is granted; otherwise requests it, and
     * the grant arrives through onBluetoothPermissionAllowed or onLocationPermissionAllowed.
     */
    fun startScanIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (isBluetoothPermissionGranted()) {
                startScan()
            } else {
                this.requestBluetoothPermission(false)
            }
        } else {
            if (isLocationPermissionGranted()) {
                startScan()
            } else {
                this.requestLocationPermission(false)
            }
        }
    }

    /**
     * 开始扫描
     */
    fun startScan() {
        // Without permission this falls back to the request path, which asks for the permission
        // rather than calling startScan again.
        if (!hasBluetoothPermission()) {
            startScanIfPermitted()
            return
        }

        // Below Android 12, location must be on. The dialog is skipped when the activity is
        // finishing or destroyed, and the scan is not started in either case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !isLocationEnabled()) {
            if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                // 提示用户打开定位
                AlertDialog.Builder(requireContext())
                    .setTitle(StringRes2.enableLocationTitle)
                    .setMessage(StringRes2.enableLocationMessage)
                    .setPositiveButton(StringRes2.goToSettings) { _, _ ->
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .setNegativeButton(StringRes2.locationDialogNegative) { _, _ ->
                        requireActivity().finish()
                    }
                    .show()
            }
            return
        }

        // --- 以下是蓝牙本身的检查 ---
        val bleAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bleAdapter == null) {
            ToastHelper.show(StringRes2.bluetoothNotSupported)
            requireActivity().finish()
            return
        }

        // The system enable request returns through onActivityResult with request code 2001.
        if (!bleAdapter.isEnabled) {
            ToastHelper.show(StringRes2.bluetoothDisabled)
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, 2001)
            return
        }

        // --- 一切就绪，可以开始扫描 ---
        // 显示“搜索中...”的界面
        searchingView?.visibility = View.VISIBLE
        resultView?.visibility = View.GONE
        // 清理上次的结果
        foundAddresses.clear()
        devices.clear()
        adapter?.updateItems(devices)
        cancelScanTimeout()
        // The three callbacks are the scan result, an empty one, and scan finished; results are
        // cast to BleDevice before being passed on.
        scanner = BleScanner(
            requireContext(),
            { b -> this.onDeviceScanned(b as BleDevice) },
            { },
            { this.onScanFinished() },
        ).also { it.startScan() }
        // 开始扫描
        this.scheduleScanTimeout()
    }

    /**
     * 停止扫描并隐藏加载动画
     */
    fun stopScanning() {
        // Nulling scanner is what makes addScannedDevice ignore results still arriving from the
        // stopped scan.
        scanner?.stopScan()
        scanner = null
        cancelScanTimeout()
        this.hideLoading()
    }

    companion object
}
