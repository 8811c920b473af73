// Stand-in for MPAndroidChart: turns bar entries into left, top, right, bottom values (4 floats per bar).
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public final float[] buffer;
    protected float phaseX = 1f, phaseY = 1f;
    protected float mBarWidth = 1f;
    protected boolean mInverted;
    protected int mDataSetIndex;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public int size() { return buffer.length; }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) { mDataSetIndex = index; }

    public void setInverted(boolean inverted) { mInverted = inverted; }

    public void setBarWidth(float barWidth) { mBarWidth = barWidth; }

    public void feed(IBarDataSet data) {
        int count = Math.min((int) Math.ceil(data.getEntryCount() * phaseX), buffer.length / 4);
        float half = mBarWidth / 2f;
        for (int i = 0, j = 0; i < count; i++, j += 4) {
            BarEntry e = data.getEntryForIndex(i);
            // Stacked values are ignored: each entry gives one bar from its total y, while
            // MPAndroidChart writes four floats per stack segment.
            float y = e.getY();
            float top = (mInverted ? Math.min(y, 0f) : Math.max(y, 0f)) * phaseY;
            float bottom = (mInverted ? Math.max(y, 0f) : Math.min(y, 0f)) * phaseY;
            buffer[j] = e.getX() - half;
            buffer[j + 1] = top;
            buffer[j + 2] = e.getX() + half;
            buffer[j + 3] = bottom;
        }
    }
}
