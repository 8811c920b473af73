/*
 * Drives one pager dot by switching the background of the TextView it is given. a sets the
 * selected drawable, c sets the unselected one.
 */
package com.daltanor.feature.device.view.dialog

import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import unnamed.DrawableIds

/**
 * 标题状态监听器
 * 用于处理点状指示器的选中状态
 */
class TitleStateListener(private val dotView: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun a(index: Int, totalCount: Int) {
        dotView.setBackgroundResource(DrawableIds.dotSelected)
    }

    override fun c(index: Int, totalCount: Int) {
        dotView.setBackgroundResource(DrawableIds.dotUnselected)
    }

    /**
     * b and d leave the dot unchanged, so its look depends only on a and c.
     */
    override fun b(
        index: Int,
        totalCount: Int,
        percent: Float,
        leftToRight: Boolean
    ) {
    }

    override fun d(
        index: Int,
        totalCount: Int,
        percent: Float,
        leftToRight: Boolean
    ) {
    }
}
