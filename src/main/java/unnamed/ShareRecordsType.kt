package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.feature.device.repository.entity.DevShare

/**
 * 设备分享记录响应类型
 */
class ShareRecordsType : TypeToken<RuoyiBaseEntity<List<DevShare>>>() {}
