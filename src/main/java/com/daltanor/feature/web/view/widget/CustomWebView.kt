/*
 * Stores the latest progress from updateProgress and, after the page is drawn, paints an orange
 * bar 6 px tall whose length is that percentage of the view width.
 */
package com.daltanor.feature.web.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.daltanor.common.widget.webkit.BaseWebView

/** The web page's view: a BaseWebView that draws the load progress as a line along its top. */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseWebView(context, attrs) {

    private var progress = 100
    private val paint = Paint().apply { color = Color.parseColor("#FF8A00") }

    fun updateProgress(newProgress: Int) {
        progress = newProgress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A value of 100, or any value outside 0 to 99, hides the bar. The bar is drawn at the
        // scroll offset so it stays at the visible top. For example, progress 40 on a 1000 px view
        // draws 400 px.
        if (progress in 0..99) {
            val top = scrollY.toFloat()
            canvas.drawRect(scrollX.toFloat(), top, scrollX + width * progress / 100f, top + 6f, paint)
        }
    }
}
