/*
 * Base class for touch callbacks with empty down, move and up handlers, so subclasses override
 * only the events they need.
 */
package unnamed;

import android.view.MotionEvent;

public abstract class TouchGestureListener {
    public void onTouchDown(MotionEvent motionEvent) {
    }

    public void onTouchMove(MotionEvent motionEvent) {
    }

    public void onTouchUp(MotionEvent motionEvent) {
    }
}
