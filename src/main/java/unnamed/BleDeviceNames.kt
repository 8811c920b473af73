@file:JvmName("BleDeviceNames")

package unnamed

import com.clj.fastble.data.BleDevice

/**
 * The name a device advertises in its scan record (complete or short local name), or null.
 */
@JvmName("getName")
fun BleDevice.deviceName(): String? {
    val record = scanRecord ?: return null
    var i = 0
    while (i < record.size) {
        val length = record[i].toInt() and 0xff
        if (length == 0 || i + 1 >= record.size) break
        val type = record[i + 1].toInt() and 0xff
        if ((type == 0x09 || type == 0x08) && i + 1 + length <= record.size) {
            return String(record, i + 2, length - 1, Charsets.UTF_8)
        }
        i += length + 1
    }
    return null
}
