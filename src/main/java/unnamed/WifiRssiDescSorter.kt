/*
 * Orders Wi-Fi scan entries by rssi, highest first, used to sort the device-reported list.
 */
package unnamed

import com.daltanor.feature.device.repository.entity.DeviceWifiScanEntity

class WifiRssiDescSorter : Comparator<DeviceWifiScanEntity> {
    override fun compare(o1: DeviceWifiScanEntity, o2: DeviceWifiScanEntity): Int {
        return o2.rssi.compareTo(o1.rssi)
    }
}
