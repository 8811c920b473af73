package unnamed;

import android.view.View;

/** Clicks on a list item, with its adapter position. */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    default boolean onItemLongClick(View view, int position) {
        return false;
    }
}
