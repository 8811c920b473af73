package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.cat.Pet
import java.util.LinkedList

/**
 * One titled group of pets. Callers read petList, never the raw field.
 */
class PetListItemEntity : ItemEntity() {

    var title: String = ""

    // Gson may leave this null; the getter falls back to an empty list
    @SerializedName("list")
    private var _petList: List<Pet>? = null

    var petList: List<Pet>
        get() {
            // A fresh empty list is built on each read while the field is null, so adding to it
            // changes nothing stored.
            return _petList ?: LinkedList()
        }
        set(value) {
            _petList = value
        }
}
