/*
 * Gson type for the eating comparison response that queryEatingCompare parses.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.feature.device.repository.entity.FeedCompareData

class FeedCompareTypeToken : TypeToken<RuoyiBaseEntity<FeedCompareData>>()
