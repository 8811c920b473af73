/*
 * A badge item that decides its badge state by comparing its red-dot id with the id last saved in
 * the cache.
 */
package com.daltanor.feature.home.repository.entity

import com.daltanor.common.entity.BadgeItemEntity
import com.daltanor.common.entity.MediaEntity
import unnamed.CacheManager
import unnamed.StringUtils2

class MineActivityEntity : BadgeItemEntity() {

    var routeUri: String? = null
    private var reddotId: String? = null
    var icon: MediaEntity? = null
    var title: String? = null
    /**
     * Returns true only when reddotId is non-empty and differs from the cached id; for example,
     * cached "a" with reddotId "b" gives true.
     */
    override fun hasBadge(): Boolean {
        if (StringUtils2.isEmpty(reddotId)) return false
        return CacheManager.getCache().getString("user_mine_activity_reddotid", "") != reddotId
    }

    /**
     * Saving the id makes hasBadge return false until a different reddotId arrives.
     */
    override fun removeBadge() {
        if (!StringUtils2.isEmpty(reddotId)) {
            CacheManager.getCache().saveString("user_mine_activity_reddotid", reddotId, true)
        }
    }
}
