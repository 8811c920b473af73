/*
 * Holds notifications; the private setter leaves list to be filled by this class or by Gson
 * reflection.
 */
package com.daltanor.common.entity

class NotifyListEntity : BaseEntity() {
    var list: MutableList<NotifyEntity>? = null
        private set
}
