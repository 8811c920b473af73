// Stand-in for MPAndroidChart: a line chart: line data and the line renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * Pairs line data with a LineChartRenderer built from the chart's shared animator and view-port
 * handler.
 */
public class LineChart extends Chart<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected DataRenderer createRenderer() {
        return new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public LineData getLineData() { return mData; }
}
