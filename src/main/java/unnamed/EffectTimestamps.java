/*
 * Returns the given presentation time unchanged for any effect.
 */
package unnamed;

import androidx.media3.common.Effect;

public abstract class EffectTimestamps {
    public static long adjustPresentationTime(Effect $this$adjustPresentationTime, long timeUs) {
        return timeUs;
    }
}
