/*
 * Custom view that draws progress as a circular arc, a plain rectangle fill or a pill-shaped
 * rounded fill, with optional text. Init reads XML attributes once and then configures the three
 * paints. onMeasure turns the measured size and padding into geometry in backgroundRect, and
 * onDraw dispatches on style to the matching draw method, which reads that geometry. Progress is
 * scaled against maxProgress. setProgress redraws at once, while start builds a linear
 * ValueAnimator whose frames rewrite progress and redraw, using invalidate on the main thread and
 * postInvalidate elsewhere.
 */
package com.daltanor.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.max
import kotlin.math.min
import unnamed.DimenRes
import unnamed.StringResourceIds
import unnamed.Styleable

class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    View(context, attr, defStyleAttr, defStyleRes) {
    var showText = false
    var autoStart = false
    var animateIncremental = false
    var centerX = 0f
    var centerY = 0f
    var circleRadius = 0f
    /**
     * Radius last computed by onMeasure. It lets a later measure tell a computed radius apart from
     * one set by attribute or caller.
     */
    private var measuredCircleRadius = 0f
    var cornerRadius = 0f
    var drawWidth = 0f
    var drawHeight = 0f
    /**
     * Start value for incremental animation. Only startAnimation reads it, and nothing shown here
     * updates it.
     */
    var lastProgress = 0f
    private var progress = 0f
    var animator: ValueAnimator? = null
    /**
     * When true, startAnimation runs from the current progress down to 0.
     */
    var reverse = false
    val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set in onMeasure. For the rect styles it is the padded drawing area; for the circle style it
     * is the circle's bounding square, which also bounds the arc and anchors the text.
     */
    val backgroundRect = RectF()
    /**
     * Rebuilt on every rect-style draw, with a width proportional to progress.
     */
    val progressRect = RectF()

    var maxProgress = 100
    var backgroundStrokeWidth = 10.0F
    @JvmField
    var backgroundColor = Color.GRAY
    var progressStrokeWidth = 10.0F
    var progressColor = Color.GREEN
    var textSize = resources.getDimension(DimenRes.DEFAULT_TEXT_SIZE)
    var textColor = Color.BLUE
    var startAngle = -90.0F
    var duration = 2000L
    var style = STYLE_CIRCLE
    /**
     * 0 aligns left, 2 aligns right and anything else centers; only the rect styles read it.
     */
    var textGravity = 1
    /**
     * When empty, each draw method formats the PROGRESS_TEXT string with the integer part of
     * progress.
     */
    var text = ""

    companion object {
        const val STYLE_RECT = 0
        const val STYLE_CIRCLE = 1
        const val STYLE_ROUND_RECT = 2

        /**
         * Writes the frame value straight into progress, bypassing setProgress. The Float cast
         * holds because startAnimation only builds ofFloat animators.
         */
        private fun applyAnimatedProgress(self: CircleProgressBar, animation: ValueAnimator) {
            val v = animation.animatedValue as Float
            self.progress = v
            self.invalidateView()
        }
    }

    init {
        // Runs after the property initializers above, so attribute values override those defaults
        // and textSize is already resolved as the fallback.
        readAttributes(attr)
    }

    fun drawCircleStyle(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, circleRadius, backgroundPaint)
        // Fraction of a full turn, e.g. progress 25 of max 100 gives 0.25, a 90 degree sweep.
        val progressAngle = progress / maxProgress
        // The arc uses backgroundRect, which onMeasure sized to circleRadius, so it traces the
        // background circle; useCenter false keeps it an open stroke.
        canvas.drawArc(backgroundRect, startAngle, 360 * progressAngle, false, progressPaint)
        val fontMetrics = textPaint.fontMetrics
        val mText = text.ifEmpty {
            String.format(context.getString(StringResourceIds.PROGRESS_TEXT), progress.toInt())
        }

        // Top is negative and bottom positive, so this centers the font box on the rect, e.g. top
        // -20 and bottom 5 give a baseline of centerY + 7.5.
        val baseY =
            backgroundRect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2

