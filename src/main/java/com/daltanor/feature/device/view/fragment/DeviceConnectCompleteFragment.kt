/*
 * Shows the final stage of adding a device: a progress percentage over an animated GIF, then a
 * completion panel whose confirm button opens the new device or closes the flow. createView picks
 * one of two modes. Provisioning mode is used when the hosting DeviceAddActivity has a
 * BluetoothConnector session and the arguments carry an SSID; the connector's listener then drives
 * progress. In regular mode the fragment registers with ServiceLocator, receives onConnectDevice
 * and passes the device to the presenter to set Wi-Fi, register or bind. Here a main-handler
 * Runnable simulates progress until a success callback sets 100 and tags the confirm button with
 * the DeviceInfoEntity, while every failure callback moves the activity to the connect-fail step.
 */
package com.daltanor.feature.device.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.event.DeviceCompleteDeviceEvent
import com.daltanor.feature.device.presenter.DeviceConnectCompletePresenter
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import com.daltanor.feature.device.view.activity.DeviceAddActivity
import unnamed.AppResourceIds
import unnamed.BluetoothConnector
import unnamed.CommandSource
import unnamed.ConnectView
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.DrawableIds
import unnamed.Glide2
import unnamed.Logger
import unnamed.ProvisionError
import unnamed.ResourceIds2
import unnamed.ServiceLocator
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class DeviceConnectCompleteFragment : BaseCompatFragment(), ConnectView, DeviceCompleteDeviceEvent {

    private lateinit var btnConfirm: Button;
    private lateinit var deviceMac: String;
    private var fromProvision = false;
    private lateinit var ivComplete: ImageView;
    private lateinit var ivProgress: ImageView;
    private lateinit var password: String;
    /**
     * Shared percentage read by showProgress, the ticker and onVisibleToUserChanged; createView
     * starts it at 10, success callbacks pin it to 100, and in provisioning mode the connector's
     * state values overwrite it directly.
     */
    private var progress = 0;
    private lateinit var scanDevice: DeviceScanModelEntity;
    private lateinit var ssid: String;
    private lateinit var tvComplete: TextView;
    private lateinit var tvContent: TextView;
    private lateinit var tvProgress: TextView;
    /**
     * Built on the first getPresenter call: when hosted by DeviceAddActivity it reuses that
     * activity's deviceControl and commandSource, otherwise it creates a new DefaultDeviceControl
     * and CommandSource.
     */
    private val presenterLazy = lazy {
        val activity = getActivity();
        val repository = if ((activity is DeviceAddActivity)) {
            activity.deviceRepository.deviceControl
        } else {
            DefaultDeviceControl()
        };
        val deviceRepository = if ((activity is DeviceAddActivity)) {
            activity.deviceRepository.commandSource
        } else {
            CommandSource()
        };
        DeviceConnectCompletePresenter(this, DeviceRepository3(deviceRepository, repository).devices)
    };
    fun getPresenter(): DeviceConnectCompletePresenter {
        return this.presenterLazy.value;
    }

    override fun getTitleResId(): Int {
        return StringRes2.addDeviceTitle;
    }

    override fun shouldApplyTopPadding(): Boolean {
        return true;
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Provisioning mode needs both an active connector session and an SSID key in the
        // arguments; a session without the key keeps the regular flow.
        this.fromProvision = provisionSession() != null && (getArguments()?.containsKey(ARG_PROVISION_SSID) == true);
        val inflate = inflater.inflate(AppResourceIds.fragmentDeviceConnectComplete, container, false);
        this.ivProgress = inflate.findViewById<ImageView>(ResourceIds2.ivProgress);
        this.tvProgress = inflate.findViewById<TextView>(ResourceIds2.tvProgress);
        this.tvContent = inflate.findViewById<TextView>(ResourceIds2.tvContent);
        this.tvComplete = inflate.findViewById<TextView>(ResourceIds2.tvComplete);
        this.ivComplete = inflate.findViewById<ImageView>(ResourceIds2.ivComplete);
        this.btnConfirm = inflate.findViewById<Button>(ResourceIds2.btnConfirm);
        this.btnConfirm.setOnClickListener(this.clickListener);
        // Starts in the in-progress layout; showProgress swaps in the completion views once the
        // value reaches 99.
        this.tvContent.visibility = View.VISIBLE;
        this.tvComplete.visibility = View.GONE;
        this.ivComplete.visibility = View.GONE;
        this.btnConfirm.visibility = View.GONE;
        // Showing 10 here also schedules the first tick one second later in regular mode, because
        // 10 is below 90.
        this.progress += 10;
        showProgress(this.progress);
        Glide2.with(this).asGif().load(DrawableIds.deviceConnectingGif).into(this.ivProgress);
        return inflate;
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow();
        // Paired with onFragmentKeyDown, which consumes KEYCODE_BACK for as long as this step is
        // shown.
        this.hideBackNavigation();
        if (this.fromProvision) {
            // If the session is gone by now, nothing is sent and the screen stays at its initial
            // progress.
            val session: BluetoothConnector = this.provisionSession() ?: return;

            session.setListener(this.provisionListener);
            // Missing argument values fall back to empty strings before being sent.
            val provisionSsid: String = getArguments()?.getString(ARG_PROVISION_SSID) ?: "";
            val provisionPassword: String = getArguments()?.getString(ARG_PROVISION_PASSWORD) ?: "";

            session.sendCommand(provisionSsid, provisionPassword);
        } else {
            // Regular mode waits for onConnectDevice through this registration; onDestroy removes
            // it under the DeviceCompleteDeviceEvent key.
            ServiceLocator.register(this);
        }
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (!this.fromProvision) {
                // Reaching 100 before the fragment became visible means the ticker already
                // finished, so bind is run again here unless a bind or register already succeeded.
                // scanDevice and the other lateinit fields must have been set by onConnectDevice, or this throws.
                if (this.progress == 100) {
                    if (this.btnConfirm.getTag(ResourceIds2.tagDevice) !is DeviceInfoEntity) this.getPresenter().bindDevice(this.scanDevice, this.deviceMac, this.ssid, this.password);
                } else {
                    // Not finished yet, so the ticker resumes three seconds after the fragment
                    // becomes visible; hiding it removes the pending tick.
                    AppTools.mainHandler.postDelayed(this.progressTicker, 3000L);
                }
            }

            // Restarts the connecting animation if it was stopped, in both modes.
            val drawable = ivProgress.getDrawable();
            if (drawable is GifDrawable && !drawable.isRunning) {
                drawable.start();
            }
        } else {
            AppTools.mainHandler.removeCallbacks(this.progressTicker);
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v);
        // The tag is set only by onBindSuccess or onRegisterSuccess; without it, for example when
        // connector state alone reaches 99 in provisioning mode, the button just finishes the
        // activity.
        if (v != null && v.id == ResourceIds2.btnConfirm) {
            val tag: Any? = v.getTag(ResourceIds2.tagDevice);
            Logger.debug("device:{}", tag);
            if (tag is DeviceInfoEntity) {
                this.openDeviceDetail(tag);
            } else {
                getActivity()?.finish();
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy();
        // Removal is by type, and cancelling the ticker keeps any pending tick from running after
        // destruction.
        ServiceLocator.remove(DeviceCompleteDeviceEvent::class.java);
        AppTools.mainHandler.removeCallbacks(this.progressTicker);
    }

    /**
     * Stores the connection parameters for later bind calls, then picks the presenter step by
     * protocol version and MAC. For example, protocol 0 with an empty MAC and project "ESP32"
     * registers, and protocol 0 with a MAC binds directly. Protocol 1 registers. Any other
     * version, or protocol 0 with an empty MAC on another project, sets Wi-Fi first and binds
     * later in onSetWifiFinish.
     */
    override fun onConnectDevice(device: DeviceScanModelEntity, ssid: String, password: String, deviceMac: String) {
        Logger.debug("onConnectDevice device:{} ssid:{} deviceMac:{}", device, ssid, deviceMac);
        this.scanDevice = device;
        this.deviceMac = deviceMac;
        this.ssid = ssid;
        this.password = password;
        val protocolVersion = device.getProtocolVersion();
        if (protocolVersion == 0) {
            if (StringUtils2.isEmpty(deviceMac)) {
                println("@@@      device.project=" + device.getProject())
                if (device.getProject().equals("ESP32")) {
                    this.getPresenter().registerDevice(device, ssid, password);
                } else {
                    this.getPresenter().setWifi(device, ssid, password);
                }
            } else {
                this.getPresenter().bindDevice(device, deviceMac, ssid, password);
            }
        } else if (protocolVersion == 1) {
            this.getPresenter().registerDevice(device, ssid, password);
        } else {
            this.getPresenter().setWifi(device, ssid, password);
        }

    }

    override fun onSetWifiFinish(deviceMac: String) {
        Logger.debug("setWifiFinish mac:{}", deviceMac);
        this.deviceMac = deviceMac;
        // The bind uses the MAC reported by the Wi-Fi step and runs one second later, reading
        // scanDevice, ssid and password from the fields set in onConnectDevice.
        AppTools.mainHandler.postDelayed(Runnable { getPresenter().bindDevice(scanDevice, deviceMac, ssid, password); }, 1000L);
    }

    override fun onSetWifiFail(throwable: Throwable) {
        Logger.error("setWifiFail {}", throwable);
        this.navigateTo(ResourceIds2.deviceConnectFailStep);
    }

    override fun onRegisterFail(error: String?) {
        println("@@@      error=" + error)
        this.navigateTo(ResourceIds2.deviceConnectFailStep);
    }

    /**
     * No loading indicator is shown; progress is shown only through showProgress.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onBindSuccess(deviceId: Long, deviceName: String, device: DeviceInfoEntity) {
        Logger.debug("onBindSuccess deviceId:{} deviceName:{} device:{}", deviceId, deviceName, device);
        // Copies the returned id onto the entity before tagging it, so openDeviceDetail routes
        // with that id; onRegisterSuccess skips this and keeps the entity's own deviceId.
        device.deviceId = deviceId;
        this.progress = 100;
        showProgress(100);
        this.btnConfirm.setTag(ResourceIds2.tagDevice, device);
    }

    override fun onRegisterSuccess(deviceId: Long, deviceName: String, device: DeviceInfoEntity) {
        Logger.debug("onBindSuccess deviceId:{} deviceName:{} device:{}", deviceId, deviceName, device);
        this.progress = 100;
        showProgress(100);
        this.btnConfirm.setTag(ResourceIds2.tagDevice, device);
    }

    override fun onBindFail(throwable: Throwable) {
        Logger.error("onBindFail {}", throwable);
        this.navigateTo(ResourceIds2.deviceConnectFailStep);
    }

    /**
     * Attached only in provisioning mode; these callbacks replace the ticker as the source of
     * progress and route errors.
     */
    private val provisionListener = object : BluetoothConnector.Listener {
        override fun onDeviceFound(error: ProvisionError) {
            val activity = this@DeviceConnectCompleteFragment.getActivity();
            if (activity != null) {
                // Passes the activity and error to the connector's startByType; nothing happens if
                // the fragment is detached.
                BluetoothConnector.Companion.startByType(activity, error);
            }

        }

        override fun onStateChanged(state: Int) {
            // The connector's state is used directly as a percentage, so a state of 99 or more
            // shows the completion panel.
            this@DeviceConnectCompleteFragment.progress = state;
            showProgress(state);
        }

        override fun onMessage(msg: String?) {
            if (msg != null) {
                ToastHelper.show(msg);
            }

            // Every message, with or without text, sends the flow to the fail step.
            navigateTo(ResourceIds2.deviceConnectFailStep);
        }
    };


    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.debug("action:{} keyCode:{}", event?.getAction(), keyCode)
        // Returning true consumes back so this step stays on screen; other keys go to the base
        // class.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onFragmentKeyDown(keyCode, event)
        }
    }

    private fun navigateTo(stepId: Int) {
        Logger.debug("navigationNext id:{}", stepId)
        // Outside DeviceAddActivity no navigation happens; the next step receives an empty Bundle.
        if ((getActivity() is DeviceAddActivity)) {
            val bundle = Bundle();
            (getActivity() as DeviceAddActivity).navigationNext(stepId, bundle);
        }
    }

    // Advances the simulated progress, slowing down as it approaches 100
    private val progressTicker = Runnable {
        val current = progress
        // Once a success callback has set 100, a late tick changes nothing.
        if (current >= 100) return@Runnable
        // A regular run goes 10, 20 … 90 in one-second steps scheduled by showProgress. At 90
        // showProgress stops rescheduling, so the +5 and +1 steps (90→95→96) occur only when
        // onVisibleToUserChanged posts a single tick. The value reaches 100 only through a success
        // callback.
        progress = when {
            current < 90 -> current + 10
            current < 95 -> current + 5
            else -> current + 1
        }
        showProgress(progress)
    }

    @SuppressLint("SetTextI18n")
    private fun showProgress(progress: Int) {
        tvProgress.setText(progress.toString() + "%");
        if (progress != 0) {
            // The chained checks amount to progress >= 99. At that point the completion text, icon
            // and button replace the status text, and the GIF is stopped.
            if (progress >= 25 && progress >= 50 && progress >= 75 && progress >= 99) {
                tvContent.visibility = View.GONE
                tvComplete.visibility = View.VISIBLE;
                ivComplete.visibility = View.VISIBLE;
                btnConfirm.visibility = View.VISIBLE;
                if (ivProgress.getDrawable() is GifDrawable && (ivProgress.getDrawable() as GifDrawable).isRunning) {
                    (ivProgress.getDrawable() as GifDrawable).stop();
                }
            }
            // Only regular mode reschedules, and only below 90; removing the callback first leaves
            // a single pending tick after each call.
            if (progress < 90 && !this.fromProvision) {
                AppTools.mainHandler.removeCallbacks(progressTicker);
                AppTools.mainHandler.postDelayed(progressTicker, 1000L);
            }
        }
    }

    /**
     * Returns null when the host is not DeviceAddActivity or has no provisionSession; both
     * createView and onWindowFirstShow rely on this.
     */
    private fun provisionSession(): BluetoothConnector? {
        val activity = getActivity();
        val addActivity = activity as? DeviceAddActivity;
        val activeConnector = if (addActivity != null) addActivity.provisionSession else null;
        return activeConnector;
    }

    /**
     * Routes by modelType: fa12 and water open the name screen with the entity, fa22 opens the
     * info screen with only id and model, and any other type opens nothing. The activity is
     * finished in every case.
     */
    fun openDeviceDetail(device: DeviceInfoEntity) {
        val modelType = device.modelType
        if (modelType == "fa12") {
            Router.Device.createNameStation().setDeviceId(device.deviceId).setModel(device
                .modelType).setDevice(device).start(this)
        } else if (modelType == "fa22") {
            Router.Device.createInfoStation().setDeviceId(device.deviceId).setModel(device
                .modelType).start(this)
        } else if (modelType == "water") {
            Router.Device.createNameStation().setDeviceId(device.deviceId).setModel(device
                .modelType).setDevice(
                device).start(this)
        }
        activity?.finish()
    }

    companion object {
        const val ARG_PROVISION_SSID: String = "provision_ssid"
        const val ARG_PROVISION_PASSWORD: String = "provision_password"

        /**
         * Builds the arguments that switch this fragment into provisioning mode; createView checks
         * for the SSID key's presence.
         */
        fun createArgs(ssid: String, password: String): Bundle {
            val bundle = Bundle();
            bundle.putString(ARG_PROVISION_SSID, ssid);
            bundle.putString(ARG_PROVISION_PASSWORD, password);
            return bundle;
        }
    }
}
