// Stand-in for RulerView: a horizontal ruler holding a value between min and max in steps;
// dragging moves it, every change is reported to the listener. h(value, min, max, step) sets it up.
package com.zkk.view.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RulerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stepPx;
    private OnValueChangeListener listener;
    private float value, min, max = 100f, step = 1f;
    private float lastX;

    public RulerView(Context context, AttributeSet attrs) {
        // The layout attributes are handed to View but none are read here, whereas the library's
        // ruler takes its colours and sizes from them.
        super(context, attrs);
        stepPx = 8 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void h(float selectorValue, float minValue, float maxValue, float perValue) {
        min = minValue;
        max = maxValue;
        step = perValue <= 0f ? 1f : perValue;
        setValue(selectorValue);
    }

    public float getValue() { return value; }

    private void setValue(float v) {
        v = Math.round(Math.max(min, Math.min(max, v)) / step) * step;
        value = Math.round(v * 1000f) / 1000f;
        invalidate();
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((lastX - event.getX()) / stepPx);
                if (steps != 0) {
                    lastX -= steps * stepPx;
                    setValue(value + steps * step);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger leaves the value where it is, with no fling here, whereas the
                // library's ruler keeps scrolling with the release velocity.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, h = getHeight();
        paint.setColor(Color.GRAY);
        int half = (int) (cx / stepPx) + 1;
        long center = Math.round((value - min) / step);
        for (long i = center - half; i <= center + half; i++) {
            if (i < 0 || min + i * step > max + step / 2) {
                continue;
            }
            float x = cx + (i - center) * stepPx;
            float len = i % 10 == 0 ? h / 2f : h / 4f;
            canvas.drawLine(x, 0, x, len, paint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(Math.round((min + i * step) * 10f) / 10f), x, len + paint.getTextSize(), paint);
            }
        }
        paint.setColor(Color.GREEN);
        canvas.drawLine(cx, 0, cx, h / 2f, paint);
    }
}
