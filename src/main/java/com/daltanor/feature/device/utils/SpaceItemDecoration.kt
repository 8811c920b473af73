/*
 * Adds vertical spacing to RecyclerView items: every item gets space below it and only the item at
 * layout position 0 also gets it above. With space 16, each gap between items is 16, not 32, with
 * 16 at the top and bottom.
 */
package com.daltanor.feature.device.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // 获取每个item的布局位置
        val p = parent.getChildLayoutPosition(view)
        outRect.left = 0
        outRect.right = 0;
        // 底部
        outRect.bottom = space;
        // 第一个显示顶部距离
        if (p == 0) {
            // 顶部
            outRect.top = space
        } else {
            // Later items rely on the previous item's bottom offset for their gap.
            outRect.top = 0;
        }

    }
}
