/*
 * Collects the Wi-Fi name and password, then moves the add-device flow to the complete step with
 * them as arguments. If the host DeviceAddActivity has a provisioning session that is not
 * connected, the session is started when the view is created. If there is no session but a device
 * is connected, that device and the Wi-Fi details go to the DeviceCompleteDeviceEvent listeners
 * after navigation.
 */
package com.daltanor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.feature.device.view.activity.DeviceAddActivity
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.event.DeviceCompleteDeviceEvent
import unnamed.R
import unnamed.ServiceLocator

/**
 * 添加设备.输入 Wi-Fi：名称和密码交给完成页，由配网会话发给设备
 */
class DeviceConnectWifiFragment : BaseCompatFragment() {
    private lateinit var etSsid: EditText
    private lateinit var etPassword: EditText

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_connect_wifi, container, false)
        etSsid = view.findViewById(R.id.pairingWifiSsid)
        etPassword = view.findViewById(R.id.pairingWifiPassword)
        view.findViewById<View>(R.id.pairingWifiNext).setOnClickListener(clickListener)
        // the device is connected while the user types; it answers its info before the Wi-Fi is sent
        (activity as? DeviceAddActivity)?.provisionSession?.takeIf { !it.isConnected }?.start()
        return view
    }

    override fun getTitleResId(): Int = R.string.pairing_wifi_title

    override fun shouldApplyTopPadding(): Boolean = true

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.pairingWifiNext) {
            // Outside a DeviceAddActivity, the tap does nothing.
            val add = activity as? DeviceAddActivity ?: return
            // Both texts are passed exactly as typed, with no trimming and no empty check.
            val ssid = etSsid.text.toString()
            val password = etPassword.text.toString()
            add.navigationNext(R.id.actionConnectNext, DeviceConnectCompleteFragment.createArgs(ssid, password))
            // A legacy device has no provisioning session: the complete step, once shown, gets it with the Wi-Fi
            val device = add.connectedDevice
            if (add.provisionSession == null && device != null) {
                // The event is posted to a later main-thread message rather than sent inline, so
                // it runs after navigationNext has returned.
                AppTools.mainHandler.post {
                    ServiceLocator.get(DeviceCompleteDeviceEvent::class.java).onConnectDevice(device, ssid, password, "")
                }
            }
        }
    }
}
