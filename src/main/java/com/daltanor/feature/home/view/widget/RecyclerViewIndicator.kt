/*
 * Takes the visible fraction and the scroll position of a bound HorizontalScrollView and draws
 * them as a thumb on a rounded light-grey track. The values change only on scroll events, so
 * before the first scroll the thumb fills the whole track.
 */
package com.daltanor.feature.home.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

/**
 * A scroll bar under a horizontally scrolling group: a grey track with a thumb whose width and
 * place follow the visible part of the bound scroll view.
 */
class RecyclerViewIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var ratio = 1f
    private var offset = 0f

    fun bindScrollView(scrollView: HorizontalScrollView) {
        scrollView.setOnScrollChangeListener { v, scrollX, _, _, _ ->
            val content = (v as HorizontalScrollView).getChildAt(0)?.width ?: 0
            // The content width comes from the scroll view's first child. With no child, or a
            // width of 0, the previous thumb stays as it was.
            if (content > 0) {
                // Example: a 300 px view over 1200 px of content gives a ratio of 0.25. Scrolled
                // 600 px, the offset is 0.5, so the thumb covers the track from 50% to 75%.
                ratio = (v.width.toFloat() / content).coerceAtMost(1f)
                offset = scrollX.toFloat() / content
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Using half the height as the radius gives both bars fully round ends.
        val radius = height / 2f
        paint.color = Color.LTGRAY
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.DKGRAY
        rect.set(offset * width, 0f, (offset + ratio) * width, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
