/*
 * Gson type for the plan-clearing response inside removeAllFeedPlans.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

class StringResultTypeToken : TypeToken<RuoyiBaseEntity<String>>()
