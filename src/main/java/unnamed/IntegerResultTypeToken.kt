/*
 * Gson type for the integer response that queryDesiccant reads.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

class IntegerResultTypeToken : TypeToken<RuoyiBaseEntity<Int>>()
