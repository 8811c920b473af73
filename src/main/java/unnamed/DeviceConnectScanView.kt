package unnamed

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity

/**
 * View of the scan step: a device was connected, or connecting failed.
 */
interface DeviceConnectScanView : BaseView {
    fun onConnectComplete(device: DeviceScanModelEntity)

    fun handleError(throwable: Throwable)
}
