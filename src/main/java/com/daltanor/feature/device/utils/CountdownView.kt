/*
 * Shows a six-step countdown that goes from 5 down to 0, one second per step. It draws a ring that
 * shrinks as time passes, with the current number in its centre. start() resets the state, and
 * startCountdown() chains one ValueAnimator per number. Each animator's end handler decrements
 * count and either starts the next animator or ends the run and calls onFinishListener. reset()
 * stops the chain without notifying anyone.
 */
package com.daltanor.feature.device.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import unnamed.BooleanCallback
import unnamed.VoidAction
import kotlin.math.min

class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The value -1 means idle, and onDraw then draws nothing.
     */
    private var count: Int = 5
    private var durationMs = 1000L
    private var running = false
    private var progress = 0f
    private var animator: ValueAnimator? = null
    var onTickListener: BooleanCallback? = null
    var onFinishListener: VoidAction? = null

    private var arcColor: Int = Color.GRAY

    fun setArcColor(color: Int) {
        arcColor = color
        invalidate()
    }

    private val arcPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 24f
        color = arcColor
    }

    private val textPaint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = 96f
        color = Color.parseColor("#CAAB96")
    }

    init {
        setWillNotDraw(false)
    }

    /**
     * The running flag makes repeated calls do nothing until the run finishes or reset() clears
     * it.
     */
    fun start() {
        if (running) return
        running = true
        count = 5
        progress = 0f
        invalidate()
        startCountdown()
    }

    /**
     * Each call first notifies onTickListener with the current count and then animates progress
     * from 0 to 1 over durationMs. onTickListener therefore receives 5, 4, 3, 2, 1 and 0 in turn.
     */
    private fun startCountdown() {
        animator?.cancel()
        onTickListener?.invoke(count)

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener {
                progress = it.animatedFraction
                invalidate()
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // After the tick for 0 ends, count becomes -1, so the whole countdown lasts
                    // six animator runs.
                    count--
                    if (count >= 0) {
                        startCountdown()
                    } else {
                        running = false
                        count = -1
                        progress = 0f
                        invalidate()
                        onFinishListener?.invoke()
                    }
                }
            })
            start()
        }
    }

    fun reset() {
        // cancel() also delivers onAnimationEnd, which would otherwise start the next tick
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        running = false
        // Setting count to -1 makes onDraw skip both the ring and the number.
        count = -1
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count < 0) return

        val cx = width / 2f
        val cy = height / 2f
        // The stroke is inset so it stays inside the view. For example, in a 200×200 view the
        // radius is 100 - 12 - 2 = 86.
        val radius = min(cx, cy) - (arcPaint.strokeWidth / 2) - 2f

        // The colour is reapplied on every draw, so setArcColor() takes effect after its
        // invalidate().
        arcPaint.color = arcColor

        // each remaining second takes 72 degrees of the ring, shrinking as the current second elapses
        val sweep = if (count == 0) 0f else (count * 72f) - (progress * 72f)

        if (sweep > 0f) {
            canvas.drawArc(
                cx - radius,
                cy - radius,
                cx + radius,
                cy + radius,
                -90f,
                sweep,
                false,
                arcPaint
            )
        }

        // Offsetting the baseline by a third of the text size roughly centres the digits
        // vertically.
        canvas.drawText(count.toString(), cx, cy + textPaint.textSize / 3f, textPaint)
    }
}
