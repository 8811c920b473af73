/*
 * Gson type for the version update response that updateFeederVersion checks.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

class VersionUpdateResultTypeToken : TypeToken<RuoyiBaseEntity<String>>()
