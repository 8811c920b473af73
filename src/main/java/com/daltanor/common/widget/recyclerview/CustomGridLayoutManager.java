/*
 * Grid layout manager that sizes itself from its children: along the scroll direction it adds one
 * measured child per row or column, and across it uses the first child's size. An EXACTLY spec
 * then overrides either result, and extraHeight is added to the height. Children are measured one
 * at a time into the shared measuredSize array, which each call overwrites. Scrolling in either
 * direction stays off unless scrollEnabled is set.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Pixels added to the final height in every mode, including EXACTLY.
     */
    public int extraHeight = 0;
    /**
     * Defaults to false, so a RecyclerView using this manager does not scroll until this is set.
     */
    public boolean scrollEnabled = false;
    /**
     * Scratch buffer for measureItem results: index 0 is width and index 1 is height, both
     * including margins.
     */
    public int[] measuredSize = new int[2];

    /************************************************************
     * 测量控件（child）的尺寸
     * @param recycler recycler
     * @param position child在数据源中的下表
     * @param width 测量的宽度
     * @param height 测量的高度
     * @param measuredDimension 用于存储测量结果的数组，measuredDimension[0] 代表宽， measuredDimension[1]代表高
     *
     *********************************************************/
    public final void measureItem(RecyclerView.Recycler recycler,
                             int position,
                             int width,
                             int height,
                             int[] measuredDimension){

        // Positions at or past the item count leave measuredDimension unchanged; any exception is
        // printed and also leaves the previous values.
        if(position<getItemCount()){
            try {
                View childAt = recycler.getViewForPosition(0);
                if (childAt != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(width,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(height,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    // The child's own layout params choose its spec within the given parent specs
                    // and this manager's padding.
                    childAt.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = childAt.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = childAt.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The measured view goes back to the recycler so layout can reuse it.
                    recycler.recycleView(childAt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int extraHeight) {
        super(context, spanCount);
        this.extraHeight = extraHeight;
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * 重写此方法，处理测量
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        // Adds a size only for the first item of each row, where i % span == 0: vertically, with
        // span 3 and seven items 100 px tall, items 0, 3 and 6 add up to 300 px.
        for (int i = 0; i < count; i++) {
            measureItem(recycler,i,
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(i,MeasureSpec.UNSPECIFIED),
                    measuredSize);

            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % span == 0) {
                    width = width + measuredSize[0];
                }
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + measuredSize[1];
                }
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // EXACTLY replaces the size and then falls through to the empty cases; AT_MOST and
        // UNSPECIFIED keep the measured sum, even when it exceeds the AT_MOST limit.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        // Applied after the mode switch, so an exact 500 px height with extraHeight 20 is set as
        // 520 px.
        height += extraHeight;
        setMeasuredDimension(width, height);
    }
}
