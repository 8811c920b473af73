// Stand-in for MPAndroidChart: a selected value (x, y, data set index) and where it was drawn.
package com.github.mikephil.charting.highlight;

/**
 * Unlike MPAndroidChart's Highlight, this stub has no way to set the stack index, so it always
 * stays -1 and equalTo never tells stacked segments apart.
 */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private int mStackIndex = -1;
    private float mDrawX, mDrawY;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public int getDataSetIndex() { return mDataSetIndex; }

    public int getStackIndex() { return mStackIndex; }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() { return mDrawX; }

    public float getDrawY() { return mDrawY; }

    public boolean equalTo(Highlight h) {
        return h != null && h.mDataSetIndex == mDataSetIndex && h.mX == mX && h.mStackIndex == mStackIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex + ", stackIndex (only stacked barentry): " + mStackIndex;
    }
}
