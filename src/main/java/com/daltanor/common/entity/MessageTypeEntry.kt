/*
 * Message category with a numeric type, a name and an optional icon; Gson maps keys by property
 * name.
 */
package com.daltanor.common.entity

import com.daltanor.common.account.ImageInfo

class MessageTypeEntry : BaseEntity() {
    var type: Int = 0
    var name: String = ""
    var icon: ImageInfo? = null
}
