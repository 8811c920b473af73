// Stand-in for MPAndroidChart: the chart view: axes, settings, tap-to-highlight, and a plain Canvas drawing
// (grid, data through the renderer, highlight, x labels, marker); no zoom, scroll or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws only a dashed left-axis grid, the data, the highlight, x labels and the marker; no y-axis
 * labels, x grid lines, legend or description are drawn, unlike MPAndroidChart, and most zoom,
 * scroll and drag settings are stored without effect.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected DataRenderer mRenderer;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    private boolean mDoubleTapToZoom = true, mDragDeceleration = true, mHighlightPerTap = true, mHighlightPerDrag = true;
    private boolean mDrawMarkers = true, mDrawGridBackground, mDrawBorders;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mExtraTopOffset, mExtraBottomOffset, mMinOffset = 15f;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240), mBorderColor = Color.BLACK;
    private float mBorderWidth = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mXAxis.setSpaceMin(0f);
        mXAxis.setSpaceMax(0f);
        mRenderer = createRenderer();
    }

    protected abstract DataRenderer createRenderer();

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
        }
    }

    public ChartAnimator getAnimator() { return mAnimator; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /**
     * Always false here; MPAndroidChart returns whether that y axis is inverted.
     */
    public boolean isInverted(YAxis.AxisDependency axis) { return false; }

    public Description getDescription() { return mDescription; }

    public void setDescription(Description description) { mDescription = description; }

    public Legend getLegend() { return mLegend; }

    public IMarker getMarker() { return mMarker; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }

    public void setNoDataText(String text) { mNoDataText = text; }

    /**
     * Ignored; MPAndroidChart turns on its debug logging with this.
     */
    public void setLogEnabled(boolean enabled) { }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    public boolean isTouchEnabled() { return mTouchEnabled; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public boolean isDragEnabled() { return mDragEnabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public boolean isScaleEnabled() { return mScaleXEnabled || mScaleYEnabled; }

    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = mScaleYEnabled = enabled; }

    public boolean isScaleXEnabled() { return mScaleXEnabled; }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public boolean isScaleYEnabled() { return mScaleYEnabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    /**
     * Ignored, as are disableScroll, setMaxVisibleValueCount and setVisibleXRangeMaximum below;
     * MPAndroidChart uses them to switch pinch zoom and scrolling and to limit value labels and
     * the visible x range.
     */
    public void setPinchZoom(boolean enabled) { }

    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoom; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }

    public boolean isDragDecelerationEnabled() { return mDragDeceleration; }

    public void setDragDecelerationEnabled(boolean enabled) { mDragDeceleration = enabled; }

    public float getDragDecelerationFrictionCoef() { return mDragDecelerationFrictionCoef; }

    public void setDragDecelerationFrictionCoef(float coef) { mDragDecelerationFrictionCoef = coef; }

    public boolean isHighlightPerTapEnabled() { return mHighlightPerTap; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTap = enabled; }

    public boolean isHighlightPerDragEnabled() { return mHighlightPerDrag; }

    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDrag = enabled; }

    public void disableScroll() { }

    public void setMaxVisibleValueCount(int count) { }

    public void setVisibleXRangeMaximum(float maxXRange) { }

    /**
     * Only redraws; MPAndroidChart animates the x or y phase over the given duration, while the
     * phases here stay 1.
     */
    public void animateX(int durationMillis) { invalidate(); }

    public void animateY(int durationMillis) { invalidate(); }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    public void setBorderColor(int color) { mBorderColor = color; }

    public void setBorderWidth(float width) { mBorderWidth = width; }

    public float getExtraTopOffset() { return mExtraTopOffset; }

    public void setExtraTopOffset(float offset) { mExtraTopOffset = offset; }

    public float getExtraBottomOffset() { return mExtraBottomOffset; }

    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }

    public float getMinOffset() { return mMinOffset; }

    public void setMinOffset(float offset) { mMinOffset = offset; }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Highlights the entry the Highlight names (or clears it) and tells the listener if asked. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null ? null : getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    protected Entry getEntryForHighlight(Highlight high) {
        if (mData == null) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(high.getX(), high.getY());
    }

    /** The nearest entry (by x) of the first data set under a touch point. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Only the first data set is searched, by x alone; MPAndroidChart picks the closest entry
        // over all data sets.
        if (mData == null || mData.getDataSetCount() == 0) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(0);
        Entry e = set.getEntryForXValue(getTransformer(set.getAxisDependency()).pixelToValueX(x), Float.NaN);
        return e == null ? null : new Highlight(e.getX(), e.getY(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighlightPerTap) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            boolean same = h != null && valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]);
            highlightValue(same ? null : h, true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** x padding added on both sides of the data range (half a bar for bar charts). */
    protected float getXPadding() { return 0f; }

    /** Sets the axis ranges from the data. */
    protected void calcMinMax() {
        float pad = getXPadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setShader(null);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(Utils.convertDpToPixel(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        calcMinMax();
        float min = Utils.convertDpToPixel(mMinOffset);
        // The content area leaves room only for x labels, the minimum offset and the extra
        // offsets, not for y labels, a legend or a description as in MPAndroidChart.
        float labels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? Utils.convertDpToPixel(mXAxis.getTextSize()) * 1.6f : 0f;
        mViewPortHandler.setContentRect(min, min + Utils.convertDpToPixel(mExtraTopOffset), getWidth() - min,
                getHeight() - min - Utils.convertDpToPixel(mExtraBottomOffset) - labels);
        float xRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum, false);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, mAxisRight.mAxisMinimum, false);
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(content, mPaint);
        }
        drawYGrid(canvas, content);
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(mBorderWidth));
            canvas.drawRect(content, mPaint);
        }
        drawXLabels(canvas, content);
        if (mDrawMarkers && mMarker != null && valuesToHighlight()) {
            Highlight h = mIndicesToHighlight[0];
            Entry e = getEntryForHighlight(h);
            if (e != null) {
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, h.getDrawX(), h.getDrawY());
            }
        }
    }

    private void drawYGrid(Canvas canvas, RectF content) {
        // Only the left axis gets grid lines and a zero line and the right axis is never drawn,
        // while MPAndroidChart draws either axis that is enabled.
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        if (mAxisLeft.isDrawGridLinesEnabled() && mAxisLeft.getLabelCount() > 1) {
            mPaint.setColor(mAxisLeft.getGridColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(mAxisLeft.getGridLineWidth()));
            // Grid lines are always dashed here; MPAndroidChart draws them solid unless a dashed
            // grid line is enabled on the axis.
            mPaint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0f));
            for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
                float v = mAxisLeft.mAxisMinimum + i * (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) / (mAxisLeft.getLabelCount() - 1);
                float y = mLeftAxisTransformer.yToPixel(v);
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            mPaint.setPathEffect(null);
        }
        if (mAxisLeft.isDrawZeroLineEnabled()) {
            mPaint.setColor(mAxisLeft.getZeroLineColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(mAxisLeft.getZeroLineWidth()));
            float y = mLeftAxisTransformer.yToPixel(0f);
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
    }

    private void drawXLabels(Canvas canvas, RectF content) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float step = Math.max(mXAxis.getGranularity(), (float) Math.ceil(range / Math.max(1, mXAxis.getLabelCount())));
        float y = content.bottom + mPaint.getTextSize() * 1.3f;
        for (float x = (float) Math.ceil(mXAxis.mAxisMinimum); x <= mXAxis.mAxisMaximum; x += step) {
            canvas.drawText(mXAxis.getLabel(x), mLeftAxisTransformer.xToPixel(x), y, mPaint);
        }
    }
}
