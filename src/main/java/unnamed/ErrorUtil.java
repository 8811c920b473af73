/*
 * Throws IllegalArgumentException with the message followed by the extra value's text.
 */
package unnamed;

public final class ErrorUtil {

    public static void throwWithMessage(String message, Object additionalMessage) {
        throw new IllegalArgumentException(new StringBuilder(message).append(additionalMessage).toString());
    }
}
