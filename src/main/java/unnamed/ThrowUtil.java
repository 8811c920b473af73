/*
 * Concatenates three objects with StringBuilder, so null shows as "null", and throws
 * IllegalStateException with the given cause.
 */
package unnamed;

public final class ThrowUtil {
    public static void throwIllegalState(Object obj, Object obj2, Object obj3, Throwable th) {
        String message = new StringBuilder().append(obj).append(obj2).append(obj3).toString();
        throw new IllegalStateException(message, th);
    }
}
