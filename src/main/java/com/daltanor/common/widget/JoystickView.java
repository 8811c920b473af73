/*
 * Turns drags inside a circle into angle, power and direction readings. A touch-down places the
 * knob and starts a self-reposting runnable. That runnable reports the knob every interval until
 * release or cancel removes it. Moves only update the knob offset, which onDraw paints relative to
 * the view centre. Release resets the knob and sends one zero reading directly.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: a knob dragged inside a circle. While it is held the listener gets, every given
 * interval, the angle (degrees, 0 = front, clockwise), the power (0-100 % of the radius) and one
 * of eight directions; on release the knob returns to the centre and 0, 0, 0 is reported.
 */
public class JoystickView extends View {

    public static final int LEFT = 1;
    public static final int LEFT_FRONT = 2;
    public static final int FRONT = 3;
    public static final int FRONT_RIGHT = 4;
    public static final int RIGHT = 5;
    public static final int RIGHT_BOTTOM = 6;
    public static final int BOTTOM = 7;
    public static final int BOTTOM_LEFT = 8;

    public interface OnValueChangedListener {
        void onValueChanged(int angle, int power, int direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobX;
    private float knobY;
    private OnValueChangedListener listener;
    /**
     * Delay in milliseconds between reports, passed to postDelayed. A value of 0 reposts each
     * report without delay.
     */
    private long interval;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            report();
            postDelayed(this, interval);
        }
    };

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    private float radius() {
        // 75% of half the shorter side: a 200 x 300 view gives 75 px. The knob is drawn at a third
        // of this.
        return Math.min(getWidth(), getHeight()) / 2f * 0.75f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius(), paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx + knobX, cy + knobY, radius() / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        // Points outside the circle are pulled back onto its edge along the same line: with radius
        // 75, a touch at (150, 0) gives (75, 0).
        if (distance > radius() && distance > 0) {
            dx = dx * radius() / distance;
            dy = dy * radius() / distance;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                knobX = dx;
                knobY = dy;
                // Clears any pending report first, so a second touch-down cannot start a second
                // loop.
                removeCallbacks(repeat);
                post(repeat);
                break;
            case MotionEvent.ACTION_MOVE:
                knobX = dx;
                knobY = dy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = 0;
                knobY = 0;
                removeCallbacks(repeat);
                if (listener != null) {
                    listener.onValueChanged(0, 0, 0);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void report() {
        if (listener == null) {
            return;
        }
        // The knob's distance as a percentage of the radius, at most 100 after clamping, and 0
        // when the view has no size.
        int power = radius() == 0 ? 0 : Math.round((float) Math.hypot(knobX, knobY) * 100 / radius());
        // atan2(x, -y) measures clockwise from straight up, because screen y grows downward. (0,
        // -50) gives 0, (50, 0) gives 90, and (-50, 0) gives -90, which the shift turns into 270.
        // Values just under 360 round to 360.
        int angle = (int) Math.round((Math.toDegrees(Math.atan2(knobX, -knobY)) + 360) % 360);
        // the eight 45-degree sectors clockwise from the front
        int[] byOctant = {FRONT, FRONT_RIGHT, RIGHT, RIGHT_BOTTOM, BOTTOM, BOTTOM_LEFT, LEFT, LEFT_FRONT};
        // Adding 22.5 centres each 45-degree sector on its direction: 270 gives 292.5 / 45 = 6,
        // which is LEFT, and 350 or 360 wrap to sector 0, FRONT. A centred knob reports direction
        // 0.
        int direction = power == 0 ? 0 : byOctant[(int) (((angle + 22.5) % 360) / 45)];
        listener.onValueChanged(angle, power, direction);
    }
}
