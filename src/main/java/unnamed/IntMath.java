/*
 * Finds the last value an integer progression actually reaches. floorMod keeps remainders
 * non-negative for a positive divisor.
 */
package unnamed;

public abstract class IntMath {
    public static final int progressionLast(int first, int last, int step) {
        if (step > 0) {
            // Example: first 0, last 10, step 3 gives distance floorMod(1 - 0, 3) = 1, so the
            // result is 9.
            return first >= last ? last : last - progressionDistance(last, first, step);
        }
        if (step < 0) {
            return first <= last ? last : last + progressionDistance(first, last, -step);
        }
        Logger2.illegalArgument("Step is zero.");
        return 0;
    }

    public static final int progressionDistance(int first, int last, int step) {
        return floorMod(floorMod(first, step) - floorMod(last, step), step);
    }

    public static final int floorMod(int x, int y) {
        int result = x % y;
        return result >= 0 ? result : result + y;
    }
}
