// Stand-in for MPAndroidChart: a vertical axis with its zero line and label position.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = android.graphics.Color.GRAY;
    private float mZeroLineWidth = 1f;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
        mSpaceMax = 0.1f;
        mSpaceMin = 0.1f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }

    public YAxisLabelPosition getPosition() { return mPosition; }

    public void setPosition(YAxisLabelPosition position) { mPosition = position; }

    /**
     * Ignored here, while the library keeps this flag.
     */
    public void setDrawTopYLabelEntry(boolean enabled) { }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }

    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }

    public int getZeroLineColor() { return mZeroLineColor; }

    public void setZeroLineColor(int color) { mZeroLineColor = color; }

    public float getZeroLineWidth() { return mZeroLineWidth; }

    /**
     * Stored as given; the library converts the width from dp to pixels.
     */
    public void setZeroLineWidth(float width) { mZeroLineWidth = width; }
}
