/*
 * Abstract page source with its own DataSetObservable: subclasses supply the page count and page
 * objects, observers register on that observable, and notifyDataSetChanged calls onChanged on each
 * registered observer.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class DataSetProvider {
    public final DataSetObservable observable = new DataSetObservable();

    public abstract TabPageSource createPage(Context context, int i);

    public abstract int getCount();

    public abstract PageView createPageSource(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }

    /**
     * Every page is full width unless a subclass overrides this.
     */
    public float getPageWidth(Context context, int pos) {
        return 1.0f;
    }

    public final void notifyDataSetChanged() {
        this.observable.notifyChanged();
    }
}
