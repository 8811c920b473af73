/*
 * Static factory that builds a WindowInsetsAnimation from an insets type mask, an interpolator and
 * a duration in milliseconds.
 */
package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimations {

    public static WindowInsetsAnimation create(int typeMask, Interpolator interpolator, long durationMillis) { return new WindowInsetsAnimation(typeMask, interpolator, durationMillis); }
}
