/*
 * A menu item whose red-dot badge is tracked against a cached id. hasBadge compares the reddot's
 * id with the one cached under a key built from this item's id. removeBadge caches the current id,
 * so the badge stays hidden until a different reddotId arrives.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName
import unnamed.CacheManager
import unnamed.StringUtils2

class MineItemEntity : BadgeItemEntity() {

    @SerializedName("name")
    var id: String? = null

    @SerializedName("showName")
    var title: String? = null

    @SerializedName("desc")
    var content: String? = null

    @SerializedName("icon")
    var image: MediaEntity? = null

    @SerializedName("routeUri")
    var routeUri: String? = null

    @SerializedName("reddot")
    var reddot: MineReddotEntity? = null

    override fun hasBadge(): Boolean {
        if (reddot != null && !StringUtils2.isEmpty(reddot?.reddotId)) {
            // For id "wallet" the key is "user_mine_reddotidwallet". The empty default differs
            // from any non-empty reddotId, so an item that was never cleared shows its badge. A
            // null id yields the key suffix "null".
            val reddotId: String? = CacheManager.getInstance().getString("user_mine_reddotid" + id, "")
            return reddotId != reddot?.reddotId
        }
        return false
    }

    override fun removeBadge() {
        if (!StringUtils2.isEmpty(reddot?.reddotId)) {
            CacheManager.getInstance().putString("user_mine_reddotid" + id, reddot?.reddotId, true)
        }
    }
}
