/*
 * Casts an arbitrary object to WindowInsetsAnimationControlListener; a non-null object of another
 * type throws ClassCastException.
 */
package unnamed;

import android.view.WindowInsetsAnimationControlListener;

public abstract class InsetsControlListenerCast {
    public static WindowInsetsAnimationControlListener asInsetsListener(Object value) {
        return (WindowInsetsAnimationControlListener)value;
    }
}
