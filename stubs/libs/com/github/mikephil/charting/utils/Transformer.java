// Stand-in for MPAndroidChart: maps chart values (x, y) to pixels of the content rectangle and back.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps values to pixels by plain linear scaling over the content rectangle, with no zoom or pan
 * matrix as in MPAndroidChart.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin, boolean inverted) {
        this.xMin = xChartMin;
        this.xRange = deltaX == 0f ? 1f : deltaX;
        this.yMin = yChartMin;
        this.yRange = deltaY == 0f ? 1f : deltaY;
        this.inverted = inverted;
    }

    public float xToPixel(float x) {
        RectF r = mViewPortHandler.getContentRect();
        return r.left + (x - xMin) / xRange * r.width();
    }

    public float yToPixel(float y) {
        RectF r = mViewPortHandler.getContentRect();
        float f = (y - yMin) / yRange * r.height();
        return inverted ? r.top + f : r.bottom - f;
    }

    public float pixelToValueX(float px) {
        RectF r = mViewPortHandler.getContentRect();
        return r.width() == 0f ? xMin : xMin + (px - r.left) / r.width() * xRange;
    }

    /** Converts x,y value pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        float l = xToPixel(r.left), rt = xToPixel(r.right), t = yToPixel(r.top), b = yToPixel(r.bottom);
        r.set(l, Math.min(t, b), rt, Math.max(t, b));
    }
}
