/*
 * Gson type for the food limit response that setFoodLimit checks.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

class FoodLimitResultTypeToken : TypeToken<RuoyiBaseEntity<*>>()
