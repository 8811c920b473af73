/*
 * Item decoration that shifts each item right by its column index times spacing, taking the column
 * as the adapter position modulo spanCount.
 */
package com.daltanor.common.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    /**
     * 间距
     *
     * @param spacing 左右item间距
     * @param column  每行的列数
     */
    public GridSpacingItemDecoration(int spacing, int column) {
        Logger.log("GridSpacingItemDecoration space:{} column:{}", spacing, column);
        this.spacing = spacing;
        this.spanCount = column;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spacing 10 and spanCount 3, position 4 is column 1 and gets left 10, and position 5
        // gets 20; a spanCount of 0 makes the modulo throw ArithmeticException.
        int column = position % spanCount;

        outRect.left = column * spacing;
    }

}
