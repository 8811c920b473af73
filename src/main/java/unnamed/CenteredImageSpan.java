/*
 * An ImageSpan that can center its drawable vertically in the text's font box and report a custom
 * width. draw does its own centering only when the alignment value is -100 and otherwise uses
 * ImageSpan; getSize picks a width, then may replace it with a scaled character width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    /**
     * Negative means no scaling. The three-argument constructor only overwrites it with ratios of
     * zero or more, and getSize only applies values above zero.
     */
    public float scale = -1;
    public int width;
    public boolean scaleToWidth = false;

    public CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public CenteredImageSpan(Drawable b, int verticalAlignment, float scaleRatio) {
        this(b, verticalAlignment);
        if (scaleRatio >= 0) {
            scale = scaleRatio;
        }
    }

    public void setScaleToWidth(boolean scaleToWidth) {
        this.scaleToWidth = scaleToWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        if (mVerticalAlignment == -100) {
            Drawable b = getDrawable();
            // save and restore undo the translate, so later drawing on the same canvas is not
            // shifted.
            canvas.save();

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the drawable in the font's top-to-bottom box: with fm.top -20, fm.bottom 5
            // and a 15 px tall drawable, transY = y - 20 + (25 - 15) / 2 = y - 15.
            int transY = y + fm.top + (fm.bottom - fm.top - (b.getBounds().bottom - b.getBounds().top)) / 2; // 计算y方向的位移

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();

        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (scaleToWidth) {
            width = getDrawable().getBounds().right;
        } else {
            width = super.getSize(paint, text, start, end, fm);
        }
        // 重设Span宽度
        if (scale > 0) {
            // With scale 1.5 and a character 20 px wide, width becomes 30 whatever the drawable's
            // size.
            width = (int) (paint.measureText("子") * scale);
        }
        return width;
    }
}
