/*
 * Pager adapter over a list that can hide one item. When isShowingAll is false, the count drops by
 * one and getItem skips the item at hiddenPosition. With five items and hiddenPosition 2, getCount
 * is 4 and getItem(2) returns the fourth item. getItemAt reads the list without that shift.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ListPagerAdapter extends PagerAdapterBase {
    public final List items;

    public ListPagerAdapter(Context context, List<Object> list, int numberOfPagesOnSide, int numberOfPagesInCenter, ListHolder holder, PagerCallback callback) {
        super(context, numberOfPagesOnSide, numberOfPagesInCenter, holder, callback);
        this.items = list;
    }

    @Override
    public Object getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return isShowingAll() ? this.items.size() : this.items.size() - 1;
    }

    @Override
    public Object getItem(int i) {
        // When one item is hidden, positions from the hidden one on are shifted by one.
        return !isShowingAll() && i >= hiddenPosition ? this.items.get(i + 1) : this.items.get(i);
    }
}
