/*
 * Draws a column of item labels around a selected index and lets drags move that index. Touch
 * moves add up to a pixel offset, and each full item height of offset steps the selection by one
 * item. Circular mode wraps around at the ends, while non-circular mode stops there. onDraw shifts
 * every row by the leftover offset. Release drops the offset and reports the selection.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll by dragging and the one in the middle is the selected one
 * (drawn larger and darker). On release it snaps to the nearest item and tells the listener.
 */
public class ScrollPickerView extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView view, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> data = new ArrayList<>();
    private boolean circulation = true;
    private int selected;
    private float offset;
    private float lastY;
    private OnSelectedListener listener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        // Keeps the current selection if it is still in range and otherwise moves it to the last
        // item. An empty list sets 0.
        selected = Math.min(selected, Math.max(0, data.size() - 1));
        invalidate();
    }

    public void setIsCirculation(boolean circulation) {
        this.circulation = circulation;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        offset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    /**
     * Maps a row position to a data index. Circular mode wraps, so with 10 items -1 gives 9 and 10
     * gives 0. Otherwise out-of-range positions give -1 and are skipped. Callers return early on
     * empty data, because size 0 would divide by zero here.
     */
    private int index(int position) {
        int size = data.size();
        if (circulation) {
            return ((position % size) + size) % size;
        }
        return position < 0 || position >= size ? -1 : position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float textSize = getResources().getDisplayMetrics().scaledDensity * 16;
        // Seven rows, one beyond the five visible rows at each end, so rows sliding in during a
        // drag are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int item = index(selected + i);
            if (item < 0) {
                continue;
            }
            float y = getHeight() / 2f + i * h + offset;
            boolean center = i == 0;
            paint.setColor(center ? Color.BLACK : Color.GRAY);
            paint.setTextSize(center ? textSize * 1.25f : textSize);
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(String.valueOf(data.get(item)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down moves to the previous item. Example: item height 40 and offset 95
                // step back twice and leave 15. At a non-circular end the offset is reset instead.
                // The h > 0 test prevents an endless loop while the view has no height.
                while (h > 0 && Math.abs(offset) >= h) {
                    int next = offset > 0 ? selected - 1 : selected + 1;
                    if (index(next) < 0) {
                        offset = 0;
                        break;
                    }
                    selected = index(next);
                    offset += offset > 0 ? -h : h;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset, always less than one item height, is dropped, so the row
                // already in the middle stays selected. The listener is told on every release,
                // even without a change.
                offset = 0;
                if (listener != null) {
                    listener.onSelected(this, selected);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
