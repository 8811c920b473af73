package unnamed

import com.daltanor.feature.device.R
import com.google.gson.JsonElement

/**
 * Reads the status codes of a device from getDeviceStatus' data: its "status" field, one code or
 * several separated by commas (or a JSON array of codes). "2" is the ready state; 0, 1, 3 and 9
 * stop the filter activation and each has an alert text.
 */
class DeviceStatusParser private constructor(private val statuses: List<String>) {

    fun statusList(): List<String> = statuses

    companion object {
        @JvmStatic
        fun parse(data: JsonElement?): DeviceStatusParser {
            val status = data?.takeIf { it.isJsonObject }?.asJsonObject?.get("status")
            val codes = when {
                status == null || status.isJsonNull -> emptyList()
                status.isJsonArray -> status.asJsonArray.map { it.asString }
                else -> status.asString.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            }
            return DeviceStatusParser(codes)
        }

        @JvmStatic
        fun alertMessageOf(status: String): String? =
            if (status in listOf("0", "1", "3", "9")) StringUtils2.formatString(R.string.water_status_alert, status) else null
    }
}
