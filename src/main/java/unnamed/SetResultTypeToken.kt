/*
 * Gson type for the child lock response that setChildLock checks.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

class SetResultTypeToken : TypeToken<RuoyiBaseEntity<*>>()
