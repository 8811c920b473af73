package unnamed

import com.daltanor.common.entity.device.DeviceInfoEntity

/**
 * View of the naming screen: the device loaded, or its new name saved.
 */
interface DeviceNameView : BaseView {
    fun renderDeviceInfo(deviceInfo: DeviceInfoEntity)

    fun renderName(name: String)

    fun renderWaterName(name: String)
}
