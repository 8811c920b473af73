/*
 * List item carrying an account together with its device and pet counts.
 */
package com.daltanor.feature.home.repository.entity

import com.daltanor.common.account.Account
import com.daltanor.common.entity.ItemEntity

class MineItemHeaderEntity(val account: Account, val deviceCount: Int, val petCount: Int) :
    ItemEntity() {
}
