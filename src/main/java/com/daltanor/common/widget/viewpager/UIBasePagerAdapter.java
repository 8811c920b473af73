/*
 * Supplies ViewPager pages from a per-position cache. instantiateItem calls createItem only the
 * first time a position is seen and stores the result in items. It calls bindItem on every
 * instantiation, and destroyItem only passes the page to releaseItem.
 */
package com.daltanor.common.widget.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import unnamed.Logger;

public abstract class UIBasePagerAdapter extends PagerAdapter {
    public SparseArray items = new SparseArray();

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Logger.log("destroyItem container:{} position:{} object:{}", container, position, object);
        releaseItem(container, position, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A position absent from items, such as 3 on first display, goes through createItem and is
        // stored. destroyItem never removes it, so a later instantiateItem for 3 reuses the cached
        // object and only rebinds it.
        Object item = items.get(position);
        if (item == null) {
            Logger.log("hydrate container:{} position:{}", container, position);
            item = createItem(container, position);
            items.put(position, item);
        }
        Logger.log("populate container:{} item:{} position:{}", container, item, position);
        bindItem(container, item, position);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match only when createItem returns the page View itself.
        return view == object;
    }

    public abstract void releaseItem(ViewGroup container, int position, Object item);

    public abstract Object createItem(ViewGroup container, int position);

    public abstract void bindItem(ViewGroup container, Object item, int position);
}
