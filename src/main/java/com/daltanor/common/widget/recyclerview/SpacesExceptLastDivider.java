/*
 * Adds a 10 dp left inset to grid items whose span size is not 4 and leaves other items unchanged.
 * Lists without a GridLayoutManager get no offsets.
 */
package com.daltanor.common.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

public class SpacesExceptLastDivider extends RecyclerView.ItemDecoration {
    /**
     * Counts consecutive offset items and resets to zero at a span-4 item; nothing shown reads it.
     */
    public int offsetCount = 0;

    public SpacesExceptLastDivider() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            final int position = parent.getChildAdapterPosition(view);
            int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position);
            if (spanSize != 4){
                outRect.left = DensityUtils.dpToPx(10.0f);
                offsetCount++;
            }else {
                offsetCount = 0;
            }
        }
    }
}
