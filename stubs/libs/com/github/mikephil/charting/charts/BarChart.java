// Stand-in for MPAndroidChart: a bar chart: bar data, the bar renderer and bar options.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;

public class BarChart extends Chart<BarData> {
    private boolean mDrawBarShadow;
    private boolean mHighlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected DataRenderer createRenderer() {
        return new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public BarData getBarData() { return mData; }

    @Override
    protected float getXPadding() { return mData.getBarWidth() / 2f; }

    /** Bars grow from zero, so the y range always holds 0. */
    @Override
    protected void calcMinMax() {
        float pad = getXPadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax()));
        mAxisRight.calculate(Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax()));
    }

    /**
     * Ignored: the x range is always padded by half a bar width, which MPAndroidChart does only
     * when fitting bars is enabled.
     */
    public void setFitBars(boolean enabled) { }

    public void setDrawValueAboveBar(boolean enabled) { }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }

    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBar = enabled; }

    public boolean isHighlightFullBarEnabled() { return mHighlightFullBar; }
}
