package unnamed

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity

/**
 * View of the device list step: the picked device connected or failed to.
 */
interface DeviceConnectCallback : BaseView {
    fun sendMessage()

    fun onConnectComplete(device: DeviceScanModelEntity)

    fun onConnectFail(device: DeviceScanModelEntity, throwable: Throwable)
}
