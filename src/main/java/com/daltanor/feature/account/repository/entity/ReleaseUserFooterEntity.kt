/*
 * Item built with an item type, carrying a mutable agreement URL.
 */
package com.daltanor.feature.account.repository.entity

import com.daltanor.common.entity.ItemEntity

class ReleaseUserFooterEntity(type: Int) : ItemEntity(type) {

    var agreementUrl = ""
}
