/*
 * Bundles a log message with its format arguments and an optional throwable.
 */
package unnamed;

public class FormattedLog {

    public Object[] args;
    public Throwable throwable;
    public String message;
    public static FormattedLog EMPTY = new FormattedLog(null);

    public String getMessage() {
        return message;
    }

    public FormattedLog(String message) {
        this(message, null, null);
    }

    public FormattedLog(String message, Object[] args, Throwable t) {
        this.message = message;
        this.throwable = t;

        // When a throwable is given, the last element of args is dropped from the stored array.
        if (t == null) {
            this.args = args;
        } else {
            this.args = trimThrowable(args);
        }

    }

    public static Object[] trimThrowable(Object[] args) {
        // An empty or null array goes to Checks.fail and yields null.
        if (args == null || args.length == 0) {
            Checks.fail("non-sensical empty or null argument array");
            return null;
        }

        // For example, three arguments give a two-element copy of the first two.
        final int trimemdSize = args.length - 1;
        Object[] trimmed = new Object[trimemdSize];
        System.arraycopy(args, 0, trimmed, 0, trimemdSize);

        return trimmed;
    }
}
