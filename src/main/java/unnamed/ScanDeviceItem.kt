package unnamed

import android.bluetooth.BluetoothDevice

/**
 * One row of the scan list: the device, its signal and the name shown.
 */
data class ScanDeviceItem(val device: BluetoothDevice, val rssi: Int, val name: String)
