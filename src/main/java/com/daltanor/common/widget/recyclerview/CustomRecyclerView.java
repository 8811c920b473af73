/*
 * Extends RecyclerView with two changes to how it handles touch. fling scales the fling velocity
 * along a LinearLayoutManager's axis by flingScale before the base class runs the fling. When
 * hasHorizontalNested is set, onInterceptTouchEvent records the touch start on down. On each move
 * it lets the base class intercept only when the gesture fits an axis this list scrolls on, so
 * nested children keep gestures the list would not use. Both settings are public fields that are
 * read on every fling or touch.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger;

public class CustomRecyclerView extends RecyclerView {
    /**
     * Multiplier that fling applies; the default of 1.0 leaves velocities unchanged.
     */
    public double flingScale = 1.0D;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        boolean canScroll = super.canScrollHorizontally(direction);
        this.getLayoutManager();
        Logger.log("canScrollHorizontally:{} direction:{}", direction, canScroll);
        return canScroll;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean canScroll = super.canScrollVertically(direction);
        return canScroll;
    }

    @Override
    public boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int newVelocityX = velocityX;
        int newVelocityY = velocityY;

        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it is scaled too, while any
        // other layout manager passes both velocities through untouched. Only the axis of the
        // orientation is scaled: horizontal with flingScale 0.5 turns velocityX 4001 into 2000,
        // because the int cast truncates toward zero, and leaves velocityY as it is.
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
            if (llManager.getOrientation() == HORIZONTAL) {
                newVelocityX = (int) (velocityX * flingScale);
            } else {
                newVelocityY = (int) (velocityY * flingScale);
            }
        }

        return super.fling(newVelocityX, newVelocityY);
    }

    public void setFlingScale(double widthRate) {
        flingScale = widthRate;
    }

    /**
     * Pointer id and start position used only by onInterceptTouchEvent; they are set on down and
     * read on each later move.
     */
    public int activePointerId = 0;

    public int touchStartX;
    public int touchStartY;
    public boolean hasHorizontalNested = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(hasHorizontalNested) {
            final int action = ev.getAction();
            final int actionIndex = ev.getActionIndex();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    // Adding 0.5 before the int cast rounds a non-negative coordinate to the
                    // nearest pixel, so 10.6 becomes 11.
                    touchStartX = (int) (ev.getX() + 0.5f);
                    touchStartY = (int) (ev.getY() + 0.5f);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    boolean canScroll = false;
                    // Once the list is already dragging, this block is skipped, canScroll stays
                    // false and the move is not intercepted here.
                    if (getScrollState() != SCROLL_STATE_DRAGGING) {
                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        // The recorded pointer is not in this event, so nothing is intercepted.
                        if (pointerIndex < 0) {
                            return false;
                        }

                        final int x = (int) (ev.getX(pointerIndex) + 0.5f);
                        final int y = (int) (ev.getY(pointerIndex) + 0.5f);
                        int dx = x - touchStartX;
                        int dy = y - touchStartY;

                        {
                            boolean canScrollHorizontally = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
                            canScrollHorizontally = canScrollHorizontally && (Math.abs(dx) > 0);
                            // 支持嵌套内部水平和垂直滑动
                            canScrollHorizontally = canScrollHorizontally && (getLayoutManager().canScrollVertically() || Math.abs(dx) > Math.abs(dy));

                            if (canScrollHorizontally) {
                                canScroll = true;
                            }
                        }

                        {
                            boolean canScrollVertically = getLayoutManager() != null && getLayoutManager().canScrollVertically();
                            canScrollVertically = canScrollVertically && (Math.abs(dy) > 0);
                            // 支持嵌套内部水平和垂直滑动
                            canScrollVertically = canScrollVertically && (getLayoutManager().canScrollHorizontally() || Math.abs(dy) > Math.abs(dx));

                            if (canScrollVertically) {
                                canScroll = true;
                            }
                        }

                    }

                    // Example for a vertical-only list: dx 30 and dy 10 fail the vertical test
                    // because 10 is not above 30, so false is returned and a nested horizontal
                    // child keeps the move. With dx 5 and dy 40 the test passes and the base class
                    // decides whether to intercept.
                    if (canScroll) {
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        return false;
                    }
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                    activePointerId = ev.getPointerId(actionIndex);
                    touchStartX = (int) (ev.getX() + 0.5f);
                    touchStartY = (int) (ev.getY() + 0.5f);
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setHasHorizontalNested(boolean hasHorizontalNested) {
        this.hasHorizontalNested = hasHorizontalNested;
    }
}
