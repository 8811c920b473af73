/*
 * Three ordered priority levels, where max picks the level with the higher ordinal.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH;


    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Builds a new array on each call, in declaration order LOW, MEDIUM, HIGH.
     */
    public final static Priority[] all() {
        Priority[] priorityArr = {LOW, MEDIUM, HIGH};
        return priorityArr;
    }

    public final static class Companion {
        public final Priority max(Priority a, Priority b) {
            // Compares ordinals, e.g. LOW 0 against HIGH 2 returns HIGH; on a tie it returns b,
            // and a null argument throws.
            return a.ordinal() > b.ordinal() ? a : b;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final static Priority max(Priority a, Priority b) {
        return companion.max(a, b);
    }
}
