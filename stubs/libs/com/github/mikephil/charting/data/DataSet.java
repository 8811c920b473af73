// Stand-in for MPAndroidChart: a list of entries with colours, highlight settings and min/max.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private float mXMin, mXMax, mYMin, mYMax;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    public List<T> getValues() { return mEntries; }

    public void setValues(List<T> values) {
        mEntries = values == null ? new ArrayList<>() : values;
        calcMinMax();
    }

    public String getLabel() { return mLabel; }

    @Override
    public void calcMinMax() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T e : mEntries) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    @Override
    public float getXMin() { return mXMin; }

    @Override
    public float getXMax() { return mXMax; }

    @Override
    public float getYMin() { return mYMin; }

    @Override
    public float getYMax() { return mYMax; }

    /**
     * Fixed at LEFT here, while the library returns a dependency that setAxisDependency can
     * change.
     */
    @Override
    public YAxis.AxisDependency getAxisDependency() { return YAxis.AxisDependency.LEFT; }

    @Override
    public int getEntryCount() { return mEntries.size(); }

    @Override
    public T getEntryForIndex(int index) { return mEntries.get(index); }

    /** The entry whose x is closest to xValue (ties go to the one whose y is closest). */
    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        // Scans every entry, so entries need not be sorted by x, while the library binary-searches
        // entries it expects sorted by x; with no entries the result is null.
        T best = null;
        for (T e : mEntries) {
            if (best == null) {
                best = e;
                continue;
            }
            float d = Math.abs(e.getX() - xValue), bd = Math.abs(best.getX() - xValue);
            if (d < bd || (d == bd && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY))) {
                best = e;
            }
        }
        return best;
    }

    @Override
    public List<Integer> getColors() { return mColors; }

    @Override
    public int getColor() { return mColors.get(0); }

    @Override
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    /** The stand-in draws no value texts. */
    public void setDrawValues(boolean enabled) { }

    @Override
    public boolean isHighlightEnabled() { return mHighlightEnabled; }

    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    @Override
    public int getHighLightColor() { return mHighLightColor; }

    public void setHighLightColor(int color) { mHighLightColor = color; }
}
