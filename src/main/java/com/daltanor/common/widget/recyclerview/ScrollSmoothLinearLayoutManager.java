/*
 * Linear layout manager whose smooth scrolls use a fixed speed factor. That factor is 25 by
 * default or set in the constructor, and it is applied through a LinearSmoothScroller subclass.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSmoothLinearLayoutManager extends LinearLayoutManager {
    public final float scrollSpeed;

    public ScrollSmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        scrollSpeed = 25.0f;
    }

    public ScrollSmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout, float scrollSpeed) {
        super(context, orientation, reverseLayout);
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The state argument is not used; each call starts a new scroller toward position at the
        // speed set in the constructor.
        scrollToPositionSmoothly(recyclerView, position, scrollSpeed);
    }

    public static class SpeedSmoothScroller extends LinearSmoothScroller {
        public final float speedFactor;

        public SpeedSmoothScroller(Context context, final float speedFactor) {
            super(context);
            this.speedFactor = speedFactor;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Gives milliseconds per pixel, so a larger factor scrolls more slowly. For example,
            // 25 on a 480 dpi screen gives about 0.052 ms per pixel, and 50 doubles that.
            return speedFactor / displayMetrics.densityDpi;
        }
    }

    public void scrollToPositionSmoothly(RecyclerView recyclerView, int position, float speedFactor) {
        RecyclerView.SmoothScroller smoothScroller = new SpeedSmoothScroller(recyclerView.getContext(), speedFactor);
        smoothScroller.setTargetPosition(position);
        // startSmoothScroll replaces any smooth scroll already running on this layout manager.
        startSmoothScroll(smoothScroller);
    }
}
