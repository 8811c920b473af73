/*
 * List item that wraps a nullable LinkedList of entries read from the JSON key "list".
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MineItemEntity
import java.util.LinkedList

class MineItemListEntity : ItemEntity() {

   @SerializedName("list") var list: LinkedList<MineItemEntity>? = null
}
