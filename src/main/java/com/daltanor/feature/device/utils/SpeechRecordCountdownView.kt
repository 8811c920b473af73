/*
 * Draws a countdown ring that shrinks from a full circle to nothing in ten equal steps, with a
 * rounded square at the centre. start() resets the count and runs one ValueAnimator per step. Each
 * update stores the animated fraction and redraws, and each animation end decrements the count and
 * chains the next animator until the count reaches zero. At zero, onFinishListener is called.
 */
package com.daltanor.feature.device.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import unnamed.VoidAction

class SpeechRecordCountdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private val strokePaint: Paint
    private val fillPaint: Paint
    private val textPaint: Paint

    /**
     * 弧线颜色
     */
    var arcColor: Int = Color.GRAY
        set(color) {
            // Also read in onDraw each frame, so the new color shows at the next draw.
            field = color
            invalidate()
        }

    private var remainingCount = 10 // 剩余次数
    private var durationMs = 1000L // 每次动画持续时间
    private var animator: ValueAnimator? = null
    private var animationFraction = 0f
    private var isCountingDown = false

    var onFinishListener: VoidAction? = null

    init {
        strokePaint = Paint()

        strokePaint.setAntiAlias(true)
        strokePaint.setStyle(Paint.Style.STROKE)
        strokePaint.setStrokeWidth(8f)
        strokePaint.setColor(arcColor)

        fillPaint = Paint()
        fillPaint.setAntiAlias(true)
        fillPaint.setStyle(Paint.Style.FILL)
        fillPaint.setColor(Color.parseColor("#CAAB96"))

        textPaint = Paint()
        textPaint.setAntiAlias(true)
        textPaint.setTextAlign(Paint.Align.CENTER)
        textPaint.setTextSize(96f)
        textPaint.setColor(Color.parseColor("#CAAB96"))

        setWillNotDraw(false)
    }

    /**
     * 开始倒计时（每次动画一格，共十格）
     */
    fun start() {
        if (isCountingDown) return // 已在计时，禁止重复
        isCountingDown = true
        // Reset so the first frame shows a full ring: 36 × 10 − 36 × 0 = 360 degrees.
        remainingCount = 10
        animationFraction = 0f
        invalidate()
        runCountdown()
    }

    private fun runCountdown() {
        // When reached from onAnimationEnd, the previous animator has already ended.
        if (animator != null) {
            animator?.cancel()
        }
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.setDuration(durationMs)
        animator?.addUpdateListener(AnimatorUpdateListener { animation: ValueAnimator ->
            animationFraction = animation.getAnimatedFraction()
            invalidate()
        })
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Ten ends at 1000 ms each take the count from 10 to 0, about ten seconds in all.
                remainingCount -= 1
                if (remainingCount > 0) {
                    // 继续倒计时
                    runCountdown()
                } else {
                    // 结束
                    isCountingDown = false
                    // isCountingDown is cleared first, so the listener may call start again.
                    if (onFinishListener != null) {
                        onFinishListener!!.invoke()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator?.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // After the last step the count is 0, so neither the ring nor the square is drawn.
        if (remainingCount <= 0) return // 不再绘制

        val cx = getWidth() / 2f
        val cy = getHeight() / 2f
        val strokeWidth = strokePaint.getStrokeWidth()
        var radius = min(cx, cy)
        // Inset by half the stroke plus 2 px so the 8 px stroke stays inside the view: a 200×300
        // view gives 100 − 6 = 94.
        radius = radius - (strokeWidth / 2 + 2)

        val segRatio = 36f // 每格 36 度

        // 剩余扇形角度
        val sweepAngle = segRatio * remainingCount - segRatio * animationFraction

        // 只绘制剩余扇形
        strokePaint.setColor(arcColor)
        // Starts at −90 degrees, the top, and positive sweep angles run clockwise.
        canvas.drawArc(
            cx - radius, cy - radius, cx + radius, cy + radius,
            -90f, sweepAngle, false, strokePaint
        )
        // 画中间方块
        val squareSize = 30f
        // squareSize is half the side, so the square is 60×60 with 10 px corner radii.
        val rect =
            RectF(cx - squareSize, cy - squareSize, cx + squareSize, cy + squareSize)
        // 画中间方块（带圆角）
        canvas.drawRoundRect(rect, 10f, 10f, fillPaint)
    }
}
