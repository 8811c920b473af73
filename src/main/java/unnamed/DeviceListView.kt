package unnamed

import com.daltanor.common.entity.device.DeviceEntity

/**
 * View of the device list page (home tab): devices, notification tips, unread badge, nickname.
 */
interface DeviceListView : BaseView {
    fun renderDeviceList(list: List<DeviceEntity>)

    fun renderTips(list: List<String>)

    fun renderNotifyCount(count: Long)

    fun renderNickname(s: String)
}
