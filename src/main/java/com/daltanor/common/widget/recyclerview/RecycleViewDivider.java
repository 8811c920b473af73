/*
 * Item decoration that draws a Drawable after each visible item in a vertical or horizontal list.
 * getItemOffsets reserves a gap at the bottom of every item (vertical) or at its right
 * (horizontal), sized to the drawable's intrinsic height or width. onDraw paints the drawable into
 * exactly that gap, beneath the item views. The orientation field picks both the side of the gap
 * and the draw routine, so the two always agree.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger2;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int orientation;
    /**
     * Scratch rect reused for every child on every frame, so drawing allocates nothing.
     */
    public final Rect bounds = new Rect();

    public RecycleViewDivider(Context context, int orientation, @DrawableRes int id) {
        this(context, orientation, ContextCompat.getDrawable(context, id));
    }

    /**
     * The drawable must be non-null, because getItemOffsets and both draw loops dereference it.
     */
    public RecycleViewDivider(Context context, int orientation, Drawable drawable) {
        setOrientation(orientation);
        divider = drawable;
    }

    public void setOrientation(int orientation) {
        // An invalid value is rejected and the previous orientation is kept. When this happens
        // from a constructor, the kept value is the field default 0, which equals
        // LinearLayoutManager.HORIZONTAL.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            Logger2.log("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
            return;
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            // The clip stops dividers of items scrolled into the padding from being painted over
            // it; save and restore bracket the clip so it doesn't affect later drawing.
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Using the decorated bounds puts the divider inside the gap that getItemOffsets
            // reserved, and adding the translation keeps it with an item that is being animated.
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // A decorated bottom of 200, translationY of 0 and a 2px drawable give bounds from 198
            // to 200, which are the last two pixels of the item's reserved gap.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
