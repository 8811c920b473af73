/*
 * Unsigned 16-bit value that stores the raw short and reads it as 0 to 65535 wherever order or
 * text matter. The static Impl helpers work on a bare short, and the instance methods forward the
 * stored data to them.
 */
package unnamed;

public final class UShort implements Comparable {
    public static final Companion Companion = new Companion((ConstructorMarker) null);

    public final short data;

    private UShort(short s) {
        this.data = s;
    }

    public static short constructorImpl(short s) {
        return s;
    }

    public static boolean equalsImpl(short s, Object obj) {
        if (!(obj instanceof UShort) || s != ((UShort) obj).getData()) {
            return false;
        }
        return true;
    }

    public static int hashCodeImpl(short s) {
        return s;
    }

    public static String toStringImpl(short s) {
        // Masking with 65535 turns a stored -1 into "65535" rather than "-1".
        return String.valueOf(s & 65535);
    }

    @Override
    public int compareTo(Object other) {
        short otherData = ((UShort) other).getData();
        // Both sides are masked before comparing, so -1 (65535) sorts after 1; an argument that is
        // not a UShort throws ClassCastException.
        return KotlinIntrinsics.compare(getData() & 65535, otherData & 65535);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(ConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final short getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.data, obj);
    }

    @Override
    public String toString() {
        return toStringImpl(this.data);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.data);
    }
}
