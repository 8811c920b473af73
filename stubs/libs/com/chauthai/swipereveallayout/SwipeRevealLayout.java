// Stand-in for SwipeRevealLayout: the last child is the main view over the first (the actions);
// a left drag slides the main view open to show the actions; y(animate) / close(animate) close it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * No XML attributes are read, so the main view always slides left, by translation only, whereas
 * SwipeRevealLayout takes its drag edge and mode from the layout attributes.
 */
public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private float downX, startTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private float revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0f;
    }

    public void open(boolean animation) {
        move(-revealWidth(), animation);
    }

    public void close(boolean animation) {
        move(0f, animation);
    }

    public void y(boolean animation) {
        close(animation);
    }

    private void move(float to, boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        if (animation) {
            main.animate().translationX(to).setDuration(200).start();
        } else {
            main.setTranslationX(to);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = mainView() == null ? 0f : mainView().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = mainView();
        if (main == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                main.setTranslationX(Math.max(-revealWidth(), Math.min(0f, startTranslation + ev.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (main.getTranslationX() < -revealWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
