// Stand-in for MPAndroidChart: a bar value; the app uses single (not stacked) bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    public boolean isStacked() { return false; }

    public float getPositiveSum() { return Math.max(getY(), 0f); }

    public float getNegativeSum() { return Math.min(getY(), 0f) * -1f; }

    public Range[] getRanges() { return new Range[]{new Range(0f, getY())}; }
}
