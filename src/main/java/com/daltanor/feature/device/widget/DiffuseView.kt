/*
 * Draws three circles spaced a third of a cycle apart that grow together while diffusing.
 * startDiffuse and stopDiffuse set a flag and redraw. While the flag is set, each draw advances
 * the phase and schedules the next frame, so after stopDiffuse the rings freeze where they are.
 */
package com.daltanor.feature.device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Searching animation: rings that grow from the centre and fade while diffusing.
 */
class DiffuseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x33, 0x99, 0xff) }
    private var diffusing = false
    private var phase = 0f

    fun isDiffusing(): Boolean = diffusing

    fun startDiffuse() {
        diffusing = true
        invalidate()
    }

    fun stopDiffuse() {
        diffusing = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val max = minOf(width, height) / 2f
        for (i in 0 until 3) {
            // Each ring's fraction f runs from 0 to 1. At phase 0.5 the rings sit at 0.5, 0.83 and
            // 0.17 of the maximum radius. Alpha falls from 160 at the centre to 0 at the edge.
            val f = (phase + i / 3f) % 1f
            paint.alpha = ((1f - f) * 160).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * f, paint)
        }
        if (diffusing) {
            // A step of 0.02 every 40 ms completes a full cycle in 50 frames, about 2 seconds.
            phase = (phase + 0.02f) % 1f
            postInvalidateDelayed(40)
        }
    }
}
