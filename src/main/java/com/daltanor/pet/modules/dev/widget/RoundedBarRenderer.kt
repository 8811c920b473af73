/*
 * Draws bar charts with rounded top corners by overriding the library's data-set and highlight
 * drawing. drawDataSet can paint a full-height shadow column behind each bar. It then feeds the
 * bar buffer from the data set, converts it to pixels and draws each bar as a path with rounded
 * upper corners and a square base. drawHighlighted resolves each highlight's entry and y range and
 * lets the parent compute the bar rectangle. It then fills that rectangle in the same rounded
 * shape with a vertical gradient. mRadius is scratch state that is rewritten for every bar just
 * before it is used.
 */
package com.daltanor.pet.modules.dev.widget

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.daltanor.lib.utils.ResourceUtils
import com.daltanor.pet.R
import unnamed.Logger

class RoundedBarRenderer(
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Corner radius in pixels for the bar being drawn. Each loop sets it before building a path.
     */
    var mRadius = 0f
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)

        val drawBorder = dataSet.barBorderWidth > 0f

        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            // The paint color is saved and then restored after the shadow loop, so the bars drawn
            // afterwards keep their own color.
            val color = mRenderPaint.color
            mRenderPaint.color = ResourceUtils.getColor(R.color.color_main_line)
            val barData = mChart.barData
            val barWidth = barData.barWidth
            val barWidthHalf = barWidth / 2.0f
            var x: Float
            val entryCount = dataSet.entryCount //总的数据条数
            // Shadows follow the x animation. At phaseX 0.5 with 12 entries, ceil(6.0) = 6 shadows
            // are drawn.
            val min = Math.min( //要画的barShadow的个数
                Math.ceil(
                    (dataSet.entryCount.toFloat() * phaseX).toDouble()
                ).toInt(),
                entryCount
            )
            Logger.debug(
                "drawBarShadow barWidth:{} barWidthHalf:{} entryCount:{} min:{} drawBorder:{}",
                barWidth,
                barWidthHalf,
                entryCount,
                min,
                drawBorder
            )
            for (i in 0 until min) {
                x = dataSet.getEntryForIndex(i).x //取X值
                val bounds = RectF()
                bounds.left = x - barWidthHalf
                bounds.right = x + barWidthHalf
                trans.rectValueToPixel(bounds)
                // The shadow radius is the whole pixel width of the column.
                mRadius = (bounds.right - bounds.left)

                // Columns left of the viewport are skipped. The first column past the right edge
                // ends the loop, because entries are kept in ascending x.
                if (!mViewPortHandler.isInBoundsLeft(bounds.right)) {
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(bounds.left)) {
                    break
                }
                bounds.top = mViewPortHandler.contentTop()
                bounds.bottom = mViewPortHandler.contentBottom()
                Logger.debug(
                    "drawBarShadow top:{} bottom:{} left:{} right:{} barWidthHalf:{} mRadius:{}",
                    bounds.top,
                    bounds.bottom,
                    bounds.left,
                    bounds.right,
                    barWidthHalf,
                    mRadius
                )
                val path = Path()
                // The eight radii are x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the top corners are rounded.
                path.addRoundRect(
                    bounds,
                    floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f),
                    Path.Direction.CCW
                )


                // draw shadow
                c.drawPath(path, mRenderPaint)
            }
            mRenderPaint.color = color
        }

        // The buffer holds four floats per bar (left, top, right, bottom), first as chart values
        // and then as pixels after pointValuesToPixel. Phases, inversion and width must be set
        // before feed because feed reads them.
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)

        // With one color the paint is set once. Otherwise each bar takes dataSet.getColor(j / 4),
        // which is its index.
        val isSingleColor = dataSet.colors.size == 1

        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }
        Logger.debug("buffer.size:{} isSingleColor:{} drawBorder:{}", buffer.size(), isSingleColor, drawBorder)
        for (j in 0 until buffer.size() step 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) continue
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index
                // is out of bounds, reuse colors.
                mRenderPaint.color = dataSet.getColor(j / 4)
            }
            // Half the pixel width, so a bar 20 px wide gets 10 px corners and a semicircular top.
            mRadius = Math.abs(buffer.buffer[j + 2] - buffer.buffer[j]) / 2
            val bounds = RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3])
            val path = Path()
            path.addRoundRect(
                bounds,
                floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f),
                Path.Direction.CCW
            )
            c.drawPath(path, mRenderPaint)
            Logger.debug("mRadius:{} top:{} bottom:{} left:{} right:{}", mRadius, bounds.top, bounds.bottom, bounds.left, bounds.right)

            // The border is drawn as a plain rectangle, so it does not follow the rounded top.
            if (drawBorder) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mBarBorderPaint)
            }
        }
    }

    /**
     * Follows the parent's highlight pass but draws a rounded path. A highlight is skipped when
     * its data set is missing or not highlightable, or when its entry lies outside the visible x
     * range.
     */
    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.barData

        for (high in indices) {
            val set = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) continue

            val e = set.getEntryForXValue(high.x, high.y)

            if (!isInBoundsX(e, set)) continue

            val trans = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha

            // Stacked entries span the whole stack or the chosen segment, depending on full-bar
            // highlighting. Plain bars span from their y value down to zero.
            val isStack = high.stackIndex >= 0 && e.isStacked

            val y1: Float
            val y2: Float

            if (isStack) {
                if (mChart.isHighlightFullBarEnabled) {
                    y1 = e.positiveSum
                    y2 = -e.negativeSum
                } else {
                    val range = e.ranges[high.stackIndex]
                    y1 = range.from
                    y2 = range.to
                }
            } else {
                y1 = e.y
                y2 = 0f
            }

            // prepareBarHighlight fills mBarRect in pixels, and the radius and setHighlightDrawPos
            // read it, so this call must come first.
            prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans)
            mRadius = mBarRect.width() / 2
            setHighlightDrawPos(high, mBarRect)
            val path = Path()
            path.addRoundRect(
                mBarRect,
                floatArrayOf(mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f),
                Path.Direction.CCW
            )

            // Both gradient ends read the same color resource, so the highlight is one even color.
            // Its transparency comes from highLightAlpha.
            val startColor = ResourceUtils.getColor(R.color.color_main)
            val endColor = ResourceUtils.getColor(R.color.color_main)
            val shader = LinearGradient(0f, mBarRect.bottom, 0f, mBarRect.top, endColor, startColor, Shader.TileMode.CLAMP)
            mHighlightPaint.shader = shader
            c.drawPath(path, mHighlightPaint)
        }
    }

}
