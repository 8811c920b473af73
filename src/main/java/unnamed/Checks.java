/*
 * Holds static state checks. fail and error both throw IllegalStateException with the message,
 * warn and report only pass it to Logger's warn and error, and checkNotNull throws a message-less
 * NullPointerException on null.
 */
package unnamed;

/** State checks: fail / error throw IllegalStateException; warn and report only log. */
public final class Checks {

    private Checks() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        Logger.warn(message);
    }

    public static void report(String message) {
        Logger.error(message);
    }

    /**
     * Returns the value unchanged, so a caller can check and assign in one expression.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
