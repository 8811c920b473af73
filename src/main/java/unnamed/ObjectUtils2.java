/*
 * Equality and hashing that accept null: two nulls count as equal, and null hashes to 0.
 */
package unnamed;

public class ObjectUtils2 {
    public static boolean areEqual(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj2 != null && obj.equals(obj2));
    }

    public static int hashCodeOf(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }
}
