// Stand-in for pager2banner: a row of dots, the selected one drawn bigger in its own colour.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int count;
    private int selected;
    private float spacing = 10f, normalSize = 7f, selectedSize = 7f;
    private int normalColor = 0x88FFFFFF, selectedColor = 0xFFFFFFFF;

    public IndicatorView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorSpacing(int dp) {
        spacing = dp;
        return this;
    }

    public IndicatorView setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public IndicatorView setSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public IndicatorView setNormalSize(float dp) {
        normalSize = dp;
        return this;
    }

    public IndicatorView setSelectedSize(float dp) {
        selectedSize = dp;
        return this;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        count = pagerCount;
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    public View getView() { return this; }

    @Override
    public void onPageSelected(int position) {
        selected = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = count * Math.max(normalSize, selectedSize) + Math.max(0, count - 1) * spacing;
        setMeasuredDimension((int) (w * density), (int) (Math.max(normalSize, selectedSize) * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.max(normalSize, selectedSize) * density;
        // The selected dot changes only when onPageSelected runs, so it jumps between dots here,
        // whereas the library's IndicatorView moves it along with the scroll offset.
        for (int i = 0; i < count; i++) {
            float size = (i == selected ? selectedSize : normalSize) * density;
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawCircle(i * (cell + spacing * density) + cell / 2f, cell / 2f, size / 2f, paint);
        }
    }
}
