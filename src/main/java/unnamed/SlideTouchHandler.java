/*
 * Drives vertical dragging of a bottom dialog's view b.c by touch. attach installs a touch
 * listener on b.d_3 when dialog.o1() is true, and otherwise clears it and calls b.g_3.a(false).
 * The listener first lets a slide-event callback from dialog.n1() consume the event. It then
 * records the drag start on down and shifts b.c's Y with the finger on move, never above the
 * unsafe-area top. On up or cancel it either calls b.h() or animates b.c back, depending on
 * DialogSettings.dismissSlideThreshold. The public fields carry gesture state from one event to
 * the next.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.BottomDialogSlideEventLifecycleCallback;

import java.util.Objects;

public class SlideTouchHandler {
    /**
     * Finger Y that drag offsets are measured from; it is reset while b.g_3 reports scroll
     * distance.
     */
    public float touchStartY;
    /**
     * True from ACTION_DOWN until up or cancel, and move events are ignored while it is false.
     */
    public boolean dragging = false;
    /**
     * Y of b.c at ACTION_DOWN, which decides on release which threshold and resting position
     * apply.
     */
    public float startViewY;
    public float scrollDistance;

    public SlideTouchHandler(BottomDialog dialog, BottomDialog.d b) {
        attach(dialog, b);
    }

    public void attach(BottomDialog dialog, BottomDialog.d b) {
        // If any required piece is null, the existing touch listener is left as it is.
        if (dialog == null || b == null || b.d_3 == null || b.g_3 == null) {
            return;
        }
        if (dialog.o1()) {
            b.d_3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (dialog.n1() instanceof BottomDialogSlideEventLifecycleCallback) {
                        BottomDialogSlideEventLifecycleCallback eventLifecycleCallback = (BottomDialogSlideEventLifecycleCallback) dialog.n1();
                        // A true return from the callback consumes the event before any drag
                        // handling runs.
                        if (eventLifecycleCallback.d(dialog, v, event)) {
                            return true;
                        }
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchStartY = event.getY();
                            dragging = true;
                            startViewY = b.c.getY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (dragging) {
                                float viewY = b.c.getY();
                                float currentTouchY = event.getY();
                                // Candidate Y is b.c's current Y plus the finger travel since
                                // touchStartY; for example, view at 200 with start 50 and finger
                                // 80 gives 230.
                                float offsetY = viewY + currentTouchY - touchStartY;

                                if (b.g_3.b()) {
                                    if (offsetY > b.b.getUnsafePlace().top) {
                                        // While b.g_3 reports non-zero scroll distance, the anchor
                                        // follows the finger and b.c is not moved.
                                        if (b.g_3.getScrollDistance() != 0) {
                                            touchStartY = event.getY();
                                        } else {
                                            if (Objects.nonNull(b.g_3)) {
                                                b.g_3.a(true);
                                            }
                                            b.c.setY(offsetY);
                                        }
                                    } else {
                                        // If the candidate would go above the unsafe-area top, b.c
                                        // is pinned to that top and b.g_3.a(false) is called.
                                        if (Objects.nonNull(b.g_3)) {
                                            b.g_3.a(false);
                                        }
                                        b.c.setY(b.b.getUnsafePlace().top);
                                    }
                                } else {
                                    if (offsetY > b.b.getUnsafePlace().top) {
                                        b.c.setY(offsetY);
                                        // This is the only path that returns true, and every other
                                        // event falls through to false.
                                        return true;
                                    } else {
                                        b.c.setY(b.b.getUnsafePlace().top);
                                    }
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            scrollDistance = b.g_3.getScrollDistance();
                            dragging = false;

                            // A drag that started at the top edge measures its threshold from top
                            // plus b.u; for example, with top 0, b.u 100 and threshold 50, a
                            // release below 150 calls b.h().
                            if (startViewY == b.b.getUnsafePlace().top) {
                                if (b.c.getY() > b.b.getUnsafePlace().top + b.u + DialogSettings.dismissSlideThreshold) {
                                    b.h();
                                } else {
                                    // No animation runs when b.c ended where it started.
                                    if (b.c.getY() != startViewY) {
                                        // Below the threshold, b.c animates over 300 ms from its
                                        // current Y to b.u.
                                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(b.c, "y", b.c.getY(), b.u);
                                        objectAnimator.setDuration(300).start();
                                    }
                                }
                            } else {
                                // A drag that started elsewhere measures from startViewY; for
                                // example, with start 400 and threshold 50, a release beyond 450
                                // calls b.h(), and otherwise b.c animates up to the unsafe-area
                                // top.
                                if (b.c.getY() > startViewY + DialogSettings.dismissSlideThreshold) {
                                    b.h();
                                } else {
                                    if (b.c.getY() != startViewY) {
                                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(b.c, "y", b.c.getY(), b.b.getUnsafePlace().top);
                                        objectAnimator.setDuration(300).start();
                                    }
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        } else {
            if (Objects.nonNull(b.g_3)) {
                b.g_3.a(false);
            }
            // Clearing the listener stops all drag handling while dialog.o1() is false.
            b.d_3.setOnTouchListener(null);
        }
    }
}