        // 测量文本宽度
        val textWidth = textPaint.measureText(mText, 0, mText.length)
        // Text is formatted and measured even when hidden.
        if (showText)
            canvas.drawText(
                mText,
                backgroundRect.centerX() - textWidth / 2f,
                baseY,
                textPaint
            )
    }

    fun drawRectStyle(canvas: Canvas) {
        canvas.drawRect(backgroundRect, backgroundPaint)
        // Fill width is getProgressRectValue, e.g. drawWidth 200, progress 30 and max 100 give
        // 60px from the left padding.
        progressRect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            paddingLeft + getProgressRectValue(),
            paddingTop + drawHeight
        )
        canvas.drawRect(progressRect, progressPaint)
        val fontMetrics = textPaint.fontMetrics
        val mText = text.ifEmpty {
            String.format(context.getString(StringResourceIds.PROGRESS_TEXT), progress.toInt())
        }

        val baseY =
            backgroundRect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2

        // 测量文本宽度
        val textWidth = textPaint.measureText(mText, 0, mText.length)
        // 根据对齐方式计算文本绘制的起始X坐标
        val startX = when (textGravity) {
            // The left inset is a fixed 10px and does not use paddingLeft.
            0 -> 10.0F
            // X is taken from the rect width alone, without adding paddingLeft.
            2 -> backgroundRect.width() - textWidth - 10
            else -> backgroundRect.centerX() - textWidth / 2f
        }
        if (showText)
            canvas.drawText(
                mText,
                startX,
                baseY,
                textPaint
            )
    }

    fun drawRoundRectStyle(canvas: Canvas) {
        // cornerRadius is half the drawn height from onMeasure, and the fill reuses it, so both
        // shapes get semicircular ends.
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
        progressRect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            paddingLeft + getProgressRectValue(),
            paddingTop + drawHeight
        )
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)
        val fontMetrics = textPaint.fontMetrics
        val mText = text.ifEmpty {
            String.format(context.getString(StringResourceIds.PROGRESS_TEXT), progress.toInt())
        }

        val baseY =
            backgroundRect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2

        // 测量文本宽度
        val textWidth = textPaint.measureText(mText, 0, mText.length)
        // 根据对齐方式计算文本绘制的起始X坐标
        val startX = when (textGravity) {
            0 -> 10.0F
            2 -> backgroundRect.width() - textWidth - 10
            else -> backgroundRect.centerX() - textWidth / 2f
        }
        if (showText)
            canvas.drawText(
                mText,
                startX,
                baseY,
                textPaint
            )
    }

    /**
     * Maps the START_ANGLE attribute index to Canvas degrees: 0 left, 1 top, 2 right, 3 bottom.
     * Unknown values fall back to 0, which is right.
     */
    fun angleForDirection(mStartAngle: Int): Float {
        return when (mStartAngle) {
            0 -> 180f
            1 -> -90f
            2 -> 0f
            3 -> 90f
            else -> 0f
        }
    }

    val isOnMainThread get() = Looper.getMainLooper().thread == Thread.currentThread()

    /**
     * Only builds and stores the animator; start() runs it. The range is reverse: progress to 0;
     * incremental with lastProgress below progress: lastProgress to progress; otherwise 0 to
     * progress. For example, lastProgress 40 and progress 70 with animateIncremental animate 40 to
     * 70. The target is read from progress at call time, so calling this mid-animation uses the
     * interim animated value.
     */
    fun startAnimation() {
        // Cancelling first stops the old animator from writing progress alongside the new one.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        val valueAnimator = if (reverse) {
            ValueAnimator.ofFloat(progress, 0f).apply {
                animator = this
            }
        } else {
            if (lastProgress < progress && animateIncremental) {
                ValueAnimator.ofFloat(lastProgress, progress).apply {
                    animator = this
                }
            } else {
                ValueAnimator.ofFloat(0f, progress).apply {
                    animator = this
                }
            }
        }
        valueAnimator?.let {
            it.setDuration(duration)
            it.startDelay = 0
            it.interpolator = LinearInterpolator()
            it.addUpdateListener { animation ->
                applyAnimatedProgress(this, animation)
            }
        }
    }

    fun getProgress() = progress

    /**
     * Progress scaled from 0..maxProgress to 0..drawWidth pixels.
     */
    fun getProgressRectValue() = progress * drawWidth / maxProgress

    fun setupTextPaint(paint: TextPaint, color: Int) {
        paint.color = color
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.textSize = textSize
    }

    /**
     * Rect styles fill solid shapes, so stroke width and round caps are applied only for the
     * circle style. style must therefore be final before this runs.
     */
    fun setupStrokePaint(paint: Paint, color: Int, strokeWidth: Float) {
        paint.color = color
        paint.isAntiAlias = true
        when (style) {
            STYLE_RECT, STYLE_ROUND_RECT -> {
                paint.style = Paint.Style.FILL
            }

            else -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                paint.strokeCap = Paint.Cap.ROUND
            }
        }
    }

    fun readAttributes(attr: AttributeSet?) {
        if (attr != null) {
            val sa = context.obtainStyledAttributes(attr, Styleable.ATTRS)
            // An exception skips the remaining attributes, keeping those already read and defaults
            // for the rest. The finally block still recycles the array.
            try {
                progressColor = sa.getColor(Styleable.PROGRESS_COLOR, progressColor)
                backgroundColor = sa.getColor(Styleable.BACKGROUND_COLOR, backgroundColor)
                backgroundStrokeWidth =
                    sa.getDimension(Styleable.BACKGROUND_STROKE_WIDTH, backgroundStrokeWidth)
                progressStrokeWidth =
                    sa.getDimension(Styleable.PROGRESS_STROKE_WIDTH, progressStrokeWidth)
                textColor = sa.getColor(Styleable.TEXT_COLOR, textColor)
                textSize = sa.getDimension(Styleable.TEXT_SIZE, textSize)
                duration = sa.getInteger(Styleable.DURATION, duration.toInt()).toLong()
                // The fallback index 0 maps to 180 degrees, so without the attribute the arc
                // starts at the left.
                startAngle = angleForDirection(
                    sa.getInteger(
                        Styleable.START_ANGLE,
                        STYLE_RECT
                    )
                )
                style = sa.getInteger(Styleable.STYLE, style)
                progress = sa.getInteger(Styleable.PROGRESS, STYLE_RECT).toFloat()
                maxProgress = sa.getInteger(Styleable.MAX, maxProgress)
                textGravity = sa.getInteger(Styleable.TEXT_GRAVITY, textGravity)
                showText = sa.getBoolean(Styleable.SHOW_TEXT, showText)
                text = sa.getString(Styleable.TEXT) ?: text
                // A value of 1 or more here survives onMeasure as an explicit radius.
                circleRadius = sa.getDimension(Styleable.CIRCLE_RADIUS, circleRadius)
                autoStart = sa.getBoolean(Styleable.AUTO_START, autoStart)
            } catch (ex: Exception) {
                // ignore
            } finally {
                sa.recycle()
            }
        }
        // Runs even without attributes, so views built in code also get configured paints.
        applyPaintStyles()
    }

    /**
     * Call again after changing colors, widths, textSize or style at runtime, because the paints
     * hold copies of these values.
     */
    fun applyPaintStyles() {
        setupStrokePaint(backgroundPaint, backgroundColor, backgroundStrokeWidth)
        setupStrokePaint(progressPaint, progressColor, progressStrokeWidth)
        setupTextPaint(textPaint, textColor)
    }

    /**
     * Leaves lastProgress and any running animator alone; the animator's next frame overwrites
     * this value.
     */
    fun setProgress(mProgress: Float) {
        progress = mProgress
        invalidateView()
    }

    /**
     * Returns this so calls can be chained.
     */
    fun invalidateView(): CircleProgressBar {
        if (isOnMainThread) {
            invalidate()
        } else {
            postInvalidate()
        }
        return this
    }

    /**
     * startAnimation must run first because it replaces the animator this starts.
     */
    fun start() {
        startAnimation()
        animator?.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An unknown style draws nothing.
        when (style) {
            STYLE_CIRCLE -> drawCircleStyle(canvas)
            STYLE_ROUND_RECT -> drawRoundRectStyle(canvas)
            STYLE_RECT -> drawRectStyle(canvas)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only fires for inflated views, and only if the view is visible at that moment.
        if (autoStart && visibility == VISIBLE) {
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        drawWidth = measuredWidth.toFloat() - paddingLeft - paddingRight
        drawHeight = measuredHeight.toFloat() - paddingTop - paddingBottom

        when (style) {
            STYLE_ROUND_RECT, STYLE_RECT -> {
                // Half the height gives fully rounded ends.
                cornerRadius = drawHeight / 2.0f
                backgroundRect.set(
                    paddingLeft.toFloat(),
                    paddingTop.toFloat(),
                    drawWidth + paddingLeft,
                    drawHeight + paddingTop
                )
            }

            STYLE_CIRCLE -> {
                // Both center coordinates come from the width, and no padding is added, so with
                // drawWidth 200 the circle is centered at (100,100) whatever the height.
                centerX = drawWidth / 2
                centerY = drawWidth / 2
                val radius = min(centerX, centerY)
                centerX = radius
                centerY = radius
                // A radius of at least 1 that differs from the last computed one counts as
                // explicit and is kept. Otherwise it becomes radius minus the thicker stroke, so
                // the stroke stays inside, e.g. 100 - max(10, 12) = 88, which is remembered for
                // the next measure.
                circleRadius = if (circleRadius >= 1 && circleRadius != measuredCircleRadius) circleRadius else
                    (radius - max(backgroundStrokeWidth, progressStrokeWidth)).also { measuredCircleRadius = it }
                backgroundRect.set(
                    radius - circleRadius,
                    radius - circleRadius,
                    radius + circleRadius,
                    radius + circleRadius
                )
            }
        }
    }

    /**
     * end() jumps to the final value and fires a last update, unlike cancel.
     */
    fun stopAnimation() {
        animator?.end()
    }
}
