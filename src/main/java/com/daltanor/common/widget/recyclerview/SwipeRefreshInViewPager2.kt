/*
 * Refresh layout for use inside a ViewPager2 that decides, during touch dispatch, whether the
 * outer pager may intercept. It finds and caches the first RecyclerView, ScrollView or ViewPager2
 * descendant, and looks up the ancestor ViewPager2 only after setNestedViewPager2Enable(true) and
 * while enabled. On down it blocks parent interception; on upward moves past the slop it allows
 * interception only when the child cannot scroll further. It releases the block on up or cancel.
 * setRefreshing(false) is deferred to the message queue.
 */
package com.daltanor.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.common.widget.NestedScrollableHost
import unnamed.ErrorReporter
import unnamed.Logger

open class SwipeRefreshInViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

  private var scrollChild: View? = null
  private var downY = 0f
  private var downX = 0f
  private var parentPager: ViewParent? = null
  private var nestedViewPager2Enabled = false
  /**
   * Minimum drag distance in px before a move counts as a scroll.
   */
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

  private fun getChild(): View? = findScrollChild(this)

  private fun canScrollInDirection(orientation: Int, delta: Float): Boolean {
    // Negated sign of delta: a negative dy checks direction 1.
    val direction = -Math.signum(delta).toInt()
    val canScroll = when (orientation) {
      0 -> getChild()?.canScrollHorizontally(direction) ?: false
      1 -> getChild()?.canScrollVertically(direction) ?: false
      else -> {
        ErrorReporter.reportUnexpected()
        return false
      }
    }
    Logger.log("orientation:{} delta:{} direction:{} child:{} canScroll:{}", orientation, delta, direction, getChild()?.javaClass?.simpleName, canScroll)
    return canScroll
  }

  private fun getParentView(): ViewParent? {
    // The lookup walks ancestors until a ViewPager2. Once found the result is cached, so later
    // calls skip the walk.
    if (nestedViewPager2Enabled && parentPager == null && isEnabled) {
      var p = parent
      while (p != null && p !is ViewPager2) {
        p = p.parent
      }
      parentPager = (p as? ViewPager2)
    }
    return parentPager ?: null
  }

  fun findScrollChild(view: ViewGroup): View? {
    if (view.childCount > 0) {
      // After the first match, the cached view is returned for any argument, without searching
      // again.
      scrollChild?.run {
        Logger.log("getScrollView childView:{}", this)
        return scrollChild
      }

      for (i in 0 until view.childCount) {
        val childView = view.getChildAt(i)
        if (childView is NestedScrollableHost) {
          childView.handleIntercept = false
        }
        // Stops at the first RecyclerView, ScrollView or ViewPager2.
        if (childView is RecyclerView || childView is ScrollView || childView is ViewPager2) {
          return childView.apply { scrollChild = this }
        } else if (childView is ViewGroup) {
          findScrollChild(childView)?.let { return it }
        }
      }
    }
    return null
  }

  /**
   * Reports scrollable when no scrolling child exists, when the child can scroll, or when the
   * superclass can.
   */
  override fun canScrollHorizontally(direction: Int): Boolean {
    return getChild() == null || getChild()?.canScrollHorizontally(direction) ?: false || super.canScrollHorizontally(direction)

  }

  override fun canScrollVertically(direction: Int): Boolean {
    return getChild() == null || getChild()?.canScrollVertically(direction) ?: false || super.canScrollVertically(direction)

  }

  fun requestParentDisallowIntercept(disallowIntercept: Boolean) {
    Logger.log("requestDisallowInterceptTouchEvent parentView:{} parent:{} disallowIntercept:{}", getParentView()?.javaClass?.simpleName, parent?.javaClass?.simpleName, disallowIntercept)
    parent.requestDisallowInterceptTouchEvent(disallowIntercept)
  }

  /**
   * Only acts when an ancestor ViewPager2 was found and the layout is enabled; otherwise events
   * pass straight to the superclass.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (getParentView() != null && isEnabled) {
      when (ev.action) {
        MotionEvent.ACTION_DOWN -> {
          downX = ev.x
          downY = ev.y
          requestParentDisallowIntercept(true)
        }
        MotionEvent.ACTION_MOVE -> {
          val dy = ev.y - downY
          // Half the upward distance must exceed the slop. With a slop of 8 px the finger must
          // move up more than 16 px.
          val yGap = kotlin.math.abs(dy) * 0.5f
          if (dy < 0 && yGap > touchSlop) {
            // Upward drag: the parent stays blocked while the child can still scroll down through
            // its content, and may intercept once the child reaches its end.
            val v = canScrollInDirection(1, dy)
            //校准垂直方向的滑动事件
            requestParentDisallowIntercept(v)
          } else {
            // Downward or short moves keep the parent blocked, so the vertical gesture stays with
            // this layout.
            requestParentDisallowIntercept(true)
          }
        }
        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
          requestParentDisallowIntercept(false)
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  fun setNestedViewPager2Enable(enabled: Boolean) {
    this.nestedViewPager2Enabled = enabled
  }

  /**
   * Starting a refresh is applied at once. Stopping is posted and skipped if the view has been
   * detached by then.
   */
  override fun setRefreshing(refreshing: Boolean) {
    if (refreshing) {
      super.setRefreshing(refreshing)
      return
    }
    post {
      if (isAttachedToWindow) {
        super.setRefreshing(refreshing)
      }
    }
  }
}
