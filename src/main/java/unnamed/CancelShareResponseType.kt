package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

/**
 * 取消分享响应类型
 */
class CancelShareResponseType : TypeToken<RuoyiBaseEntity<String>>() {}
