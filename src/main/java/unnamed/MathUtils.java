/*
 * Wraps simple int and float helpers, plus Kotlin range builders for Java callers.
 */
package unnamed;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

/** Small numeric helpers. */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * When min is above max the result is min: clamp(5, 10, 0) gives min(0, 5) = 0 and then
     * max(10, 0) = 10.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int coerceIn(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static int coerceAtMost(int value, int max) {
        return Math.min(value, max);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    /**
     * The fraction is not clamped, so lerp(10, 20, 1.5f) gives 25.
     */
    public static float lerp(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }

    /** from (inclusive) until to (exclusive). */
    public static IntProgression range(int from, int to) {
        return RangesKt.until(from, to);
    }

    /**
     * Kotlin's step rejects a step that is zero or negative with an IllegalArgumentException.
     */
    public static IntProgression step(IntProgression progression, int step) {
        return RangesKt.step(progression, step);
    }
}
