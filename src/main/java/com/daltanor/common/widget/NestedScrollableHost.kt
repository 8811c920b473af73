/*
 * Frame layout that arbitrates touches between a scrollable descendant and an enclosing
 * ViewPager2, SwipeRefreshLayout or ScrollView. On each intercept check it finds that ancestor and
 * uses its orientation, or vertical if it is not a ViewPager2. If the child can scroll at all, it
 * blocks parent interception on down. Once the drag passes touch slop, it keeps or releases that
 * block depending on the dominant axis and whether the child can scroll that way. The found child
 * is cached, and hosts met during the search stop arbitrating.
 */
package com.daltanor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign
import unnamed.ErrorReporter
import unnamed.Logger

open class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {


    /**
     * Scaled system touch slop in pixels, the distance a drag must exceed before its axis is
     * judged.
     */
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    /**
     * Cleared by an enclosing host's search, so that only the enclosing host calls
     * handleInterceptTouchEvent.
     */
    var handleIntercept = true
    /**
     * Evaluated on each access, but it returns the cached scrollChild once one is found.
     */
    private val child: View?
        get() = findScrollableChild(this)
    /**
     * Walks the whole ancestor chain up to three times in priority order, so a farther ViewPager2
     * beats a nearer SwipeRefreshLayout or ScrollView.
     */
    private val parentView: ViewGroup?
        get() {
            // 尝试获取父 ViewPager2
            var parentView: View? = parent as? View
            while (parentView != null && parentView !is ViewPager2) {
                parentView = parentView.parent as? View
            }

            // 如果没有找到 ViewPager2，尝试获取 SwipeRefreshLayout
            if (parentView == null) {
                parentView = parent as? View
                while (parentView != null && parentView !is SwipeRefreshLayout) {
                    parentView = parentView.parent as? View
                }
            }

            // 如果没有找到 SwipeRefreshLayout，尝试获取 ScrollView
            if (parentView == null) {
                parentView = parent as? View
                while (parentView != null && parentView !is ScrollView) {
                    parentView = parentView.parent as? View
                }
            }

            // 如果找到任何一个父视图，返回它
            return parentView as? ViewGroup
        }

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }


    /**
     * direction is a finger delta. Its sign is negated because a positive drag scrolls content
     * back toward the start, e.g. dx +30 checks canScrollHorizontally(-1). With no child the
     * result is false.
     */
    fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(-direction.sign.toInt())
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(-direction.sign.toInt())
            else -> {
                ErrorReporter.report()
                false
            }
        } ?: false
    }

    private var scrollChild: View? = null
    /**
     * Depth-first search where the first match in child order wins. The match is cached in
     * scrollChild, which nothing here clears, so later hierarchy changes are not seen. Recursive
     * calls share this instance's cache.
     */
    fun findScrollableChild(v: ViewGroup): View? {
        Logger.info("getScrollView view:{}", v)
        if (v.childCount > 0) {
            val sc = scrollChild
            if (sc != null) {
                return sc
            }
            for (index in 0 until v.childCount) {
                val c = v.getChildAt(index)
                if (c is NestedScrollableHost) {
                    // Nested hosts yield so that only this host requests and releases
                    // interception.
                    c.handleIntercept = false
                }
                if (c is SwipeRefreshLayout && c.isEnabled ||
                    c is RecyclerView
                    || c is ScrollView
                    || c is ViewPager2
                ) {
                    scrollChild = c
                    return c
                } else if (c is ViewGroup) {
                    findScrollableChild(c)?.let { return it }
                }
            }
        }
        return null
    }

    fun handleInterceptTouchEvent(ev: MotionEvent) {
        val parentView = parentView ?: return
        val orientation = if (parentView is ViewPager2) {
            parentView.orientation
        } else {
            ViewPager2.ORIENTATION_VERTICAL
        }
        // A child that cannot scroll either way leaves the parent free to intercept.
        if (!canScrollInDirection(orientation, -1.0F) && !canScrollInDirection(
                orientation,
                1.0F
            )
        ) {
            return
        }
        Logger.debug(
            "handleInterceptTouchEvent orientation:{} parentView:{} parent:{} event:{}",
            orientation,
            parentView,
            parent,
            ev
        )
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 按下时记录初始坐标并直接获取触摸控制权
                downX = ev.x
                downY = ev.y
                // Claiming on down lets the child receive moves until the axis is decided.
                requestDisallowIntercept(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY

                val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // 距离权重：优先判定主滑动方向
                val scaledDx = dx.absoluteValue * if (isHorizontal) 0.5f else 1f
                val scaledDy = dy.absoluteValue * if (isHorizontal) 1f else 0.5f

                Logger.debug(
                    "handleInterceptTouchEvent scaledDx:{} scaledDy:{} touchSlop:{}",
                    scaledDx,
                    scaledDy,
                    touchSlop
                )
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // A drag along the cross axis goes to the parent. A main-axis drag stays with
                    // the child only while it can still scroll that way.
                    when {
                        // 方向不匹配时放行事件
                        isHorizontal == (scaledDy > scaledDx) -> {
                            requestDisallowIntercept(false)
                        }

                        // 方向匹配且子View可消费时
                        canScrollInDirection(
                            orientation,
                            if (isHorizontal) dx else dy
                        ) -> {
                            requestDisallowIntercept(true)
                        }

                        // 方向匹配但子View不可消费
                        else -> {
                            requestDisallowIntercept(false)
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 释放触摸控制权
                requestDisallowIntercept(false)
            }
        }
    }

    /**
     * Only the direct parent is called; ViewGroup passes the flag on to its own ancestors.
     */
    fun requestDisallowIntercept(disallowIntercept: Boolean) {
        Logger.debug(
            "requestDisallowInterceptTouchEvent parentView:{} parent:{} disallowIntercept:{}",
            parentView?.javaClass?.simpleName,
            parent?.javaClass?.simpleName,
            disallowIntercept
        )
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns the FrameLayout result, so this view never takes events itself; it only toggles its
     * ancestors' interception.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (handleIntercept) {
            handleInterceptTouchEvent(e)
        }
        return super.onInterceptTouchEvent(e)
    }
}
