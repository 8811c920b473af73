/*
 * Keeps a bounded stack of named trace sections with their start times. It forwards begins and
 * ends to TraceCompat and returns each section's duration in milliseconds. Up to five sections can
 * nest. A deeper begin only raises overflowCount, and the matching ends use up those counts first
 * and return 0.
 */
package unnamed;

import androidx.core.os.TraceCompat;

public class TraceSectionTracker {
    private static final int MAX_DEPTH = 5;

    // work counters
    public int depth;
    public int overflowCount;
    public final String[] names;
    public final long[] startTimes;

    public TraceSectionTracker() {
        names = new String[MAX_DEPTH];
        startTimes = new long[MAX_DEPTH];
        depth = 0;
        overflowCount = 0;
    }

    public void beginSection(String traceName) {
        // With five sections open, the new section is neither recorded nor traced.
        if (depth == MAX_DEPTH) {
            overflowCount++;
            return;
        }

        names[depth] = traceName;
        startTimes[depth] = System.nanoTime();

        TraceCompat.beginSection(traceName);

        depth++;
    }

    public float endSection(final String traceName) {
        // Overflowed begins are matched first, whatever traceName is passed.
        if (overflowCount > 0) {
            overflowCount--;
            return 0;
        }

        depth--;
        if (depth == -1) {

            Checks.fail("Can't end trace section. There are none.");
            return 0;
        }

        // A name mismatch logs a warning and returns 0 without ending the platform section.
        if (!traceName.equals(names[depth])) {
            TraceLogger.warn("Unbalanced trace call ", traceName, ". Expected ", names[depth], ".");
            return 0;
        }

        TraceCompat.endSection();
        long duration = System.nanoTime() - startTimes[depth];

        // Converts nanoseconds to milliseconds, so 2500000 ns gives 2.5.
        return duration / 1000000f;
    }
}
