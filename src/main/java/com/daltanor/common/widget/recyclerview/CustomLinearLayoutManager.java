/*
 * Linear layout manager that scales every scroll delta by scaleFactor before scrolling, so content
 * moves slower or faster than the finger while RecyclerView still sees the whole gesture as
 * consumed.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Values below 1 slow scrolling and values above 1 speed it up; the scaled delta is truncated
     * to an int.
     */
    public double scaleFactor = 1.0D;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses the same scaling and consumed-distance reporting as scrollVerticallyBy, along the x
     * axis.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scroll = super.scrollHorizontallyBy((int)(scaleFactor * dx), recycler, state);
        if (scroll == (int)(scaleFactor * dx)) {
            return dx;
        } else {
            return scroll;
        }
    }

    /**
     * When the scaled delta is fully consumed the original dy is reported: scaleFactor 0.5 and dy
     * 40 scroll 20 px but return 40. A shorter scroll, as at the end of the list, returns the
     * pixels actually moved.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scroll = super.scrollVerticallyBy((int)(scaleFactor * dy), recycler, state);
        if (scroll == (int)(scaleFactor * dy)) {
            return dy;
        } else {
            return scroll;
        }
    }
}
