// Stand-in for MPAndroidChart: draws each bar as a rectangle (with gradient, border and shadow options) and the highlighted bar.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws bars without MPAndroidChart's stacked-bar handling: each entry fills exactly four buffer
 * slots and a highlight always spans zero to the entry's y, whatever its stack.
 */
public class BarChartRenderer extends DataRenderer {
    protected BarChart mChart;
    protected BarBuffer[] mBarBuffers;
    protected RectF mBarRect = new RectF();
    protected RectF mBarShadowRectBuffer = new RectF();
    protected Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        // The shadow colour is fixed here, while MPAndroidChart sets it per data set from
        // getBarShadowColor when drawing.
        mShadowPaint.setColor(Color.rgb(68, 68, 68));
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /** One buffer per data set, sized for its entries. */
    public void initBuffers() {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            mBarBuffers[i] = new BarBuffer(data.getDataSetByIndex(i).getEntryCount() * 4);
        }
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        boolean stale = mBarBuffers == null || mBarBuffers.length != data.getDataSetCount();
        for (int i = 0; !stale && i < mBarBuffers.length; i++) {
            stale = mBarBuffers[i].size() != data.getDataSetByIndex(i).getEntryCount() * 4;
        }
        if (stale) {
            initBuffers();
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            // MPAndroidChart skips sets that are not visible; this stub has no visibility flag and
            // skips only empty sets.
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        if (mChart.isDrawBarShadowEnabled()) {
            float half = mChart.getBarData().getBarWidth() / 2f;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                mBarShadowRectBuffer.set(x - half, 0f, x + half, 0f);
                trans.rectValueToPixel(mBarShadowRectBuffer);
                mBarShadowRectBuffer.top = mViewPortHandler.contentTop();
                mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom();
                c.drawRect(mBarShadowRectBuffer, mShadowPaint);
            }
        }
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        int[] gradient = dataSet instanceof BarDataSet ? ((BarDataSet) dataSet).getGradient() : null;
        for (int j = 0; j < buffer.size(); j += 4) {
            float[] b = buffer.buffer;
            if (!mViewPortHandler.isInBoundsLeft(b[j + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(b[j])) {
                break;
            }
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            mRenderPaint.setShader(gradient == null ? null
                    : new LinearGradient(b[j], b[j + 3], b[j], b[j + 1], gradient[0], gradient[1], Shader.TileMode.MIRROR));
            c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mRenderPaint);
            if (dataSet.getBarBorderWidth() > 0f) {
                c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mBarBorderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            prepareBarHighlight(e.getX(), e.getY(), 0f, barData.getBarWidth() / 2f, mChart.getTransformer(set.getAxisDependency()));
            setHighlightDrawPos(high, mBarRect);
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }

    /** Sets mBarRect to the pixel rectangle of a bar from y1 to y2 around x. */
    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        mBarRect.set(x - barWidthHalf, y1 * mAnimator.getPhaseY(), x + barWidthHalf, y2 * mAnimator.getPhaseY());
        trans.rectValueToPixel(mBarRect);
    }

    /** The marker of a highlighted bar sits at the middle of its top edge. */
    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }
}
