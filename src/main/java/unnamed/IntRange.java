/*
 * Closed integer range with step 1. Emptiness, equality and hash all follow first and last, and
 * all empty ranges are equal to each other and hash to -1.
 */
package unnamed;

public final class IntRange extends IntProgressionBase implements BoundedRange {
    public static final Companion Companion = new Companion(null);
    /**
     * Start is above end, so the range holds no value.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final IntRange getEMPTY() {
            return IntRange.EMPTY;
        }
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Two empty ranges compare equal whatever their bounds; otherwise first and last must
            // both match.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange intRange = (IntRange) obj;
                if (!(getFirst() == intRange.getFirst() && getLast() == intRange.getLast())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Inclusive at both ends; on an empty range no value passes both comparisons.
     */
    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Example: a range with first 2 and last 5 hashes to 2*31+5 = 67.
        return (getFirst() * 31) + getLast();
    }

    public Integer getStart() {
        return Integer.valueOf(getFirst());
    }

    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    public String toString() {
        return getFirst() + ".." + getLast();
    }
}
