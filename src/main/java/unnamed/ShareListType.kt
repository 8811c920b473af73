/*
 * Gives Gson the full generic type for a wrapped ShareDevice list response.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.feature.device.repository.entity.ShareDevice

class ShareListType: TypeToken<RuoyiBaseEntity<List<ShareDevice>>>() {
}
