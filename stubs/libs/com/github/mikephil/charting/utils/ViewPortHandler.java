// Stand-in for MPAndroidChart: the chart's content rectangle inside the view, with bounds checks.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    /**
     * Takes the content rectangle directly; the library derives it from chart size and offsets.
     */
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public RectF getContentRect() { return mContentRect; }

    public float contentTop() { return mContentRect.top; }

    public float contentBottom() { return mContentRect.bottom; }

    public float contentLeft() { return mContentRect.left; }

    public float contentRight() { return mContentRect.right; }

    public boolean isInBoundsLeft(float x) { return mContentRect.left <= x + 1; }

    public boolean isInBoundsRight(float x) { return x - 1 <= mContentRect.right; }
}
