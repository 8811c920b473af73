/*
 * Draws ripple-style circles centered in the view that expand and fade. Each Ring records its
 * creation time, and onDraw derives its radius and alpha from the elapsed fraction of duration
 * passed through interpolator. onDraw drops rings older than duration and keeps redrawing every 10
 * ms while any remain. New rings come from addRing, which refreshTask calls every speed ms while
 * running is true. addRing skips calls that arrive sooner than speed ms after the previous ring.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {

    public long duration = 2000;             // 动画持续时长
    public int speed = 500;                  // 涟漪生成速率
    public float initialRadius;              // 初始涟漪大小
    public float maxRadius;                  // 默认最大涟漪大小
    public float maxRadiusRate = 0.85f;      // 最大涟漪大小比例，基于波纹总大小，外边可以改这个变量
    public boolean maxRadiusSet;             // 最大涟漪大小是否已经设置过，true 的话，maxRadiusRate就没用了

    public List<Ring> rings = new ArrayList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean running;
    public long lastRingTime;

    /**
     * Reposts itself with speed as the delay, so once running is false the next run neither adds a
     * ring nor schedules another.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addRing();
                postDelayed(this, speed);
            }
        }
    };

    public Interpolator interpolator = new LinearInterpolator(); // 默认差值器

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addRing() {
        long newRingTime = System.currentTimeMillis();
        if (newRingTime - lastRingTime < speed) {  // 距上次生成未满间隔则跳过
            return;
        }
        Ring newRing = new Ring();
        rings.add(newRing);
        invalidate();
        // lastRingTime starts at 0, so the first call passes the interval check.
        lastRingTime = newRingTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Iterator it = rings.iterator();
        while (it.hasNext()) {
            Ring ring = (Ring) it.next();
            float radius = ring.getRadius();
            // Removal depends on age, not radius: a ring is drawn until its elapsed time reaches
            // duration and is removed on the first frame after that.
            if (System.currentTimeMillis() - ring.startTime < duration) {
                paint.setAlpha(ring.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                it.remove();  // 删除已经无效的波纹
            }
        }
        // While any ring is alive, the view redraws every 10 ms; once the list empties, drawing
        // stops until addRing invalidates again.
        if (rings.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            int minSize = Math.min(w, h);
            // With a 200 x 300 view and the default rate 0.85, maxRadius is 0.85 * 200 / 2 = 85.
            maxRadius = maxRadiusRate * minSize / 2f;
        }
    }

    /**
     * Pins maxRadius so that later size changes leave it alone.
     */
    public void setMaxRadius(float radius) {
        maxRadius = radius;
        maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // null falls back to a linear interpolator, since both Ring methods call getInterpolation
        // on it.
        if (interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public class Ring {
        public long startTime = System.currentTimeMillis();

        /**
         * 计算当前透明度
         *
         * @return alpha value
         */
        public int getAlpha() {
            // Maps the radius back to a 0..1 fraction, so alpha falls as the ring grows. With
            // initialRadius 0 and maxRadius 85, radius 42.5 gives 0.5, and the linear default then
            // gives alpha (int) 127.5 = 127.
            float normalizedTime = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255.0F - interpolator.getInterpolation(normalizedTime) * 255.0F);
        }

        /**
         * 计算当前半径
         *
         * @return current radius
         */
        public float getRadius() {
            // With duration 2000, 1000 ms elapsed, linear interpolation, initialRadius 0 and
            // maxRadius 85, the radius is 42.5.
            float normalizedTime = (float) (System.currentTimeMillis() - startTime) / duration;//标准化时间 : 已过时间 / 总时间
            return initialRadius + interpolator.getInterpolation(normalizedTime) * (maxRadius - initialRadius);// 半径变化
        }
    }
}
