/*
 * Seek bar that shows a value between a minimum and maximum from XML, and can draw that value with
 * a suffix and a small icon above the thumb. initAttributes reads the attributes, then maps the
 * value range onto the SeekBar's 0-based progress. When the label is shown it also builds the text
 * paint and font metrics and adds top padding to make room for the label. onDraw reads those
 * fields on every frame to place the text and icon, and onTouchEvent invalidates so the label
 * follows the thumb. realProgress converts between the shown value and the raw progress.
 */
package com.daltanor.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import unnamed.ColorRes
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.DimenRes
import unnamed.DrawableRes
import unnamed.StyleableRes

class TextSeekBar @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
  /**
   * Height of the paint's font box (bottom minus top); it sizes the extra top padding and centres
   * the icon vertically.
   */
  private var textHeight = 0f
  /**
   * Font metrics top, a negative offset from the baseline; onDraw uses its absolute value as the
   * baseline so the text box starts at y = 0.
   */
  private var textTop = 0f
  private var textBaseline = 0f
  /**
   * Icon edge length in px, and the horizontal space between the text and the icon.
   */
  private var bubbleSize = 0
  private var bubbleGap = 0
  private var labelPadding = 0f
  private var minValue = 0
  private var maxValue = 0
  private var initialValue = 0
  /**
   * maxValue minus minValue; it becomes the SeekBar max. With defaults 20 and 30 it is 10.
   */
  private var valueRange = 0
  private var textPaint: Paint? = null
  private var thumbBitmap: Bitmap? = null
  private var textColor = ColorUtils.getColor(ColorRes.seekBarText)
  private var textSize = resources.getDimension(DimenRes.seekBarTextSize)
  private var suffix = ""
  private var showLabel = true
  private var labelRect = Rect()

  /**
   * Converts a dp value into px for the current display density.
   */
  fun dpToPx(textSize: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, resources.displayMetrics)
  }

  fun loadBitmap(context: Context, restId: Int): Bitmap {
    return BitmapFactory.decodeResource(context.resources, restId)
  }

  /**
   * Decodes the resource, scales it to exactly dstWidth by dstHeight with filtering, and wraps it
   * for the display density, so the drawable keeps that pixel size.
   */
  fun loadScaledDrawable(
    context: Context, restId: Int, dstWidth: Int, dstHeight: Int
  ): BitmapDrawable {
    val bitmap = BitmapFactory.decodeResource(context.resources, restId)
    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true)
    val drawable = BitmapDrawable(context.resources, scaledBitmap)
    drawable.setTargetDensity(context.resources.displayMetrics)
    return drawable
  }

  /**
   * Reads attributes over the defaults set by the field initializers. The TypedArray is recycled
   * in finally even if a read throws.
   */
  fun initAttributes(context: Context, attrs: AttributeSet) {
    context.obtainStyledAttributes(attrs, StyleableRes.TextSeekBar, 0, 0).apply {
      try {
        textColor = getColor(StyleableRes.TextSeekBar_textColor, textColor) //字体颜色
        textSize = getDimension(StyleableRes.TextSeekBar_textSize, textSize) // 字体大小
        labelPadding = getDimension(StyleableRes.TextSeekBar_labelPadding, dpToPx(10f)) //label距离上边的距离
        minValue = getInt(StyleableRes.TextSeekBar_minValue, 20) // 最小值
        maxValue = getInt(StyleableRes.TextSeekBar_maxValue, 30) // 最大值
        initialValue = getInt(StyleableRes.TextSeekBar_initialValue, 25)  //初始值
        showLabel = getBoolean(StyleableRes.TextSeekBar_showLabel, true) // 是否显示指示文字
        suffix = getString(StyleableRes.TextSeekBar_suffix) ?: "" // 后缀
      } finally {
        recycle()
      }
    }

    // The thumb is always a 36 dp square from one fixed resource, whatever the XML sets.
    thumb = loadScaledDrawable(
      context, DrawableRes.seekBarThumb, DensityUtils.dp2px(36f), DensityUtils.dp2px(36f)
    )
    valueRange = maxValue - minValue // 值的范围
    max = valueRange //要始终从0开始
    // Stores the offset from minValue. With the defaults (20, 30, 25) max becomes 10 and progress
    // 5.
    progress = initialValue - minValue
    // Without the label, paint and icon stay null, so onDraw draws nothing extra and measureText
    // returns 0.
    if (showLabel) {
      thumbBitmap = loadBitmap(context, DrawableRes.seekBarLabelIcon)
      textPaint = Paint().apply { textSize = this@TextSeekBar.textSize }
      textPaint?.color = textColor
      textPaint?.typeface = Typeface.DEFAULT_BOLD
      val fontMetrics = textPaint?.fontMetrics
      bubbleGap = DensityUtils.dp2px(6f)
      fontMetrics?.let {
        textHeight = it.bottom - it.top
        textBaseline = -it.top + it.ascent
        textTop = it.top
      }
      bubbleSize = DensityUtils.dp2px(16f)
    }
    // The label area sits above the bar, so only the top padding grows by text height plus
    // labelPadding; other paddings are kept.
    setPadding(
      paddingStart, if (showLabel) (textHeight + labelPadding).toInt() else paddingTop, paddingEnd,
      paddingBottom
    )
  }

  /**
   * Runs after the field initializers above, so textColor and textSize already hold their resource
   * defaults. Without attrs, no paint or icon is created.
   */
  init {
    if (attrs != null) {
      initAttributes(context, attrs)
    }
  }

  fun measureText(content: String): Float {
    return textPaint?.measureText(content) ?: 0f
  }

  /**
   * Shown value in minValue..maxValue. Setting 28 with minValue 20 stores progress 8.
   */
  var realProgress: Int
    get() = progress + minValue
    set(value) {
      progress = value - minValue
    }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (showLabel) {
      // Label x tracks the progress fraction of the bar width. Width 500 px and progress 5 of 10
      // gives 250, shifted by half the text width minus half the thumb width.
      val progressDrawableBounds = progressDrawable.bounds
      // 每次都去计算当前进度的文字内容，这里内容就是进度加后缀，比如 23% 这里 23 就是当前进度
      val progressTextDrawX =
        progressDrawableBounds.width() * progress / max.toFloat()
      val progressText = (progress + minValue).toString() + suffix
      // 文本的长度
      val textLength = measureText(progressText)
      // 文本 X 轴的坐标，textLength / 2 表示文本一半的距离，这里是为了让文本居中
      val originPosX: Float =
        progressTextDrawX + textLength / 2 - thumb.bounds.width() / 2
      val originPosY = Math.abs(textTop)
      // Centres the icon vertically within the text height.
      labelRect.top = (textHeight / 2 - bubbleSize / 2).toInt()
      labelRect.bottom = labelRect.top + bubbleSize
      labelRect.left = (originPosX + textLength + bubbleGap).toInt()
      labelRect.right = labelRect.left + bubbleSize
      // The icon would pass the right edge. The text is moved left so the icon ends exactly at the
      // view width, with the text and gap before it.
      if (labelRect.right > width) {//太靠右
        val tempPosX = width - textLength - labelRect.width() - bubbleGap
        labelRect.left = (tempPosX + textLength + bubbleGap).toInt()
        labelRect.right = labelRect.left + bubbleSize
        textPaint?.let { canvas.drawText(progressText, tempPosX, originPosY, it) }
        thumbBitmap?.run {
          canvas.drawBitmap(this, null, labelRect, textPaint)
        }
      } else if (originPosX < 0) {
        labelRect.left = (textLength + bubbleGap).toInt()
        labelRect.right = labelRect.left + bubbleSize
        textPaint?.let {
          canvas.drawText(progressText, 0f, originPosY, it)
        }
        thumbBitmap?.run {
          canvas.drawBitmap(this, null, labelRect, textPaint)
        }
      } else {
        textPaint?.let {
          canvas.drawText(progressText, originPosX, originPosY, it)
        }
        thumbBitmap?.run {
          canvas.drawBitmap(this, null, labelRect, textPaint)
        }
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  /**
   * Redraws on every touch so the label moves with the thumb before the superclass updates
   * progress.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    invalidate()
    return super.onTouchEvent(event)
  }
}
