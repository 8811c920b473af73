/*
 * Gson type for the device plan response that queryFeederPlan parses.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.common.entity.device.DeviceFeederPlanList

class FeederPlanTypeToken : TypeToken<RuoyiBaseEntity<DeviceFeederPlanList>>()
