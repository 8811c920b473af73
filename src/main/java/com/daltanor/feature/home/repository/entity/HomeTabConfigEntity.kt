/*
 * Data class holding a show flag, a route URI and an icon, compared for equality by those three
 * values.
 */
package com.daltanor.feature.home.repository.entity

import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

data class HomeTabConfigEntity(
    var show: Int, var routeUri: String, var icon: MediaEntity
) : BaseEntity() {

}
