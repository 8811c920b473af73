/*
 * Card linear layout that keeps its measured width between minimum and maximum widths. These are
 * read from theme attributes at construction and can be changed later through setters.
 */
package com.daltanor.lib.ui.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.daltanor.lib.ui.cardlayout.CardLinearLayout;

import unnamed.AttrRes;
import unnamed.ThemeUtils;

public class UIDialogView extends CardLinearLayout {
    public int minWidth;

    public int maxWidth;

    public UIDialogView(Context context) {
        this(context, null);
    }

    public UIDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIDialogView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minWidth = ThemeUtils.getDimension(context, AttrRes.minWidth);
        maxWidth = ThemeUtils.getDimension(context, AttrRes.maxWidth);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * A max width above 0 caps the offered size while keeping the mode. Then, under AT_MOST only,
     * a result narrower than minWidth is measured again at exactly minWidth if the original offer
     * leaves room. Example: AT_MOST 1000 with max 800 measures against 800; content of 200 is
     * below a min of 300, and 300 is under 1000, so it is remeasured at exactly 300.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int tempWidthMeasureSpec = widthMeasureSpec;

        if (maxWidth > 0 && width > maxWidth) {
            tempWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }
        super.onMeasure(tempWidthMeasureSpec, heightMeasureSpec);

        if (mode == MeasureSpec.AT_MOST) {
            if (getMeasuredWidth() < minWidth && minWidth < width) {
                int measureSpecWidth =
                        MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY);
                super.onMeasure(measureSpecWidth, heightMeasureSpec);
            }
        }
    }

    /**
     * Takes effect at the next measure; no layout is requested here.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setOnDecorationListener(OnDecorationListener onDecorationListener) {
    }

    public interface OnDecorationListener {
    }
}
