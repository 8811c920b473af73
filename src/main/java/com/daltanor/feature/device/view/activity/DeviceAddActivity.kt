/*
 * Hosts the device-add flow: a NavController over the fragment container moves between steps, and
 * navigationNext turns a requested step id into a graph move that depends on the current
 * destination. onCreate builds the DeviceRepository3 and presenter, initializes the
 * DeviceConnectManager singleton if needed and registers with ServiceLocator; onDestroy undoes
 * each of these. Permissions run in a chain: requestPermission checks location services, then
 * location permission; once location is allowed, Bluetooth permission is requested; once that is
 * allowed, the adapter must be enabled before the current fragment hears onAllowAllPermission.
 * Every denial or cancel in the chain calls back(). At most one BluetoothConnector is held at a
 * time.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.event.DeviceConnectDeviceEvent
import com.daltanor.feature.device.event.DevicePermissionEvent
import com.daltanor.feature.device.repository.entity.BluDeviceInfoEntity
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import com.daltanor.feature.device.presenter.DeviceAddPresenter
import com.daltanor.lib.utils.Utils
import unnamed.Analytics
import unnamed.BluetoothConnector
import unnamed.BluetoothHelper
import unnamed.CommandSource
import unnamed.ConfirmDialog
import unnamed.ConfirmDialog3
import unnamed.DefaultDeviceControl
import unnamed.DeviceConnectManager
import unnamed.DeviceRepository3
import unnamed.LocationUtils
import unnamed.Logger
import unnamed.OnCancelDismissListener
import unnamed.OnConfirmDismissListener
import unnamed.PermissionCallbacks
import unnamed.R
import unnamed.ServiceLocator
import unnamed.StateChecker
import unnamed.StringRes

/**
 * 设备添加页面
 */
class DeviceAddActivity : BaseCompatActivity(), PermissionCallbacks, DeviceConnectDeviceEvent {

    /** The legacy device the scan step connected; the Wi-Fi step hands it to the complete step. */
    var connectedDevice: DeviceScanModelEntity? = null
        /**
         * Only onConnectDevice writes this; each call replaces the previous device.
         */
        private set

    override fun onConnectDevice(device: DeviceScanModelEntity) {
        connectedDevice = device
    }

    /**
     * Water-device connections are ignored here; nothing is stored.
     */
    override fun onConnectWaterDevice(device: BluDeviceInfoEntity) {
    }

    /**
     * Set only through openProvisionSession and cleared only through releaseProvisionSession, so
     * the activity decides when the connector is released.
     */
    var provisionSession: BluetoothConnector? = null
        private set
    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: DeviceAddPresenter
    private lateinit var navController: NavController
    /**
     * Created on the first showBleDialog call and reused afterwards.
     */
    private var bluetoothHelper: BluetoothHelper? = null

    /**
     * 获得设备命令管理类
     */
    lateinit var deviceRepository: DeviceRepository3
        private set
    /**
     * Set when the user confirms the location-settings dialog and consumed by the next
     * window-focus gain.
     */
    private var hasJumpGps: Boolean = false
    /**
     * Built once by showLocationDialog and reused; it is dismissed on onRestart and whenever
     * requestPermission finds location services on.
     */
    private var locationDialog: ConfirmDialog? = null

    /**
     * Example: navigationNext(R.id.deviceContainer1, args) navigates deviceContainer1Light from
     * deviceContainer0, navigates deviceContainer2 from connecting, and does nothing from any
     * other destination.
     */
    fun navigationNext(id: Int, args: Bundle?) {
        Logger.info(
            "navigationNext curFragment:{} next id:{} args:{}",
            curFragment,
            id,
            args
        )
        // The requested id is a step name, not always the destination; where the step goes depends
        // on the current destination. Any other id is an action of the graph (@xml/nav_device_add).
        when {
            // The session is released before popping; inclusive=false keeps connecting itself on
            // top of the stack.
            id == R.id.connecting -> {
                releaseProvisionSession()
                navController.popBackStack(R.id.connecting, false)
            }
            // From connecting this goes to deviceContainer2Light; from deviceContainer1 it pops
            // back to deviceContainer0; any other destination is a no-op.
            id == R.id.deviceContainer0 -> {
                val currentDestination = navController.currentDestination
                when {
                    currentDestination?.id == R.id.connecting -> {
                        navController.navigate(R.id.deviceContainer2Light, args)
                    }
                    currentDestination?.id == R.id.deviceContainer1 -> {
                        navController.popBackStack(R.id.deviceContainer0, false)
                    }
                }
            }
            id == R.id.deviceContainer1 -> {
                val currentDestination = navController.currentDestination
                when {
                    currentDestination?.id == R.id.connecting -> {
                        navController.navigate(R.id.deviceContainer2, args)
                    }
                    currentDestination?.id == R.id.deviceContainer0 -> {
                        navController.navigate(R.id.deviceContainer1Light, args)
                    }
                }
            }
            // scanInit always maps to the scanLight action, whatever the current destination is.
            id == R.id.scanInit -> {
                navController.navigate(R.id.scanLight, args)
            }
            // The session release and presenter.initDefaults run even when the current destination
            // matches none of the three branches below.
            id == R.id.productAdded -> {
                releaseProvisionSession()
                presenter.initDefaults()
                val currentDestination = navController.currentDestination
                when {
                    currentDestination?.id == R.id.scanInit -> {
                        navController.navigate(R.id.scan, args)
                    }
                    currentDestination?.id == R.id.deviceContainer0 -> {
                        navController.navigate(R.id.deviceAdded, args)
                    }
                    currentDestination?.id == R.id.deviceContainer1 -> {
                        navController.navigate(R.id.productAddedLight, args)
                    }
                }
            }
            else -> navController.navigate(id, args)
        }
    }

