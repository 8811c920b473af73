// Stand-in for MPAndroidChart: axis range, labels, grid and axis-line settings.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Holds axis settings that renderers read; calculate turns a data range into the shown range.
 */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawLabels = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected float[] mGridDash;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected float mGranularity = 1f;
    protected float mSpaceMin, mSpaceMax;
    protected boolean mCustomAxisMin, mCustomAxisMax;
    public float mAxisMinimum, mAxisMaximum;

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    /**
     * Ignored here, while the library keeps this flag.
     */
    public void setDrawGridLinesBehindData(boolean enabled) { }

    public void setDrawLimitLinesBehindData(boolean enabled) { }

    public int getGridColor() { return mGridColor; }

    public void setGridColor(int color) { mGridColor = color; }

    public float getGridLineWidth() { return mGridLineWidth; }

    public void setGridLineWidth(float width) { mGridLineWidth = width; }

    public int getAxisLineColor() { return mAxisLineColor; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public float getAxisLineWidth() { return mAxisLineWidth; }

    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }

    /**
     * Only the two lengths are stored and the phase is ignored, while the library builds a
     * DashPathEffect that uses the phase.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength};
    }

    public int getLabelCount() { return mLabelCount; }

    /**
     * Stored as given here; the library clamps the count to between 2 and 25.
     */
    public void setLabelCount(int count) { mLabelCount = count; }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public float getGranularity() { return mGranularity; }

    public void setGranularity(float granularity) { mGranularity = granularity; }

    public float getSpaceMin() { return mSpaceMin; }

    public void setSpaceMin(float space) { mSpaceMin = space; }

    public float getSpaceMax() { return mSpaceMax; }

    public void setSpaceMax(float space) { mSpaceMax = space; }

    /**
     * Returns null here when no formatter was set; the library creates a default formatter
     * instead.
     */
    public ValueFormatter getValueFormatter() { return mAxisValueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { mAxisValueFormatter = formatter; }

    public float getAxisMinimum() { return mAxisMinimum; }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void resetAxisMinimum() { mCustomAxisMin = false; }

    public float getAxisMaximum() { return mAxisMaximum; }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Sets the shown range from the data range unless a custom minimum/maximum is set. */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        float min = mCustomAxisMin ? mAxisMinimum : dataMin - mSpaceMin * range;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + mSpaceMax * range;
        // One value 5 with no custom limits gives 5 to 6 here, while the library widens a zero
        // range by one on each side, to 4 to 6.
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /** The label for an axis value: the formatter's text, else the value itself. */
    public String getLabel(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getAxisLabel(value, this) : String.valueOf(value);
    }
}
