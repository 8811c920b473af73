/*
 * Base row model for lists. itemType selects the row kind, an optional BaseEntity payload can ride
 * along, and a lazily created SparseArray holds extra int-keyed tags. Its own change field hides
 * the one in BaseEntity, so isChange and setChange here act on a flag that starts false, while
 * BaseEntity's starts true.
 */
package com.daltanor.common.entity;

import android.util.SparseArray;

/**
 * Recycle 列表项通用实体类<br>
 * 推荐列表中每个item均可继承该类，以itemType区分各个item<br>
 * 如首页Banner等.
 */
public class ItemEntity extends BaseEntity {

    protected int itemType = 0;
    private SparseArray<Object> keyedTags = null;
    private BaseEntity data;
    /** Set when the row's content was replaced, so a holder resets its own state on the next bind. */
    private boolean change = false;

    public ItemEntity() {
    }

    public ItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public ItemEntity(int itemType, BaseEntity data) {
        this.itemType = itemType;
        this.data = data;
    }

    public <ENTITY extends BaseEntity> ENTITY getData(Class<ENTITY> clz) {
        // Returns the payload only when it is an instance of clz, so a mismatched class gives null
        // instead of a ClassCastException; a subclass of clz also matches.
        if (data != null && clz.isInstance(data)) {
            return (ENTITY) data;
        }
        return null;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public int getItemType() {
        return itemType;
    }

    public Object getTag(int key) {
        if (keyedTags != null) {
            return keyedTags.get(key);
        }
        return null;
    }

    public void setData(BaseEntity data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTag(int key, Object tag) {
        if (keyedTags == null) {
            // Created on the first setTag with room for two entries; until then getTag returns
            // null for every key.
            keyedTags = new SparseArray<>(2);
        }
        keyedTags.put(key, tag);
    }
}
