/*
 * RecyclerView that decides on each touch whether an enclosing ViewPager2 may take the gesture. On
 * the first touch, getViewPager2 walks up the ancestors once to find the pager and the ancestor
 * just below it. If both exist, dispatchTouchEvent asks that ancestor to block interception on
 * down and keeps blocking on moves along an axis this list can still scroll; it releases the block
 * on up or cancel. Without a pager, the same decisions are reported through ViewScrollEvent's
 * onScrollToBottom and onScrollToTop. The event always continues to the base class, so the list's
 * own scrolling is unchanged.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daltanor.common.event.ViewScrollEvent;

import unnamed.Logger;
import unnamed.ServiceLocator;

public class RecyclerViewInViewPager2 extends RecyclerView {

    /**
     * Touch-down position, truncated to int, used as the origin for every later move.
     */
    public int startX;
    public int startY;
    public ViewParent pagerChildParent;
    public ViewPager2 viewPager2;
    /**
     * Set on the first lookup so the ancestor walk runs only once; a not-found result is kept as
     * well.
     */
    public boolean viewPager2Resolved = false;

    public RecyclerViewInViewPager2(Context context) {
        super(context);
    }

    public RecyclerViewInViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewInViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ViewPager2 getViewPager2() {
        if (null == viewPager2 && !viewPager2Resolved) {
            viewPager2Resolved = true;
            ViewParent parent = this.getParent();

            // The walk starts only when the direct parent is a View. pagerChildParent ends up as
            // the ancestor directly under the pager, or as the topmost ancestor reached when there
            // is no pager.
            if (parent instanceof View) {
                while (parent != null && !(parent instanceof ViewPager2)) {
                    pagerChildParent = parent;
                    parent = parent.getParent();
                }
            }

            if (parent instanceof ViewPager2) {
                viewPager2 = (ViewPager2) parent;
            }
        }

        return viewPager2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // requestDisallowInterceptTouchEvent passes up the ancestor chain, so calling it on
        // pagerChildParent reaches the ViewPager2 too.
        if (getViewPager2() != null && pagerChildParent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.log("ACTION_DOWN");
                    startX = (int) ev.getX();
                    startY = (int) ev.getY();
                    //通知ViewPager不要拦截被按下的事件
                    pagerChildParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.log("ACTION_MOVE");
                    int endX = (int) ev.getX();
                    int endY = (int) ev.getY();
                    // Distances are measured from the down point, not from the previous move; when
                    // they are equal, the vertical branch is taken.
                    int disX = Math.abs(endX - startX);
                    int disY = Math.abs(endY - startY);
                    Logger.log("startX:{} startY:{} endX:{} endY:{}", startX, startY, endX, endY);
                    Logger.log("disX:{} disY:{}", disX, disY);
                    //对滑动事件进行算法处理
                    if (disX > disY) {
                        //自身可以滑动时不允许ViewPager拦截
                        boolean canScroll = this.canScrollHorizontally(startX - endX);
                        // The direction is the opposite of the finger's travel: a start of 300 and
                        // an end of 250 give 50, which asks whether the list can scroll further
                        // toward its end. When it can't, the block is lifted and the pager may
                        // change page.
                        pagerChildParent.requestDisallowInterceptTouchEvent(canScroll);
                    } else {
                        // 上下滑动判断自己是否可以滑动
                        boolean canScroll = this.canScrollVertically(startY - endY);
                        pagerChildParent.requestDisallowInterceptTouchEvent(canScroll);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.log("ACTION_CANCEL");
                    // Lifting the block on cancel and up leaves the pager free for the next
                    // gesture.
                    pagerChildParent.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.log("ACTION_UP");
                    Logger.log("ACTION_CANCEL");
                    pagerChildParent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.log("ACTION_DOWN");
                    startX = (int) ev.getX();
                    startY = (int) ev.getY();
                    // Without a pager, down reports onScrollToBottom, and a move reports
                    // onScrollToBottom while the list can still scroll in the drag direction and
                    // onScrollToTop when it can't. Up and cancel report onScrollToTop.
                    ServiceLocator.get(ViewScrollEvent.class).onScrollToBottom();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.log("ACTION_MOVE");
                    int endX = (int) ev.getX();
                    int endY = (int) ev.getY();
                    int disX = Math.abs(endX - startX);
                    int disY = Math.abs(endY - startY);
                    Logger.log("startX:{} startY:{} endX:{} endY:{}", startX, startY, endX, endY);
                    Logger.log("disX:{} disY:{}", disX, disY);
                    //对滑动事件进行算法处理
                    if (disX > disY) {
                        boolean canScroll = this.canScrollHorizontally(startX - endX);
                        Logger.log("canScrollHorizontally :{}", canScroll);
                        if (canScroll) {
                            ServiceLocator.get(ViewScrollEvent.class).onScrollToBottom();
                        } else {
                            ServiceLocator.get(ViewScrollEvent.class).onScrollToTop();
                        }
                    } else {
                        // 上下滑动判断自己是否可以滑动
                        boolean canScroll = this.canScrollVertically(startY - endY);
                        Logger.log("canScrollVertically :{}", canScroll);
                        if (canScroll) {
                            ServiceLocator.get(ViewScrollEvent.class).onScrollToBottom();
                        } else {
                            ServiceLocator.get(ViewScrollEvent.class).onScrollToTop();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.log("ACTION_CANCEL");
                    ServiceLocator.get(ViewScrollEvent.class).onScrollToTop();
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.log("ACTION_UP");
                    Logger.log("ACTION_CANCEL");
                    ServiceLocator.get(ViewScrollEvent.class).onScrollToTop();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
