/*
 * Keeps two four-slot arrays, one for a top divider and one for a bottom divider. The show methods
 * fill one array and redraw. onDraw paints each divider whose thickness is above 0 over the
 * button's content, inset from the left and right edges. A single Paint is shared, and its colour
 * is set before each line.
 */
package com.daltanor.lib.ui.cardlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.daltanor.lib.ui.widget.alpha.AlphaButton;

/** A dialog action button (dims when pressed or disabled), with optional top/bottom divider lines. */
public class CardButton extends AlphaButton {

    private final Paint dividerPaint = new Paint();
    /** {left inset, right inset, thickness, color} of the top and the bottom line; thickness 0 = none. */
    private final int[] topDivider = new int[4];
    private final int[] bottomDivider = new int[4];

    public CardButton(Context context) {
        super(context);
    }

    public void showTopDivider(int leftInset, int rightInset, int thickness, int color) {
        set(topDivider, leftInset, rightInset, thickness, color);
    }

    public void showBottomDivider(int leftInset, int rightInset, int thickness, int color) {
        set(bottomDivider, leftInset, rightInset, thickness, color);
    }

    private void set(int[] divider, int leftInset, int rightInset, int thickness, int color) {
        divider[0] = leftInset;
        divider[1] = rightInset;
        divider[2] = thickness;
        divider[3] = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top line runs from y 0 down to its thickness. For example, insets 16 and 16 with
        // thickness 2 on a 200 px wide button draw x 16 to 184 and y 0 to 2.
        if (topDivider[2] > 0) {
            dividerPaint.setColor(topDivider[3]);
            canvas.drawRect(topDivider[0], 0, getWidth() - topDivider[1], topDivider[2], dividerPaint);
        }
        if (bottomDivider[2] > 0) {
            dividerPaint.setColor(bottomDivider[3]);
            // The bottom line ends exactly at the bottom edge, growing upward by its thickness.
            canvas.drawRect(bottomDivider[0], getHeight() - bottomDivider[2], getWidth() - bottomDivider[1], getHeight(), dividerPaint);
        }
    }
}
