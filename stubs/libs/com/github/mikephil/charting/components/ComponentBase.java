// Stand-in for MPAndroidChart: common enabled flag and text style of chart parts.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public boolean isEnabled() { return mEnabled; }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public int getTextColor() { return mTextColor; }

    public void setTextColor(int color) { mTextColor = color; }

    /** Text size in dp. */
    public float getTextSize() { return mTextSize; }

    public void setTextSize(float size) { mTextSize = size; }
}
