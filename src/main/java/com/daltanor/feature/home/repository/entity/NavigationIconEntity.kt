/*
 * Gson-mapped navigation slot whose badge and normal-icon visibility are kept in the cache.
 * hasBadge and removeBadge use a key suffixed with id, so each slot tracks its own badge.
 * needShowNormalIcon and hideNormalIcon use one key shared by every slot.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity
import unnamed.CacheManager
import unnamed.StringUtils2

class NavigationIconEntity : BaseEntity() {

    @SerializedName("id")
    var id: String? = ""

    @SerializedName("type")
    var type = 1

    @SerializedName("title")
    var title: String? = "" // 导航位显示文案。

    @SerializedName("normalIcon")
    var normalIcon: MediaEntity? = null

    @SerializedName("selectedIcon")
    var selectedIcon: MediaEntity? = null

    @SerializedName("badge")
    var badge: NavigationBadgeEntity? = null // 导航位角标

    @SerializedName("expireTs")
    var expireTs: Long = 0 //  失效时间戳

    /**
     * True only for a non-empty badge id that differs from the id cached for this slot. After
     * removeBadge stores that id, this returns false.
     */
    fun hasBadge(): Boolean {
        if (badge != null) {
            if (!StringUtils2.isEmpty(badge?.badgeId)) {
                return CacheManager.getCache()
                    .getString("app_home_mall_reddotid$id", "") != badge?.badgeId
            }
        }
        return false
    }

    /**
     * Requires a non-empty normal icon url, then compares the cached value with the badge id
     * rather than with the url.
     */
    fun needShowNormalIcon(): Boolean {
        if (this.normalIcon != null) {
            if (!StringUtils2.isEmpty(normalIcon?.url)) {
                return CacheManager.getCache().getString("app_home_mall_normal_icon", "") != badge?.badgeId
            }
        }
        return false
    }

    /**
     * Stores the current badge id under the shared normal-icon key, so needShowNormalIcon returns
     * false while that id stays unchanged.
     */
    fun hideNormalIcon() {
        CacheManager.getCache().putString("app_home_mall_normal_icon", badge?.badgeId)
    }

    /**
     * Saves this slot's badge id only when it is non-empty.
     */
    fun removeBadge() {
        if (!StringUtils2.isEmpty(badge?.badgeId)) {
            CacheManager.getCache()
                .saveString("app_home_mall_reddotid$id", badge?.badgeId, true)
        }
    }


}
