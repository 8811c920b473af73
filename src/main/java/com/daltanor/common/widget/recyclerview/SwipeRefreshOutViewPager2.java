/*
 * Pull-to-refresh container that gives the touch stream to a ViewPager2 child instead of starting
 * a refresh pull when that pager reports it can scroll. getChildView finds and caches the first
 * direct ViewPager2 child. canChildScroll decides from the pager's page, orientation and upward
 * scroll ability. onInterceptTouchEvent only falls back to the normal SwipeRefreshLayout intercept
 * when that check says no.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import unnamed.Logger;

public class SwipeRefreshOutViewPager2 extends SwipeRefreshLayout {

    public ViewPager2 viewPager;

    public final int touchSlop;
    public boolean nestedViewPager2Enabled = true;

    public float initialX = 0.0f;
    public float initialY = 0.0f;

    public SwipeRefreshOutViewPager2(@NonNull Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeRefreshOutViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private ViewPager2 getChildView() {
        // The lookup only runs while nested handling is on, the view is enabled and nothing is
        // cached yet. Once found, the pager stays cached even if the flag is later turned off.
        if (nestedViewPager2Enabled && viewPager == null && isEnabled()) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof ViewPager2) {
                    viewPager = (ViewPager2) view;
                    break;
                }
            }
        }
        return viewPager;
    }

    public final boolean canChildScroll(final float orientation) {
        ViewPager2 childView = getChildView();
        boolean canScroll = false;
        if (childView != null && childView.getChildCount() > 0) {
            int currentPosition = childView.getCurrentItem();
            // Only a vertical pager on its first page can report true, and then only when it can
            // scroll toward the top. A horizontal pager, or any later page, gives false.
            if (currentPosition == 0 && childView.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
                canScroll = getChildView().canScrollVertically(-1);
            }
            Logger.info("child:{} canScrollVertically -1 :{}", childView, childView.canScrollVertically(-1));
            Logger.info("child:{} canScrollVertically 1  :{}", childView, childView.canScrollVertically(1));
            Logger.info("child:{} canScrollHorizontally-1 :{}", childView, childView.canScrollHorizontally(-1));
            Logger.info("child:{} canScrollHorizontally 1 :{}", childView, childView.canScrollHorizontally(1));
        }
        Logger.info("child:{} canScroll:{}", childView, canScroll);
        return canScroll;
    }

    public final boolean handleInterceptTouchEvent(MotionEvent ev) {
        ViewParent viewParent = getChildView();
        if (viewParent == null) {
            return false;
        }
        // A true result here makes onInterceptTouchEvent return false, so the pager handles the
        // gesture and no refresh pull starts.
        if (canChildScroll(-1f) || canChildScroll(1f)) {
            return true;
        } else {
            Logger.info("handleInterceptTouchEvent parentView:{} event:{}", viewParent, ev);
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Example: for a vertical pager on page 0 that can scroll up, this returns false. For the
        // same pager on page 2, SwipeRefreshLayout's own intercept decides.
        return !handleInterceptTouchEvent(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }

    public void setNestedViewPager2Enable(boolean enable) {
        this.nestedViewPager2Enabled = enable;
    }
}
