/*
 * Gson type for the record list that queryFeedLogList parses.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.feature.device.repository.entity.DeviceRecordEntity

class RecordListTypeToken : TypeToken<List<DeviceRecordEntity>>()
