/*
 * Paints a rounded section header over the top of a RecyclerView once the list has scrolled past
 * its first item. onDrawOver runs after the items are drawn. It takes the first attached child's
 * adapter position, asks PetBreedAdapter for that position's section initial and passes it to
 * drawHeader. drawHeader fills a rounded rectangle with headerPaint and centres the letter in
 * bold. getItemOffsets reserves no space, so the header covers the rows beneath it.
 */
package com.daltanor.feature.device.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import unnamed.DimenIds
import unnamed.ResourceIds

public class StickyHeaderItemDecoration(
    private val context: Context,
    private val adapter: PetBreedAdapter
) : RecyclerView.ItemDecoration() {

    // 样式配置
    private val headerPaint = Paint().apply {
        color = ContextCompat.getColor(context, ResourceIds.stickyHeaderBackground)
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        color = ContextCompat.getColor(context, android.R.color.black)
        textSize = context.resources.getDimension(DimenIds.textSizeRes)
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    /**
     * Dimensions are read once, in pixels; headerHeight is truncated to an Int because it is added
     * to integer padding.
     */
    private val cornerRadius = context.resources.getDimension(DimenIds.cornerRadiusRes)   // 圆角半径
    private val headerHeight = context.resources.getDimension(DimenIds.headerHeightRes).toInt()       // 分类头高度
    private val textStartOffset = context.resources.getDimension(DimenIds.textStartOffsetRes)// 文字起始偏移

    /**
     * 绘制吸顶分类头
     */
    public fun drawHeader(c: Canvas, parent: RecyclerView, header: Char?) {
        // A null initial draws nothing, leaving the list uncovered.
        header ?: return

        // 绘制区域坐标
        val left = parent.paddingLeft
        val top = parent.paddingTop
        val right = parent.width - parent.paddingRight
        val bottom = top + headerHeight

        // 创建带圆角的路径
        val path = Path().apply {
            addRoundRect(
                RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }

        // 绘制背景
        c.drawPath(path, headerPaint)

        // 计算文字位置
        val fontMetrics = textPaint.fontMetrics
        val textX = left + textStartOffset
        // Centres the text by its baseline: fontMetrics.top is negative and bottom positive. With
        // headerHeight 40, top -30 and bottom 8, the baseline sits (40 - 8 + 30) / 2 = 31 px below
        // the header top, so the glyph box spans 1 to 39.
        val textY = top + (headerHeight - fontMetrics.bottom - fontMetrics.top) / 2

        // 绘制文字
        c.drawText(header.toString(), textX, textY, textPaint)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 不设置额外偏移
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // 获取第一个可见项
        val firstChild = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(firstChild)
        // No header is drawn for a child without an adapter position, or while the first item is
        // still the top child.
        if (position == RecyclerView.NO_POSITION || position == 0) return

        // 获取当前分类首字母
        val currentInitial = adapter.getSectionInitial(position)

        // 绘制分类头
        drawHeader(c, parent, currentInitial)
    }
}
