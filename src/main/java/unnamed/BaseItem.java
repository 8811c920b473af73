package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.widget.recyclerview.BaseItemAdapter;
import com.daltanor.common.widget.recyclerview.ItemViewHolder;

/**
 * One row of a BaseItemAdapter that binds itself; its view type is the layout it inflates.
 */
public abstract class BaseItem {

    /** Set by the adapter when it asks for the view type. */
    public BaseItemAdapter adapter;

    /** The layout id of the row. */
    public abstract int getViewType();

    public abstract void bind(ItemViewHolder holder, int position);

    public void onRecycled(ItemViewHolder holder, int position) {
    }

    public long getItemId() {
        return RecyclerView.NO_ID;
    }

    public static ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(viewType, parent);
    }
}
