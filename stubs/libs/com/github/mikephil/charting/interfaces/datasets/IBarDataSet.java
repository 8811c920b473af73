// Stand-in for MPAndroidChart: a bar data set as the bar renderer reads it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    int getBarBorderColor();

    float getBarBorderWidth();

    int getHighLightAlpha();
}
