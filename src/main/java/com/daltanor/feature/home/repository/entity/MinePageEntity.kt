/*
 * Data class bundling the page's item list with an app upgrade record.
 */
package com.daltanor.feature.home.repository.entity

import com.daltanor.common.entity.AppUpgradeEntity
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.ItemEntity

data class MinePageEntity(
    val itemList: List<ItemEntity>,
    val appUpgrade: AppUpgradeEntity,
) : BaseEntity()
