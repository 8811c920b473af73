/*
 * Appends obj to the message builder and throws IllegalArgumentException with the result, so the
 * method never returns normally.
 */
package unnamed;

public final class IllegalArgumentThrower2 {
    public static void throwIllegalArgument(StringBuilder message, Object obj) {
        message.append(obj);
        String errorMsg = message.toString();
        throw new IllegalArgumentException(errorMsg);
    }
}
