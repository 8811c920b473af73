// Stand-in for MPAndroidChart: line entries with line, circle and fill styling.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mCubicIntensity = 0.2f;
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 4f;
    private int mCircleColor;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled;
    private int mFillColor;
    private int mFillAlpha = 85;
    private boolean mDrawHorizontalHighlight = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        mCircleColor = getColor();
        mFillColor = getColor();
    }

    public Mode getMode() { return mMode; }

    public void setMode(Mode mode) { mMode = mode; }

    public float getCubicIntensity() { return mCubicIntensity; }

    public void setCubicIntensity(float intensity) { mCubicIntensity = intensity; }

    @Override
    public float getLineWidth() { return mLineWidth; }

    /**
     * Stored as given; the library clamps the width to 0 through 10 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }

    @Override
    public float getCircleRadius() { return mCircleRadius; }

    /**
     * Stored as given; the library converts the radius from dp and rejects values below 1.
     */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    @Override
    public int getCircleColor() { return mCircleColor; }

    public void setCircleColor(int color) { mCircleColor = color; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    @Override
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    /**
     * Ignored here, while the library keeps this flag for drawing a hole in each circle.
     */
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    @Override
    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    @Override
    public int getFillColor() { return mFillColor; }

    public void setFillColor(int color) { mFillColor = color; }

    @Override
    public int getFillAlpha() { return mFillAlpha; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }
}
