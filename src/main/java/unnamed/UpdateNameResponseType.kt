package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity

/**
 * 更新设备名称响应类型
 */
class UpdateNameResponseType() : TypeToken<RuoyiBaseEntity<String>>() {}
