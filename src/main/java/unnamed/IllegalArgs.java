/*
 * Throws IllegalArgumentException with a message that joins str, obj and obj2 with no separators.
 */
package unnamed;

public final class IllegalArgs {
    public static void failWithMessage(String str, Object obj, Object obj2) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).toString());
    }
}
