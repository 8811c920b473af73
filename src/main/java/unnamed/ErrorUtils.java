/*
 * Always throws a RuntimeException whose message is message followed by value.
 */
package unnamed;

public final class ErrorUtils {

    public static void throwWithMessage(String message, Object value) {
        throw new RuntimeException(message + value);
    }
}
