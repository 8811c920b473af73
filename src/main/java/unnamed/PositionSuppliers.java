/*
 * Builds media3 position suppliers: one that always reports a fixed position, and one that moves
 * forward from a start position at a given speed.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.SimpleBasePlayer;

public abstract class PositionSuppliers {

    // Reads PositionSupplier.ZERO; the value is not used.
    static {
        SimpleBasePlayer.PositionSupplier supplier = SimpleBasePlayer.PositionSupplier.ZERO;
    }

    public static SimpleBasePlayer.PositionSupplier fixedPosition(long position) {
        return () -> position;
    }

    public static SimpleBasePlayer.PositionSupplier extrapolatedPosition(long initialPositionMs, float speed) {
        // The start time is taken when the supplier is made; for example, 1000 ms at speed 1.5
        // reads 4000 ms two seconds later, and the cast drops any fraction.
        long start = SystemClock.elapsedRealtime();
        return () -> initialPositionMs + (long) ((SystemClock.elapsedRealtime() - start) * speed);
    }
}
