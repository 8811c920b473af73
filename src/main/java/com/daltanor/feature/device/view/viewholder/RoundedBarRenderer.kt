/*
 * Draws bar chart bars and their highlight as paths with rounded top corners and square bottom
 * corners, in place of the plain rectangles of BarChartRenderer. drawDataSet follows the base
 * renderer's order: an optional full-height shadow for each visible bar, then the bar buffer is
 * fed, scaled by the animation phases and mapped to pixels, and each on-screen bar is drawn.
 * drawHighlighted rebuilds the selected bar's rectangle from its entry and fills it with a
 * gradient. The radius field is shared state overwritten before every shape, so it holds the value
 * for the last shape drawn.
 */
package com.daltanor.feature.device.view.viewholder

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
import unnamed.ColorUtils
import unnamed.Logger
import unnamed.ResourceIds

class RoundedBarRenderer(chart: BarChart,
                         animator: ChartAnimator,
                         viewPortHandler: ViewPortHandler
) : BarChartRenderer(
    chart, animator, viewPortHandler
) {
    /**
     * Corner radius in pixels: the full pixel width for shadow bars, and half the width for data
     * bars and highlights.
     */
    var radius = 0f

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.getAxisDependency())
        mBarBorderPaint.setColor(dataSet.getBarBorderColor())
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()))
        val drawBorder = dataSet.getBarBorderWidth() > 0f
        val phaseX = mAnimator.getPhaseX()
        val phaseY = mAnimator.getPhaseY()
        // configureChart in DeviceInfoItemChart turns shadows off, so for that chart this branch
        // is skipped.
        if (mChart.isDrawBarShadowEnabled()) {
            val color = mRenderPaint.getColor()
            mRenderPaint.setColor(ColorUtils.getColor(ResourceIds.barShadow))  /////////////////////设置整体背景色
            val barData = mChart.getBarData()
            val barWidth = barData.getBarWidth()
            val barWidthHalf = barWidth / 2.0f
            var x: Float
            val entryCount: Int = dataSet.getEntryCount()
            // Bars covered by the x animation phase: 24 entries at phaseX 0.5 give ceil(12) = 12
            // shadows, never more than entryCount.
            val min: Int = Math.ceil((entryCount * phaseX).toDouble()).toFloat().toInt().coerceAtMost(entryCount)
            Logger.log("drawBarShadow barWidth:{} barWidthHalf:{} entryCount:{} min:{} drawBorder:{}", barWidth, barWidthHalf, entryCount, min, drawBorder)
            for (i in 0 until min) {
                x = dataSet.getEntryForIndex(i).getX()
                val rect = RectF()
                rect.left = x - barWidthHalf
                rect.right = x + barWidthHalf
                trans.rectValueToPixel(rect)
                val right = rect.right

                ///////////////////设置上下左右背景色坐标/////////////////
                radius = right - rect.left
                // Bars ending left of the content area are skipped, and the first one starting
                // past the right edge ends the loop.
                if (!mViewPortHandler.isInBoundsLeft(right)) continue

                if (!mViewPortHandler.isInBoundsRight(rect.left)) break
                rect.top = mViewPortHandler.contentTop()
                rect.bottom = mViewPortHandler.contentBottom()
                Logger.log("drawBarShadow top:{} bottom:{} left:{} right:{} barWidthHalf:{} mRadius:{}", rect.top, rect.bottom, rect.left, rect.right, barWidthHalf, radius)
                val path2 = Path()
                path2.addRoundRect(rect,
                    floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                    Path.Direction.CCW)
                c.drawPath(path2, mRenderPaint)
            }
            // Restores the paint colour saved before the shadows were drawn.
            mRenderPaint.setColor(color)
        }
        // The buffer holds four floats per bar (left, top, right, bottom), first in chart values
        // scaled by the phases, then converted to pixels in place.
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()))
        buffer.setBarWidth(mChart.getBarData().getBarWidth())
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        val isSingleColor = dataSet.getColors().size == 1
        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.getColor())
        }
        Logger.log("buffer.size:{} isSingleColor:{} drawBorder:{}", buffer.size(), isSingleColor, drawBorder)
        // Walks the buffer four floats at a time, one bar per step; for 24 bars the size is 96 and
        // j runs 0, 4, ... 92. The guard skips the loop for an empty buffer, where the progression
        // is empty.
        val toProgression = 0 until buffer.size() step 4
        var j = toProgression.first
        val progressionLast = toProgression.last
        val progressionStep = toProgression.step

        if (progressionStep > 0 && j <= progressionLast || progressionStep < 0 && progressionLast <= j) while (true) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                if (j == progressionLast) break
                j += progressionStep
                continue
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            if (!isSingleColor) {
                // j / 4 is the bar index, used to pick that bar's colour when the set has several.
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }
            // Half the pixel width: a 30 px bar gets a 15 px radius, making the top a half-round
            // cap.
            radius = Math.abs(buffer.buffer[j + 2] - buffer.buffer[j]) / 2f
            val rect = RectF(
                buffer.buffer[j],
                buffer.buffer[j + 1],
                buffer.buffer[j + 2],
                buffer.buffer[j + 3]
            )
            val path = Path()


            path.addRoundRect(rect,
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                Path.Direction.CCW)
            c.drawPath(path, mRenderPaint)
            Logger.log("mRadius:{} top:{} bottom:{} left:{} right:{}", radius, rect.top, rect.bottom, rect.left, rect.right)
            // The border is a plain rectangle, so its top corners stay square over the rounded
            // fill.
            if (drawBorder) {
                c.drawRect(buffer.buffer[j],
                    buffer.buffer[j + 1],
                    buffer.buffer[j + 2],
                    buffer.buffer[j + 3],
                    mBarBorderPaint)
            }
            if (j == progressionLast) break
            j += progressionStep
        }
    }

    /**
     * Repeats the base highlight logic, but draws the selected bar as a rounded-top path with a
     * gradient shader.
     */
    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.getBarData()
        for (high in indices) {
            val set = barData.getDataSetByIndex(high.getDataSetIndex())
            if (set == null || !set.isHighlightEnabled()) continue
            val e = set.getEntryForXValue(high.getX(), high.getY())
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.getAxisDependency())
            mHighlightPaint.setColor(set.getHighLightColor())
            mHighlightPaint.setAlpha(set.getHighLightAlpha())
            // Stacked entries highlight the whole bar or one stack segment; plain entries span
            // from zero to their value.
            val isStack = high.getStackIndex() >= 0 && e.isStacked()
            val y1: Float
            val y2: Float
            if (isStack) {
                if (mChart.isHighlightFullBarEnabled()) {
                    y1 = e.getPositiveSum()
                    y2 = -e.getNegativeSum()
                } else {
                    val range = e.getRanges()[high.getStackIndex()]
                    y1 = range.from
                    y2 = range.to
                }
            } else {
                y1 = e.getY()
                y2 = 0f
            }
            // Fills mBarRect with the highlighted bar's pixel rectangle, half a bar width either
            // side of x.
            prepareBarHighlight(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans)
            radius = mBarRect.width() / 2f

            //设置选中高亮坐标
            setHighlightDrawPos(high, mBarRect)


            val path = Path()
            path.addRoundRect(mBarRect,
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                Path.Direction.CCW)
            val color: Int = ColorUtils.getColor(ResourceIds.barHighlight)
            val endColor: Int = ColorUtils.getColor(ResourceIds.barHighlight)
            // The gradient runs bottom to top, and both ends read the same colour resource.
            val lg = LinearGradient(0f, mBarRect.bottom, 0f, mBarRect.top, endColor, color, Shader.TileMode.CLAMP)
            mHighlightPaint.setShader(lg)
            c.drawPath(path, mHighlightPaint)
        }
    }
}
