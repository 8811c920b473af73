/*
 * Always returns -9223372036854775807, which is Long.MIN_VALUE + 1, ignoring the meter argument.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

public abstract class TimeUtil {
    public static long getUnsetTimeUs(BandwidthMeter meter) {
        long unset;
        unset = -9223372036854775807L;
        return unset;
    }
}
