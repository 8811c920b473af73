/*
 * Gives Gson the full generic type RuoyiBaseEntity<DeviceFeederPlanList> despite type erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.common.entity.device.DeviceFeederPlanList

class FeederPlanListTypeToken : TypeToken<RuoyiBaseEntity<DeviceFeederPlanList>>()
