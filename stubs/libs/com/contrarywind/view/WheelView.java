// Stand-in for the WheelView library: draws the adapter's items around the current one;
// a vertical drag moves the current item (cyclic or clamped) and reports it to the listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private int dividerColor = Color.LTGRAY, textColorCenter = Color.BLACK, textColorOut = Color.GRAY;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelAdapter<?> getAdapter() { return adapter; }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; }

    public void setDividerColor(int color) { dividerColor = color; }

    public void setTextColorCenter(int color) { textColorCenter = color; }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) { this.listener = listener; }

    public int getCurrentItem() { return currentItem; }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    private int count() { return adapter == null ? 0 : adapter.getItemsCount(); }

    private int normalize(int index) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        return cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each full item height of drag jumps one item at once, with no fling or smooth
                // snap as in the WheelView library.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    lastY -= steps * itemHeight;
                    setCurrentItem(normalize(currentItem + steps));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && count() > 0) {
                    listener.onItemSelected(currentItem);
                }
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
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        int n = count();
        int rows = (int) (cy / itemHeight) + 1;
        for (int r = -rows; r <= rows && n > 0; r++) {
            int index = currentItem + r;
            if (!cyclic && (index < 0 || index >= n)) {
                continue;
            }
            paint.setColor(r == 0 ? textColorCenter : textColorOut);
            Object item = adapter.getItem(normalize(index));
            // Items are drawn with String.valueOf, so null shows as the text null and integers are
            // not zero-padded, whereas the library's WheelView shows an empty string, pads
            // integers to two digits and uses IPickerViewData text.
            canvas.drawText(String.valueOf(item), cx, cy + r * itemHeight + paint.getTextSize() / 3f, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
    }
}
