package unnamed

import com.daltanor.common.entity.device.DeviceInfoEntity

/**
 * View of the last pairing step: Wi-Fi sent, device registered or bound, or one of them failed.
 */
interface ConnectView : BaseView {
    fun onSetWifiFinish(deviceMac: String)

    fun onSetWifiFail(throwable: Throwable)

    fun onRegisterSuccess(deviceId: Long, deviceName: String, device: DeviceInfoEntity)

    fun onRegisterFail(error: String?)

    fun onBindSuccess(deviceId: Long, deviceName: String, device: DeviceInfoEntity)

    fun onBindFail(throwable: Throwable)
}
