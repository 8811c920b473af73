/*
 * Null-tolerant equality check in a class that can't be instantiated.
 */
package unnamed;

public final class ObjectUtils {
    private ObjectUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean equalsNullSafe(Object key1, Object key2) {
        if (key1 == key2) {
            return true;
        }

        // A null key1 with a non-null key2 falls through to false; otherwise key1's equals
        // decides.
        if (key1 != null) {
            return key1.equals(key2);
        }

        return false;
    }
}
