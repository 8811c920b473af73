/*
 * Draws a circular progress ring: a full background circle, a gradient arc whose sweep is progress
 * as a share of max, and centred text showing either a fixed string or the truncated percentage.
 * Styled attributes are read once in the constructor into public fields, which onDraw reads on
 * every pass. Progress arrives either through setProgress, which validates, clamps and posts a
 * redraw, or through setProgressWithAmi, whose animator feeds each intermediate value to
 * onAnimationUpdate. One Paint is reused for ring, arc and text, so onDraw resets its shader,
 * width and style between them.
 */
package com.daltanor.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Logger;
import unnamed.Styleable;
import unnamed.DimenRes;
import unnamed.StringUtils;

public class RoundProgress extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Shared by every drawing step in onDraw, so each step must set the properties it relies on.
     */
    public Paint paint = new Paint();


    public int max;
    public String text;
    public int progress;
    public float roundWidth;
    public float progressWidth;
    public float textSize;

    public int textColor;
    public int roundColor;
    public int progressColor;
    public int startColor;
    public int midColor;
    public int endColor;

    public boolean showText;
    public int startAngle;

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The array must be recycled once all attributes are read, which the last constructor line
        // does.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.RoundProgress);
        roundColor = typedArray.getColor(Styleable.RoundProgress_roundColor, 0xffff0000);
        roundWidth = typedArray.getDimension(Styleable.RoundProgress_roundWidth, 5);

        progressColor = typedArray.getColor(Styleable.RoundProgress_progressColor, 0xff00ff00);
        // With no attribute set, the arc is as thick as the background ring.
        progressWidth = typedArray.getDimension(Styleable.RoundProgress_progressWidth, roundWidth);
        text = typedArray.getString(Styleable.RoundProgress_text);
        textColor = typedArray.getColor(Styleable.RoundProgress_textColor, 0xff00ff00);

        textSize = typedArray.getDimension(
                Styleable.RoundProgress_textSize, getResources().getDimension(DimenRes.defaultTextSize));

        max = typedArray.getInteger(Styleable.RoundProgress_max, 100);
        startAngle = typedArray.getInt(Styleable.RoundProgress_startAngle, 90);
        showText = typedArray.getBoolean(Styleable.RoundProgress_showText, true);

        startColor = typedArray.getColor(Styleable.RoundProgress_startColor, 0xff00ff00);
        midColor = typedArray.getColor(Styleable.RoundProgress_midColor, 0xff00ff00);
        endColor = typedArray.getColor(Styleable.RoundProgress_endColor, 0xff00ff00);
        typedArray.recycle();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object object = animation.getAnimatedValue();
        if (object instanceof Integer) {
            // Writes the field directly, without the negative check and max clamp in setProgress,
            // then redraws on the UI thread that runs the animator.
            progress = (int) object;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width serves as both centre coordinates, so the ring is placed from the width
        // alone.
        int centreX = getWidth() / 2;
        int centreY = centreX;
        float temp = centreX;
        // Pulling the radius in by half the stroke keeps the stroke inside the view, e.g. width
        // 200 and roundWidth 10 give centre 100 and radius 95.
        int radius = (int) (temp - roundWidth / 2);

        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centreX, centreY, radius, paint);


        canvas.save();
        // Rotating the canvas moves the arc's zero-degree start, which Android puts at three
        // o'clock, so the default 90 starts the arc at the bottom; the gradient rotates with it.
        canvas.rotate(startAngle, temp, temp);

        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);

        int x1 = centreX - radius;
        int y1 = centreX - radius;
        int x2 = centreX + radius;
        int y2 = centreX + radius;
        RectF rectF = new RectF(x1, y1, x2, y2);
        // Integer sweep in degrees, e.g. progress 25 of max 100 gives 25*360/100 = 90; a max of 0
        // yields no arc.
        int progressAngle = max == 0 ? 0 : progress * 360 / max;
        /**
         *如果不是空心
         *  1.stroke变为fill
         *  2.drawArc最后一个参数置为true
         *  3.记得把画笔的宽度设为>=0
         */
        //设置线帽
        paint.setStrokeCap(Paint.Cap.ROUND);
        SweepGradient sweepGradient = new SweepGradient(temp, temp
                , new int[]{startColor, midColor, endColor}, null);
        paint.setShader(sweepGradient);
        canvas.drawArc(rectF, 0, progressAngle, false, paint);
        // Cleared so the later text is painted in textColor instead of the gradient.
        paint.setShader(null);
        canvas.rotate(-startAngle, temp, temp);
        // restore alone undoes the rotation, since the transform was saved just before it.
        canvas.restore();
        //!恢复画笔的宽度
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        // Truncated percentage, e.g. progress 33 of max 200 gives 0.165*100 = 16.5, shown as 16.
        int showTextLength = (int) ((float) (progress / (float) max) * 100);

        if (this.showText && showTextLength >= 0) {
            paint.setStyle(Paint.Style.FILL);
            if (!StringUtils.isEmpty(text)) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float top = fontMetrics.top;//为基线到字体上边框的距离
                float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
                // top is negative and bottom positive, so subtracting their halves moves the
                // baseline until the text box is centred vertically on the ring centre.
                int baseLineY = (int) (temp - top / 2 - bottom / 2);//基线中间点的y轴计算公式
                canvas.drawText(text, temp, baseLineY, paint);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float top = fontMetrics.top;//为基线到字体上边框的距离
                float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
                int baseLineY = (int) (temp - top / 2 - bottom / 2);//基线中间点的y轴计算公式
                canvas.drawText(String.valueOf(showTextLength), temp, baseLineY, paint);
            }
        }
    }

    /**
     * Colour setters only store the value; it shows on the next redraw.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    /**
     * Does not re-clamp a progress already above the new max.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public void setMidColor(int midColor) {
        this.midColor = midColor;
    }

    /**
     * Negative values throw, values above max are clamped to max, and postInvalidate lets this be
     * called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        Logger.log("max progress:{} progress:{}", max, progress);
        this.progress = progress;
        postInvalidate();
    }

    public synchronized void setProgressWithAmi(int progress) {
        // Animates from the current progress to the target over 600 ms, with this view as the
        // listener for each frame.
        ValueAnimator animator = ValueAnimator.ofInt(this.progress, progress);
        animator.addUpdateListener(this);
        animator.setDuration(600);
        animator.start();
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
