/*
 * Models a badge count and new-item flag that can be aggregated from child badges and mirrored
 * onto a view. getCount and isHasNew derive their value from the child list when their own value
 * is unset, then cache the result in the same field. setHasNew updates the flag and shows or hides
 * a view held through a weak reference, so the entity does not keep the view alive. That reference
 * is transient and skipped when serialized.
 */
package com.daltanor.common.entity;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.Logger;
import unnamed.TagIds;

public class BadgeEntity extends BaseEntity {
    private transient WeakReference<View> badgeView;
    private List<BadgeEntity> list;
    private int count = 0;
    private boolean hasNew = false;
    private boolean cancelable = true;
    private String flag = "";

    public BadgeEntity() {
        this.list = null;
        this.badgeView = null;
    }

    public int getCount() {
        List<BadgeEntity> list = this.list;
        // Sums only positive child counts, and only while the own count is 0. With children 3, -1
        // and 2, the first call stores 5 and later calls return 5 without rescanning. A sum of 0
        // is recomputed on every call. Children are read by field, so a grandchild counts only if
        // that child's getCount ran earlier.
        if (list != null && this.count == 0) {
            for (BadgeEntity badgeEntity : list) {
                int childCount = badgeEntity.count;
                if (childCount > 0) {
                    this.count += childCount;
                }
            }
        }
        return this.count;
    }

    public String getFlag() {
        return this.flag;
    }

    public boolean isHasNew() {
        List<BadgeEntity> list = this.list;
        // Once true, the flag is not recomputed here; it stays true until setHasNew(false) clears
        // it.
        if (list != null && !this.hasNew) {
            for (BadgeEntity badgeEntity : list) {
                if (badgeEntity.count > 0 || badgeEntity.hasNew) {
                    this.hasNew = true;
                    break;
                }
            }
        }
        return this.hasNew;
    }

    public void setBadgeList(List<BadgeEntity> list) {
        this.list = list;
    }

    public void setBadgeView(View view) {
        // A null view keeps any earlier reference rather than clearing it.
        if (view != null) {
            this.badgeView = new WeakReference<>(view);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHasNew(boolean hasNew) {
        // When cancelable is false the whole call is ignored, so neither the flag nor the view
        // changes.
        if (this.cancelable) {
            this.hasNew = hasNew;
            Logger.log("hasNew:{} badgeView:{}", hasNew, this.badgeView);
            WeakReference<View> weakReference = this.badgeView;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            View view = this.badgeView.get();
            if (hasNew) {
                view.setVisibility(0);
                view.setTag(TagIds.hasNewTag, Boolean.TRUE);
                return;
            }
            view.setTag(TagIds.hasNewTag, null);
            // A view that something else marked with visibleTag stays visible; otherwise clearing
            // the flag hides it.
            if (view.getTag(TagIds.visibleTag) == null) {
                view.setVisibility(8);
            }
        }
    }

    public View getBadgeView() {
        WeakReference<View> weakReference = this.badgeView;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }
}