    override fun onBackNavigationClick() {
        Logger.info("onBackNavigationClick")
        // navigateUp returns false at the graph's start destination; only then does the base class
        // handle the back click.
        if (!navController.navigateUp()) {
            super.onBackNavigationClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findNavController, because the container view has to exist
        // to be found.
        setContentView(R.layout.device_add_activity)
        // 获得路由
        navController = Navigation.findNavController(this, R.id.deviceFragmentContainer)
        // 初始化命令管理
        deviceRepository = DeviceRepository3(CommandSource(), DefaultDeviceControl())
        // 初始化presenter
        presenter = DeviceAddPresenter(this, deviceRepository)
        // DeviceConnectManager is a singleton that onDestroy destroys, so each new activity
        // instance initializes it again here.
        if (!StateChecker.isInitialized(
                DeviceConnectManager.getInstance()
            ) ) {
            DeviceConnectManager.getInstance().init(Utils.getApp())
        }
        ServiceLocator.register(this)
    }

    /**
     * Teardown mirrors onCreate: the ServiceLocator registration is dropped, the open session is
     * released, the manager is destroyed and the "device_connect_plan" analytics event is ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.unregister(this)
        releaseProvisionSession()
        DeviceConnectManager.getInstance().destroy()
        Analytics.getInstance().endEvent(
            "device_connect_plan"
        )
    }

    /**
     * Bluetooth allowed leads to the adapter check; location allowed (below) leads to the
     * Bluetooth permission request.
     */
    override fun onPermissionAllowWithBluetooth() {
        super.onPermissionAllowWithBluetooth()
        allowPermissionWithBluetooth()
    }

    override fun onPermissionAllowWithLocation() {
        super.onPermissionAllowWithLocation()
        allowPermissionWithLocation()
    }

    override fun onPermissionDeniedAndNeverAskWithBluetooth() {
        super.onPermissionDeniedAndNeverAskWithBluetooth()
        // In the dialog, confirm opens app settings through BluetoothExitListener and cancel
        // leaves through back().
        showPermissionDialog(StringRes.g, BluetoothExitListener(), object : OnCancelDismissListener() {
            override fun onCancelDismiss(dialog: Dialog) {
                back()
            }
        })
    }

    override fun onPermissionDeniedAndNeverAskWithLocation() {
        super.onPermissionDeniedAndNeverAskWithLocation()
        showPermissionDialog(StringRes.f, LocationExitListener(), object : OnCancelDismissListener() {
            override fun onCancelDismiss(dialog: Dialog) {
                back()
            }
        })
    }

    /**
     * A plain denial backs out at once, with no explanation dialog.
     */
    override fun onPermissionDeniedWithBluetooth() {
        super.onPermissionDeniedWithBluetooth()
        back()
    }

    override fun onPermissionDeniedWithLocation() {
        super.onPermissionDeniedWithLocation()
        back()
    }

    /**
     * Coming back from the settings screen clears the stale location dialog; focus handling below
     * decides from the GPS flag whether to ask again, and clears the flag.
     */
    override fun onRestart() {
        super.onRestart()
        locationDialog?.dismiss()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Once the window is first shown, the screen stays on for as long as this activity keeps
        // it.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This is true only after the user confirmed the location-settings jump; clearing it
        // afterwards stops later focus gains from re-running the check.
        if (hasFocus && hasJumpGps) {
            requestPermission()
            hasJumpGps = false
        }
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    fun openProvisionSession(session: BluetoothConnector) {
        // The previous connector is released first, so two sessions are never held together.
        releaseProvisionSession()
        provisionSession = session
    }

    fun releaseProvisionSession() {
        // Does nothing when no session is held, so navigation and onDestroy can both call it.
        provisionSession?.release()
        provisionSession = null
    }

    private fun allowPermissionWithBluetooth() {
        Logger.info("allowPermissionWithBluetooth")
        showBleDialog()
    }

    private fun allowPermissionWithLocation() {
        Logger.info("allowPermissionWithLocation")
        requestPermissionBluetooth(false)
    }

    /**
     * If the adapter is off, a dialog asks to enable it: confirm calls requestEnable with a
     * callback, and cancel backs out. If the adapter is on, the current fragment is told at once.
     */
    private fun showBleDialog() {
        if (null == bluetoothHelper) {
            bluetoothHelper = BluetoothHelper()
        }
        // Non-null here because it was assigned just above.
        if (!bluetoothHelper!!.isBluetoothEnabled) {
            ConfirmDialog(this).apply {
                setTitle(StringRes.d)
                setMessage(StringRes.d)
                setNegativeText(StringRes.b)
                setPositiveText(StringRes.k)
                setOnConfirmDismissListener(object : OnConfirmDismissListener() {
                    override fun onConfirmDismiss(dialog: Dialog) {
                        bluetoothHelper?.requestEnable(
                            this@DeviceAddActivity,
                            BluetoothHelperCallbackImpl(this@DeviceAddActivity)
                        )
                    }
                })
                setOnCancelDismissListener(object : OnCancelDismissListener() {
                    override fun onCancelDismiss(dialog: Dialog) {
                        back()
                    }
                })
            }.show()
        } else {
            // If the current fragment does not implement DevicePermissionEvent, nothing happens
            // and the flow stops here.
            if (curFragment is DevicePermissionEvent) {
                val permissionEvent = curFragment as DevicePermissionEvent
                permissionEvent.onAllowAllPermission()
            }
        }
    }

    private fun showLocationDialog() {
        Logger.info("showLocationDialog")
        // The dialog is built only on the first call; later calls just show the same instance
        // again.
        if (null == locationDialog) {
            locationDialog = ConfirmDialog(this)
            locationDialog!!.setTitle(StringRes.e)
            locationDialog!!.setNegativeText(StringRes.b)
            locationDialog!!.setPositiveText(StringRes.k)
            locationDialog!!.setOnConfirmDismissListener(object : OnConfirmDismissListener() {
                override fun onConfirmDismiss(dialog: Dialog) {
                    LocationUtils.openLocationSettings()
                    // Setting the flag makes onWindowFocusChanged run requestPermission again once
                    // the user returns from settings.
                    hasJumpGps = true
                }
            })
            locationDialog!!.setOnCancelDismissListener(object : OnCancelDismissListener() {
                override fun onCancelDismiss(dialog: Dialog) {
                    back()
                }
            })
        }
        locationDialog?.show()
    }

    fun requestPermission() {
        Logger.info("requestPermission isPermissionDialogShowing:{}", isPermissionDialogShowing)
        // 授权窗口展示中不处理权限逻辑
        if (isPermissionDialogShowing) {
            return
        }
        // With location services off, the settings dialog is shown; with them on, any stale
        // settings dialog is dismissed before the permission check.
        if (LocationUtils.isLocationEnabled()) {
            locationDialog?.dismiss()
            // When checkPermissionLocation() returns true, the permission is requested at once;
            // otherwise ConfirmDialog3 is shown first, and only its confirm requests it, while
            // cancel backs out.
            if (checkPermissionLocation()) {
                requestPermissionLocation(false)
            } else {
                ConfirmDialog3(this).apply {
                    setTitle(StringRes.i)
                    setMessage(StringRes.h)
                    setPositiveText(StringRes.k)
                    setDefaultStyle()
                    setListener(object : ConfirmDialog3.ConfirmDialogListener {
                        override fun onConfirm(dialog: Dialog) = confirmPermissionDialog(this@DeviceAddActivity, this@apply)
                        override fun onCancel(dialog: Dialog) = cancelPermissionDialog(this@apply, this@DeviceAddActivity)
                    })
                    show()
                    // Made non-cancelable so the user has to pick one of the dialog's buttons.
                    setCancelable(false)
                }
            }
        } else {
            showLocationDialog()
        }
    }

    /**
     * The permission request is made before the dialog is dismissed.
     */
    private fun confirmPermissionDialog(it: DeviceAddActivity, sj: ConfirmDialog3) {
        it.requestPermissionLocation(false)
        sj.dismiss()
    }

    private fun cancelPermissionDialog(sj: ConfirmDialog3, activity: DeviceAddActivity) {
        sj.dismiss()
        activity.back()
    }

    /**
     * Callback passed to requestEnable. Denial backs out; allowal notifies the current fragment,
     * like the enabled branch of showBleDialog.
     */
    class BluetoothHelperCallbackImpl(private val activity: DeviceAddActivity) : BluetoothHelper.EnableCallback {
        override fun onDenied() {
            activity.back()
        }

        override fun onAllowed() {
            if (activity.curFragment is DevicePermissionEvent) {
                (activity.curFragment as DevicePermissionEvent).onAllowAllPermission()
            }
        }
    }
}
