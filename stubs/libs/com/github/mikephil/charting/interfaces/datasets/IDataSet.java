// Stand-in for MPAndroidChart: what renderers and charts read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Declares only part of MPAndroidChart's IDataSet, so visibility and label members are absent
 * here.
 */
public interface IDataSet<T extends Entry> {
    YAxis.AxisDependency getAxisDependency();

    int getEntryCount();

    T getEntryForIndex(int index);

    T getEntryForXValue(float xValue, float closestToY);

    List<Integer> getColors();

    int getColor();

    int getColor(int index);

    boolean isHighlightEnabled();

    int getHighLightColor();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void calcMinMax();
}
