/*
 * Gson type for the manual dispense response that dispenseFoodByHand checks.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

class DispenseResultTypeToken : TypeToken<RuoyiBaseEntity<*>>()
