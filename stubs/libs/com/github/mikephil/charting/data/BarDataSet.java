// Stand-in for MPAndroidChart: bar entries with border, highlight alpha and an optional gradient.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mBarBorderColor;
    private float mBarBorderWidth;
    private int mHighLightAlpha = 120;
    private int mGradientStart, mGradientEnd;
    private boolean mGradient;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public int getBarBorderColor() { return mBarBorderColor; }

    public void setBarBorderColor(int color) { mBarBorderColor = color; }

    @Override
    public float getBarBorderWidth() { return mBarBorderWidth; }

    public void setBarBorderWidth(float width) { mBarBorderWidth = width; }

    @Override
    public int getHighLightAlpha() { return mHighLightAlpha; }

    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }

    public void setGradientColor(int startColor, int endColor) {
        mGradientStart = startColor;
        mGradientEnd = endColor;
        mGradient = true;
    }

    /** Colours of the bar gradient (bottom, top), or null when none is set. */
    public int[] getGradient() {
        return mGradient ? new int[]{mGradientStart, mGradientEnd} : null;
    }
}
