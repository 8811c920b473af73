/*
 * Refresh layout that looks for a ViewPager2 among its descendants and checks whether that pager
 * can scroll in its own orientation. The check is only logged in onInterceptTouchEvent;
 * interception itself is left to SwipeRefreshLayout. The search also sets handleIntercept to false
 * on any NestedScrollableHost it passes.
 */
package com.daltanor.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.common.widget.NestedScrollableHost
import unnamed.ErrorReporter
import unnamed.Logger

class NestedViewPager2SwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

  var handleIntercept = true

  private fun getChild(): ViewPager2? {
    return findViewPager(this)
  }

  fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
    // Direction is the opposite sign of delta: delta -1 checks direction 1, delta 1 checks -1.
    // Orientation 0 is horizontal and 1 vertical; any other value is reported and returns false.
    val direction = -Math.signum(delta).toInt()
    val canScroll = when (orientation) {
      0 -> getChild()?.canScrollHorizontally(direction) ?: false
      1 -> getChild()?.canScrollVertically(direction) ?: false
      else -> {
        ErrorReporter.reportUnexpected()
        return false
      }
    }
    Logger.log("orientation:{} direction:{} child:{} canScroll:{}", orientation, direction, getChild(), canScroll)
    return canScroll
  }

  fun findViewPager(view: ViewGroup): ViewPager2? {
    Logger.log("getScrollView view:{}", view)
    if (view.childCount > 0) {
      // Returns at the first child that is a ViewPager2. At the first other ViewGroup child it
      // returns whatever that subtree's search finds.
      for (i in 0 until view.childCount) {
        val childView = view.getChildAt(i)
        if (childView is NestedScrollableHost) {
          childView.handleIntercept = false
        }
        if (childView is ViewPager2) {
          return childView
        } else if (childView is ViewGroup) {
          return findViewPager(childView)
        }
      }
    }
    return null
  }

  fun isNotScrollable(): Boolean {
    // With no pager found, orientation 1 is used and both checks give false, so the result is
    // true.
    val orientation = if (getChild() != null) getChild()!!.orientation else 1
    return !canScrollInOrientation(orientation, -1f) && !canScrollInOrientation(orientation, 1f)
  }

  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    if (handleIntercept)
      Logger.log("handleInterceptTouchEvent:{}", isNotScrollable())

    return super.onInterceptTouchEvent(e)
  }
}
