/*
 * Gson type for the chart bar list that queryFeederLogs parses.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity

class ChartBarListTypeToken : TypeToken<List<DeviceChartBarEntity>>()
