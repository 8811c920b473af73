/*
 * Draws a horizontal divider under visible RecyclerView children except the last two, and only
 * where the next child has the same height. Lines are painted in onDrawOver, so they sit on top of
 * item views, spanning from the start inset to the parent's right padding.
 */
package com.daltanor.feature.account.view.widget

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * 如何让RecyclerView除最后两个item分割线消失
 */
class RvLineExceptLastTwo(color: Int,
                          val lineHeight: Int,
                          val paddingStart: Int) : RecyclerView.ItemDecoration() {
    val dividerPaint: Paint = Paint()
    var childHeight = 0

    init {
        dividerPaint.color = color
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        drawHorizontal(c, parent)
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        var start = paddingStart
        // A non-positive paddingStart falls back to the parent's left padding.
        if (start <= 0) {
            start = parent.paddingLeft
        }
        val end = parent.width - parent.paddingRight
        //减去最后两个
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            // A childHeight of 0 lets any height through; any other value limits dividers to
            // children exactly that tall.
            if (childHeight == 0 || childHeight == child.height) {
                // With 5 children, childCount is 4 and i + 2 <= 4 allows only i = 0 to 2, so
                // children 3 and 4 get no line.
                if (i + 2 <= childCount &&
                        parent.getChildAt(i + 1) != null &&
                        parent.getChildAt(i + 1).height == parent.getChildAt(i).height) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + lineHeight
                    canvas.drawRect(start.toFloat(), top.toFloat(), end.toFloat(), bottom.toFloat(),
                        dividerPaint
                    )
                }
            }
        }
    }
}
