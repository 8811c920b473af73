/*
 * Gson type for the night mode response that setNightMode checks.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

class NightModeResultTypeToken : TypeToken<RuoyiBaseEntity<String>>()
