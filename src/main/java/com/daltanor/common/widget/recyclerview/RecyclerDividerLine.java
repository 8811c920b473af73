/*
 * Item decoration that paints solid lines between adjacent visible items, using a Paint with the
 * given color and thickness. It reserves no space, because getItemOffsets and onDraw keep the base
 * behaviour. onDrawOver draws on top of the items: horizontal lines for a VERTICAL list and
 * vertical lines otherwise. No line follows the last visible child.
 */
package com.daltanor.common.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerDividerLine extends RecyclerView.ItemDecoration {

    // vertical or horizontal
    public int orientation;
    @ColorInt
    public int color = 0;
    /**
     * The constructors that take no color or thickness leave thickness at 0, so each drawn rect
     * has zero height or width.
     */
    public int thickness = 0;
    public final int paddingStart;// start offset, used for paddingLeft
    public final int paddingEnd; // end offset, used for paddingRight
    public Drawable divider = null;

    public Paint paint;

    /**
     * When non-zero, horizontal lines are drawn only under children whose height equals this
     * value; 0 turns the filter off.
     */
    public final int matchChildHeight;

    public RecyclerDividerLine(int orientation) {
        this.orientation = orientation;

        this.paddingStart = 0;
        this.paddingEnd = 0;

        this.matchChildHeight = 0;

        paint = new Paint();
    }

    public RecyclerDividerLine(int orientation, int color, int thickness) {
        this(orientation, color, thickness,0,0,0);
        paint.setColor(color);
    }

    public RecyclerDividerLine(int orientation, int color, int thickness, int paddingOffset) {
        this(orientation, color, thickness,paddingOffset,0,0);
    }

    public RecyclerDividerLine(int orientation, int color, int thickness, int paddingOffset, int matchChildHeight) {
        this(orientation, color, thickness,paddingOffset,0,matchChildHeight);
    }

    public RecyclerDividerLine(int orientation, int color, int thickness, int paddingOffset, int paddingEnd, int matchChildHeight) {
        this.orientation = orientation;

        this.color = color;
        this.thickness = thickness;

        this.paddingStart = paddingOffset;
        this.paddingEnd = paddingEnd;

        this.matchChildHeight = matchChildHeight;

        paint = new Paint();
        paint.setColor(color);
    }

    public RecyclerDividerLine() {
        this( RecyclerView.VERTICAL);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // A paddingStart or paddingEnd of 0 falls back to the parent's own padding on that side.
        int left = paddingStart > 0 ? paddingStart : parent.getPaddingLeft();
        int right = parent.getWidth() - (paddingEnd > 0 ? paddingEnd : parent.getPaddingRight());

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                boolean shouldDraw = (matchChildHeight == 0 || matchChildHeight == child.getHeight());
                // A line is drawn only when the next child has the same height. With no height
                // filter and child heights 100, 100 and 60, only the first child gets a line.
                if (shouldDraw && (i + 1) <= (childCount - 1) && parent.getChildAt(i + 1) != null
                        && parent.getChildAt(i + 1).getHeight() == parent.getChildAt(i).getHeight()) {
                    ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line starts just below the child's bottom margin: bottom 300, margin 8
                    // and thickness 2 fill y from 308 to 310, over whatever lies there, since no
                    // gap is reserved.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + thickness;
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // Vertical lines span the parent's height inside its padding and ignore paddingStart,
        // paddingEnd and matchChildHeight.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            if (child != null) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + thickness;
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (orientation == RecyclerView.VERTICAL)
            drawHorizontal(c, parent);
        else
            drawVertical(c, parent);
    }
}
