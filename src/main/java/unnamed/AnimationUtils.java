/*
 * Tells whether an animation is finished: any play time at or past its duration in nanoseconds
 * counts as finished.
 */
package unnamed;

import androidx.compose.animation.core.Animation;

public abstract class AnimationUtils {

    public static boolean isFinished(Animation animation, long playTimeNanos) {
        return playTimeNanos >= animation.getDurationNanos();
    }

    public static boolean isFinishedAt(Animation animation, long playTimeNanos) {
        return isFinished(animation, playTimeNanos);
    }
}
