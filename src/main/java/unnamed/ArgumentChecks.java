/*
 * Throws IllegalArgumentException whose message is the given text with the index appended.
 */
package unnamed;

public final class ArgumentChecks {
    public static void throwWithIndex(String message, int index) {
        throw new IllegalArgumentException(new StringBuilder(message).append(index).toString());
    }
}
