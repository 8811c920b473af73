/*
 * Holds one row of the mine page and decides whether its red dot shows by comparing reddotId with
 * a value kept in CacheManager, caching the answer.
 */
package com.daltanor.common.entity;

import java.util.Objects;

import unnamed.CacheManager;
import unnamed.StringUtils2;

public class MineSettingItemEntity extends ItemEntity {
    private MediaEntity icon = null;
    private String title = "";
    private String routeUri = "";
    private String reddotId = "";
    private String content = "";
    private int id = 0;
    /**
     * -1 means not yet computed, 1 means show and 0 means hide.
     */
    private int hasReddot = -1;

    public MineSettingItemEntity() {}

    public MineSettingItemEntity(int type) {
        super(type);
    }

    public String getContent() {
        return content;
    }

    public MediaEntity getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getReddotId() {
        return reddotId;
    }

    public String getRouteUri() {
        return routeUri;
    }
    public String getTitle() {
        return title;
    }
    /**
     * The dot shows when the value stored under user_mine_reddotid plus id differs from reddotId,
     * e.g. id 7 reads key user_mine_reddotid7; an empty reddotId leaves the cache at -1 and
     * returns false.
     */
    public boolean hasReddot() {
        if (hasReddot < 0 && !StringUtils2.isEmpty(reddotId)) {
            hasReddot = !Objects.equals(CacheManager.getInstance().getString("user_mine_reddotid" + id, ""), reddotId) ? 1 : 0;
        }
        return hasReddot == 1;
    }

    /**
     * Resetting to -1 makes the next hasReddot read the store again.
     */
    public void setReddotId(String reddotId) {
        this.reddotId = reddotId;
        hasReddot = -1;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
